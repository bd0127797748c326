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

/**
 * Hands a composable lambda on as the composable function type [T], for decompiled Kotlin code that
 * holds it as Any or under another type. A Kotlin `as` to a function type checks the arity, and a
 * ComposableLambda, which implements Function2 to Function21, counts as a Function2, so a cast to a
 * composable type of another arity throws ClassCastException; this unchecked cast leaves only the
 * JVM's own checkcast at the call site.
 */
@Suppress("UNCHECKED_CAST")
fun <T> composableAs(lambda: Any?): T = lambda as T
