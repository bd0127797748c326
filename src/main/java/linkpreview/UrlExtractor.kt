/*
 * Finds the first http(s) or www-prefixed link in free text and returns it in normalized form.
 */
package linkpreview

object UrlExtractor {

    private val URL_PATTERN = Regex(
        "(https?://[^\\s<>\"'`{}\\[\\]]+|www\\.[^\\s<>\"'`{}\\[\\]]+\\.[a-z]{2,}[^\\s<>\"'`{}\\[\\]]*)",
        RegexOption.IGNORE_CASE
    )

    val urlPattern: Regex get() = URL_PATTERN

    fun extractUrl(text: String): String? {
        if (text.length < 8) return null
        val match = URL_PATTERN.find(text) ?: return null
        val url = match.value.trimEnd('.', ',', ')', ']', ';', ':', '!', '?', '\'', '"')
        return if (url.startsWith("www.", ignoreCase = true)) "https://$url" else url
    }
}
