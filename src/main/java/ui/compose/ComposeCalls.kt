@file:JvmName("ComposeCalls")

package ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs composable content with an explicit composer and changed mask, for decompiled Kotlin code
 * that holds a Composer and cannot call a composable function directly. At run time a composable
 * lambda is a function of (Composer, Int), which is how it is invoked here.
 */
fun runComposable(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
}
