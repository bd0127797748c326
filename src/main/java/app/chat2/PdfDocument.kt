package app.chat2

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import kotlinx.coroutines.sync.Mutex

/**
 * An open PDF: its file descriptor, the [PdfRenderer] over it, and a [mutex]
 * for access to the renderer.
 */
class PdfDocument(
    val fileDescriptor: ParcelFileDescriptor,
    val renderer: PdfRenderer,
) {
    /**
     * Hold this while using renderer, which allows one open page at a time.
     */
    val mutex: Mutex = Mutex()
}
