/*
 * Wraps an Android KeyEvent, delegating equality and hash code to it and naming it in toString.
 */
package ui.input

import android.view.KeyEvent

class KeyEventWrapper(val nativeEvent: KeyEvent) {
    override fun equals(other: Any?): Boolean {
        return other is KeyEventWrapper && nativeEvent == other.nativeEvent
    }

    override fun hashCode(): Int {
        return nativeEvent.hashCode()
    }

    override fun toString(): String {
        return "KeyEvent(nativeKeyEvent=$nativeEvent)"
    }
}
