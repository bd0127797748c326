@file:JvmName("ComposableValue")

package app.chat2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Reads a value that only a composable can give (collected state, a string resource, a theme
 * token) with an explicit composer, for decompiled Kotlin code that holds a Composer and cannot
 * call a composable function directly. At run time a composable lambda is a function of
 * (Composer, Int), which is how it is invoked here.
 */
fun <T> composableValue(composer: Composer, content: @Composable () -> T): T {
    @Suppress("UNCHECKED_CAST")
    return (content as (Composer, Int) -> T)(composer, 0)
}
