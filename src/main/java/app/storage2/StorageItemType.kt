package app.storage2

/** Nature d'un élément stocké, déduite du type MIME (ou d'une URL pour LINK). */
enum class StorageItemType {
    IMAGE,
    VIDEO,
    AUDIO,
    DOCUMENT,
    LINK
}
