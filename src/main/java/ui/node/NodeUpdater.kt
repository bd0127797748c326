@file:JvmName("NodeUpdater")

package ui.node

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/*
 * Updater calls for decompiled Java code that emits layout nodes by hand: Updater is a value
 * class, so Java cannot name its methods (set-impl, reconcile-impl).
 */

/** Updater.set: applies block with value to the current node when inserting or when value changed. */
fun <T, V> set(composer: Composer, value: V, block: T.(V) -> Unit) {
    Updater<T>(composer).set(value, block)
}

/** Updater.reconcile: applies block to the current node on every composition. */
fun <T> reconcile(composer: Composer, block: T.() -> Unit) {
    Updater<T>(composer).reconcile(block)
}
