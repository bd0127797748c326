/*
 * Renders one page of the shared PdfRenderer into a white bitmap of the requested width while
 * holding the session mutex. PdfRenderer allows only one open page at a time. Any exception is
 * logged and turned into a null result.
 */
package app.chat2

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.sync.withLock

/**
 * Job de rendu d'une page PDF (IO dispatcher).
 */
class PageRenderJob(
    private val pdfSession: PdfDocument,
    private val pageNumber: Int,
    private val width: Int,
    private val progressState: MutableState<Float>,
) {
    suspend fun run(): Bitmap? {
        return try {
            pdfSession.mutex.withLock { renderPage() }
        } catch (e: Exception) {
            Log.e("FullScreenPdfViewer", "Rendu page $pageNumber: ${e.message}")
            null
        }
    }

    private fun renderPage(): Bitmap? {
        val page = pdfSession.renderer.openPage(pageNumber)
        // use closes the page even when render throws, so the next openPage under the mutex can
        // succeed.
        return page.use {
            val pw = width.toFloat().coerceAtLeast(1f)
            // Height keeps the page's aspect ratio. For example, width 1000 on a 612×792 page
            // gives 1000*792/612 ≈ 1294.1, truncated to 1294. A width of 0 becomes 1.
            val ph = (pw * page.height / page.width).toInt().coerceAtLeast(1)
            // The state receives width over height, about 0.773 in the example above.
            progressState.value = pw / ph.toFloat()
            val bmp = Bitmap.createBitmap(pw.toInt(), ph, Bitmap.Config.ARGB_8888)
            // A new bitmap is transparent, so it is filled white first to give blank page areas a
            // white background.
            bmp.eraseColor(android.graphics.Color.WHITE)
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
            bmp
        }
    }
}
