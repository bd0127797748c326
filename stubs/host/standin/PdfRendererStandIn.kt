// Stand-in for the phone's PDF engine (PdfRenderer reads a document through the native pdfium library,
// which Robolectric does not load). A PdfRenderer takes the document from its file descriptor, refuses one
// that does not start as a PDF, counts the page objects and reads the first MediaBox as every page's size
// in points; a page renders as a blank page of that size (the caller's bitmap is left as it is).
// Installed as Robolectric shadows (robolectric.properties, shadows=...).
package standin

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.FileInputStream
import java.io.IOException
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class PdfRendererStandIn {
    @RealObject
    private lateinit var real: PdfRenderer
    private var pages = 0
    internal var width = 612
    internal var height = 792
    private var open = false

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        if (!text.startsWith("%PDF-")) throw IOException("file not in PDF format or corrupted")
        pages = Regex("/Type\\s*/Page(?![A-Za-z])").findAll(text).count()
        Regex("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*]").find(text)?.let { box ->
            val (x0, y0, x1, y1) = box.destructured
            width = (x1.toFloat() - x0.toFloat()).toInt()
            height = (y1.toFloat() - y0.toFloat()).toInt()
        }
        open = true
    }

    @Implementation
    fun getPageCount(): Int = pages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page {
        check(open) { "Already closed" }
        require(index in 0 until pages) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
    }

    @Implementation
    fun close() {
        open = false
    }

    @Implementation
    protected fun finalize() {}
}

@Implements(PdfRenderer.Page::class)
class PdfPageStandIn {
    private lateinit var document: PdfRendererStandIn
    private var index = 0

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        document = Shadow.extract(renderer)
        this.index = index
    }

    @Implementation
    fun getIndex(): Int = index

    @Implementation
    fun getWidth(): Int = document.width

    @Implementation
    fun getHeight(): Int = document.height

    @Implementation
    fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {}

    @Implementation
    fun close() {}

    @Implementation
    protected fun finalize() {}
}
