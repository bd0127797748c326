@file:JvmName("ColorBoxing")

package app.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Boxes a packed color value into a Color object for Java code, which cannot call Color's own
 * boxing method (its JVM name is mangled). Returns Any so that the value leaves boxed.
 */
fun boxColor(value: Long): Any = Color(value.toULong())
