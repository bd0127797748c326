package app.media2

import android.content.ContentResolver
import android.content.res.Resources
import android.net.Uri
import db.e_2
import java.io.File
import java.nio.ByteBuffer
import okhttp3.HttpUrl
import za.m_2

/**
 * Converts an input object into another form used for loading.
 * Return null if no valid conversion available.
 */
fun interface UriConverter {
  fun convert(input: Any?, options: m_2): Any?
}

/** Converts Uri starting with maybe-file:/// into File. */
val FileUriConverter = UriConverter { uri0, _ ->
  val uri = uri0 as Uri
  when {
    // A Uri with no scheme passes this check; only a non-file scheme, or e_2.c, yields null.
    e_2.c(uri) || (uri.scheme != null && uri.scheme != ContentResolver.SCHEME_FILE) -> null
    (uri.path ?: "").startsWith('/') && uri.pathSegments.lastOrNull() != null ->
      if (uri.scheme == ContentResolver.SCHEME_FILE) {
        uri.path?.let(::File)
      } else {
        // With no scheme the whole string is the path, so "/sdcard/a.jpg" becomes
        // File("/sdcard/a.jpg").
        File(uri.toString())
      }
    else ->
      null
  }
}

/** Converts a ByteArray to a ByteBuffer. */
val ByteBufferToByteArrayConverter = UriConverter { byteArray, _ ->
  val byteArrayValue = byteArray as ByteArray
  ByteBuffer.wrap(byteArrayValue)
}

/** Converts an HttpUrl into its string form. */
val HttpUrlConverter = UriConverter { uri0, _ ->
  val uri = uri0 as HttpUrl
  uri.toString()
}

/** Converts an Integer (resource ID) to a Uri. */
val UriFromResIdConverter = UriConverter { value, options ->
  val resId = (value as Number).toInt()
  val context = options.a
  try {
    // Unknown ids throw NotFoundException, which is caught below so the converter returns null.
    context.resources.getResourceEntryName(resId)?.let {
      Uri.parse("android.resource://${context.packageName}/$resId")
    }
  } catch (e: Resources.NotFoundException) {
    null
  }
}

/**
 * Converts an android.resource:// Uri that names a resource by type and name into one that
 * names it by numeric id, in the form android.resource://<authority>/<resId>.
 */
val FixAuthorityUriConverter = UriConverter { uri0, options ->
  val uri = uri0 as Uri
  if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
    uri.takeUnless { it.authority.isNullOrBlank() || it.pathSegments.size != 2 }?.let {
      val pkg = uri.authority ?: ""
      // A package that is not installed makes this throw, and that is not caught here.
      val res = options.a.packageManager.getResourcesForApplication(pkg)
      val resId = res.getIdentifier(uri.pathSegments[1], uri.pathSegments[0], pkg)
      // getIdentifier returns 0 when nothing matches, so a well-formed but unknown name throws
      // instead of returning null.
      if (resId == 0) {
        error("Invalid android.resource URI: $uri")
      } else {
        Uri.parse("android.resource://$pkg/$resId")
      }
    }
  } else {
    null
  }
}

/** Parses a String into a Uri. */
val StringToUriConverter = UriConverter { value, _ ->
  Uri.parse(value as String)
}
