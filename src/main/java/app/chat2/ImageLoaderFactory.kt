package app.chat2

import android.content.Context
import coil3.ImageLoader

/** The image loader that MiscActions' last kind builds for a context: coil's loader with its defaults. */
object ImageLoaderFactory {
    fun createImageLoader(context: Context): ImageLoader = ImageLoader.Builder(context).build()
}
