/*
 * Writes the edges as left/top position with zero scroll, and width and height as edge
 * differences.
 */
package app.compat

import android.view.ViewStructure

internal class ViewDimensAction(private val structure: ViewStructure) : (Int, Int, Int, Int) -> Unit {
    override fun invoke(left: Int, top: Int, right: Int, bottom: Int) {
        structure.setDimens(left, top, 0, 0, right - left, bottom - top)
    }
}
