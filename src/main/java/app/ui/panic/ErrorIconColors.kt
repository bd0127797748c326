@file:JvmName("ErrorIconColors")

package app.ui.panic

import app.ui3.ErrorIconData

/*
 * ErrorIconData's colors as packed values (Color.value), for UiContentBlock's Java: the getters of
 * a Color property have mangled JVM names (getColor-0d7_KjU) that Java cannot call.
 */

/** The icon's tint. */
fun iconColor(data: ErrorIconData): Long = data.color.value.toLong()

/** The color of the circle behind the icon. */
fun iconBgColor(data: ErrorIconData): Long = data.bgColor.value.toLong()
