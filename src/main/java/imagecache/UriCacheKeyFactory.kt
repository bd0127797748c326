/*
 * Turns a Uri into an image cache key, so light and dark variants of app resources get separate
 * entries.
 */
package imagecache

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri

import imageload.RequestOptions

class UriCacheKeyFactory : CacheKeyFactory {

    override fun createKey(data: Any, request: RequestOptions): String {
        // Non-Uri data throws ClassCastException here.
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // Appends the masked night bits, e.g. "-32" for UI_MODE_NIGHT_YES or "-16" for
            // UI_MODE_NIGHT_NO.
            return uri.toString() + "-" + request.context.resources.configuration.uiMode.and(Configuration.UI_MODE_NIGHT_MASK)
        } else {
            uri.toString()
        }
    }
}
