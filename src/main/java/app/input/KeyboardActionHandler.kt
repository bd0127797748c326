/*
 * Carries out an IME action code, preferring a callback from keyboardActions and falling back to
 * moving focus or hiding the software keyboard; it returns true only when one of these ran. Both
 * lateinit fields must be set before use, or reading them throws.
 */
package app.input

import callbacks.Callback1
import focus.FocusMover
import focus.FocusOwner
import platform.KeyboardControllerImpl
import platform.SoftwareKeyboard

class KeyboardActionHandler(
    @JvmField val keyboardController: SoftwareKeyboard?
) {
    lateinit var focusManager: FocusMover
    lateinit var keyboardActions: KeyboardActionSet

    fun requireKeyboardActions(): KeyboardActionSet = keyboardActions

    fun performImeAction(i: Int): Boolean {
        // Code 7 reads onDone, 6 onNext and 3 onSearch; 2, 5 and 4 still read keyboardActions but
        // get no callback, 0 and 1 get none, and any other code throws IllegalStateException.
        val action: Callback1? = if (i == 7) {
            requireKeyboardActions().onDone
        } else if (i == 2) {
            requireKeyboardActions()
            null
        } else if (i == 6) {
            requireKeyboardActions().onNext
        } else if (i == 5) {
            requireKeyboardActions()
            null
        } else if (i == 3) {
            requireKeyboardActions().onSearch
        } else if (i == 4) {
            requireKeyboardActions()
            null
        } else if (i == 1 || i == 0) {
            null
        } else {
            throw IllegalStateException("invalid ImeAction")
        }

        if (action != null) {
            action.invoke(this)
            return true
        }

        // Without a callback, code 6 moves focus in direction 1 and code 5 in direction 2; code 7
        // hides the keyboard only if a controller was given, and every other case returns false.
        if (i == 6) {
            val focusManagerVal = focusManager
            val activeFocus = 1
            val moveFocus = true
            val owner = focusManagerVal as FocusOwner
            owner.moveFocus(activeFocus, moveFocus)
            return true
        }

        if (i == 5) {
            val focusManagerVal2 = focusManager
            val activeFocus = 2
            val moveFocus = true
            val owner = focusManagerVal2 as FocusOwner
            owner.moveFocus(activeFocus, moveFocus)
            return true
        }

        if (i == 7) {
            val controller = keyboardController
            if (controller != null) {
                (controller as KeyboardControllerImpl).hide()
                return true
            }
        }

        return false
    }
}
