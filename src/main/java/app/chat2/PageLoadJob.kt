/*
 * Renders one page on Dispatchers.IO and publishes the bitmap into a produceState scope. The
 * publish happens after withContext returns, on the caller's context.
 */
package app.chat2

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Job de chargement asynchrone d'une page (IO dispatcher).
 */
class PageLoadJob(
    private val pdfSession: PdfDocument,
    private val pageIndex: Int,
    private val targetWidth: Int,
    private val progressState: MutableState<Float>,
) {
    suspend fun load(scope: ProduceStateScope<Bitmap?>) {
        val result = withContext(Dispatchers.IO) {
            PageRenderJob(pdfSession, pageIndex, targetWidth, progressState).run()
        }
        // A null result from a failed render is assigned too, replacing any earlier bitmap.
        scope.value = result
    }
}
