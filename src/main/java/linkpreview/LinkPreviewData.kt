/*
 * Holds one page's preview fields and derives display labels from them.
 */
package linkpreview

data class LinkPreviewData(
    val url: String,
    val title: String?,
    val description: String?,
    val imageUrl: String?,
    val siteName: String?
) {
    fun siteNameOrHost(): String {
        siteName?.takeIf { it.isNotBlank() }?.let { return it }
        return url.removePrefix("https://").removePrefix("http://").removePrefix("www.").substringBefore("/")
    }

    fun hasTitleOrDescription(): Boolean {
        return (!title.isNullOrBlank()) || (!description.isNullOrBlank())
    }
}
