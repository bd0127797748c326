/*
 * Resolves a URL to a link preview by checking an in-memory LRU cache, then the link_previews
 * database table, then fetching the page over HTTP. The page's head section is scanned with
 * regexes for og:, twitter: and plain meta tags, and the result is stored in both caches. Previews
 * with neither title nor description, and fetches that threw, are stored as empty entries, so
 * later calls return null without refetching. A shared in-flight set allows only one network fetch
 * per URL at a time.
 */
package linkpreview

import android.util.LruCache
import app.ralmero.SecureDatabase
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.zetetic.database.sqlcipher.SQLiteDatabase
import okhttp3.OkHttpClient
import okhttp3.Request

object LinkPreviewFetcher {

    /**
     * Holds up to 50 previews keyed by URL, including empty ones that stand for pages without
     * usable text.
     */
    private val cache = LruCache<String, LinkPreviewData>(50)
    /**
     * URLs currently being fetched; every access is synchronized on the set itself.
     */
    private val inFlight = mutableSetOf<String>()

    private val client = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    /**
     * Matched as case-insensitive substrings of Content-Type, so "application/octet" also rejects
     * application/octet-stream and "image/" rejects every image type.
     */
    private val blockedContentTypes = listOf(
        "application/pdf",
        "application/zip",
        "application/octet",
        "video/",
        "audio/",
        "image/"
    )

    suspend fun fetchPreview(url: String): LinkPreviewData? {
        // Check memory cache
        cache.get(url)?.let {
            // An entry with no title or description is a negative hit and yields null.
            return if (it.hasTitleOrDescription()) it else null
        }

        // Check database
        val cached = withContext(Dispatchers.IO) {
            val db = SecureDatabase.getDatabase() ?: return@withContext null
            try {
                db.rawQuery(
                    "SELECT title, description, image_url, site_name FROM link_previews WHERE url = ?",
                    arrayOf(url)
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        val data = LinkPreviewData(
                            url = url,
                            title = cursor.getString(0),
                            description = cursor.getString(1),
                            imageUrl = cursor.getString(2),
                            siteName = cursor.getString(3)
                        )
                        cache.put(url, data)
                        return@withContext data
                    }
                }
                null
            } catch (_: Exception) { null }
        }
        if (cached != null) return if (cached.hasTitleOrDescription()) cached else null

        synchronized(inFlight) {
            // A second caller for a URL that is already being fetched gets null at once instead of
            // waiting for the first result.
            if (inFlight.contains(url)) return null
            inFlight.add(url)
        }

