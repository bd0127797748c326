package app.storage2

/** Onglet de l'écran de stockage : médias, documents ou liens. */
enum class StorageCategory {
    MEDIA,
    DOCUMENTS,
    LINKS
}
