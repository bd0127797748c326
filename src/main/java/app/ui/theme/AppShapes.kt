package app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Corner shapes read by name, on the radii of CornerShapes: 12 dp for cards, 16 dp for dialogs. */
object AppShapes {
    val card: Shape = RoundedCornerShape(12.dp)
    val cardShape: Shape = RoundedCornerShape(12.dp)
    val CARD: Shape = RoundedCornerShape(12.dp)
    val header: Shape = RoundedCornerShape(12.dp)
    val dialog: Shape = RoundedCornerShape(16.dp)

    // Short name of the CornerShapes slot, as the decompiled about screen reads it.
    val e: Shape = RoundedCornerShape(12.dp)
}