        return try {
            withContext(Dispatchers.IO) {
                val request = Request.Builder()
                    .url(url)
                    .header("User-Agent", "Mozilla/5.0 (compatible; LinkPreview/1.0)")
                    .header("Accept", "text/html")
                    .build()

                val response = client.newCall(request).execute()

                // Non-success statuses, the rejected content types and a missing body all return
                // null without caching anything, so a later call retries the fetch.
                if (!response.isSuccessful) {
                    response.close()
                    return@withContext null
                }

                val contentType = response.header("Content-Type") ?: ""
                if (blockedContentTypes.any { contentType.contains(it, ignoreCase = true) }) {
                    response.close()
                    return@withContext null
                }
                if (!contentType.contains("text/html", ignoreCase = true) &&
                    !contentType.contains("xhtml", ignoreCase = true)
                ) {
                    response.close()
                    return@withContext null
                }

                val bodySource = response.body?.source()
                if (bodySource == null) {
                    response.close()
                    return@withContext null
                }
                val chunk = try {
                    // Asks for up to 256 KiB; if the body ends sooner, the buffer holds whatever
                    // arrived. The copy is decoded as UTF-8 whatever charset the page declares,
                    // and the response is closed in every case.
                    bodySource.request(262_144L)
                    bodySource.buffer.clone()
                        .readString(minOf(bodySource.buffer.size, 262_144L), Charsets.UTF_8)
                } finally {
                    response.close()
                }

                val headEnd = chunk.indexOf("</head>", ignoreCase = true)
                // Keeps everything through the 7-character "</head>": with "</head>" at index
                // 1200, the slice is indices 0 to 1206. Without a closing head tag, the first
                // 50,000 characters are scanned.
                val html = if (headEnd > 0) chunk.substring(0, headEnd + 7) else chunk.take(50_000)

                // Precedence is og:title, then twitter:title, then the text of the first <title>
                // element, trimmed and entity-decoded.
                val title = findMetaContent(html, "og:title")
                    ?: findMetaContent(html, "twitter:title")
                    ?: Pattern.compile("<title[^>]*>([^<]+)</title>", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                        .matcher(html)
                        .takeIf { it.find() }
                        ?.group(1)?.trim()?.let { decodeHtmlEntities(it) }

                val description = findMetaContent(html, "og:description")
                    ?: findMetaContent(html, "twitter:description")
                    ?: findMetaContent(html, "description")

                val ogImage = findMetaContent(html, "og:image")
                    ?: findMetaContent(html, "twitter:image")
                val imageUrl = ogImage?.let { img ->
                    if (img.startsWith("http")) img
                    else if (img.startsWith("//")) "https:$img"
                    else if (img.startsWith("/")) {
                        val scheme = url.substringBefore("://")
                        "$scheme://${url.removePrefix("$scheme://").substringBefore("/")}$img"
                    } else img
                }

                val siteName = findMetaContent(html, "og:site_name")

                val preview = LinkPreviewData(
                    url = url,
                    title = title?.take(150),
                    description = description?.take(250),
                    imageUrl = imageUrl,
                    siteName = siteName
                )

                // Stored even when empty, so a page without title or description is negatively
                // cached in memory and in the database.
                cache.put(url, preview)
                saveToDatabase(preview)

                if (preview.hasTitleOrDescription()) preview else null
            }
        } catch (e: kotlinx.coroutines.CancellationException) {
            // A caller that stops waiting (the composer's text changed, the message was sent) is no failed page.
            throw e
        } catch (_: Exception) {
            // Any failure, including timeouts and parse errors, caches an empty preview so the URL
            // is not fetched again while that entry remains.
            val empty = LinkPreviewData(url, null, null, null, null)
            cache.put(url, empty)
            // Negative cache in database
            withContext(Dispatchers.IO) { try { saveToDatabase(empty) } catch (_: Exception) {} }
            null
        } finally {
            // Runs on every exit, including cancellation, so a later call is not turned away as a
            // duplicate.
            synchronized(inFlight) { inFlight.remove(url) }
        }
    }

    /**
     * Writes the row with the current time in fetched_at, replacing any row it conflicts with; the
     * lookup query never reads fetched_at. A missing database or any error is silently ignored.
     */
    private fun saveToDatabase(data: LinkPreviewData) {
        try {
            val db = SecureDatabase.getDatabase() ?: return
            val values = android.content.ContentValues().apply {
                put("url", data.url)
                put("title", data.title)
                put("description", data.description)
                put("image_url", data.imageUrl)
                put("site_name", data.siteName)
                put("fetched_at", System.currentTimeMillis())
            }
            db.insertWithOnConflict(
                "link_previews",
                null,
                values,
                SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (_: Exception) { }
    }

    /**
     * Accepts a meta tag whose property or name equals the key, trying property-before-content
     * attribute order first and content-before-property second; the quoted value must be non-empty
     * and is entity-decoded.
     */
    private fun findMetaContent(html: String, property: String): String? {
        val pattern = Pattern.compile(
            "<meta[^>]+(?:property|name)\\s*=\\s*[\"']" + property + "[\"'][^>]+content\\s*=\\s*[\"']([^\"']+)[\"']",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
        var matcher = pattern.matcher(html)
        if (matcher.find()) return matcher.group(1)?.let { decodeHtmlEntities(it) }

        val reversePattern = Pattern.compile(
            "<meta[^>]+content\\s*=\\s*[\"']([^\"']+)[\"'][^>]+(?:property|name)\\s*=\\s*[\"']" + property + "[\"']",
            Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
        )
        matcher = reversePattern.matcher(html)
        if (matcher.find()) return matcher.group(1)?.let { decodeHtmlEntities(it) }

        return null
    }

    /**
     * Only these six entities are decoded; numeric and other named entities stay as written.
     */
    private fun decodeHtmlEntities(text: String): String {
        return text
            .replace("&amp;", "&")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#39;", "'")
            .replace("&nbsp;", " ")
    }
}
