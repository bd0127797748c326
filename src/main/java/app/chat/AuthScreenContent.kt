package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.chat2.CallStatusSection
import u2.e_2

/** Adds the items of the screen to the lazy column. */
class AuthScreenContent(
    val context: Context,
    val onBackClick: () -> Unit,
    val onHelpClick: () -> Unit,
    val emailState: MutableState<Any?>,
    val emailValue: String,
    val passwordState: MutableState<Any?>,
    val title: String,
    val optionState: MutableState<Any?>,
    val onOptionSelected: () -> Unit,
    val onContinueClick: () -> Unit,
    val errorState: MutableState<Any?>
) : (Any?) -> Any? {
    /**
     * value must be a LazyListScope. Items are added in this order, which is the order the list
     * shows them. The callbacks and states only pass through to item content.
     */
    override fun invoke(value: Any?): Any? {
        val lazyListScope = value as LazyListScope
        (lazyListScope).item(content = e_2(true, -269386750, SectionHeader(0, onBackClick)))
        (lazyListScope).item(content = e_2(true, 2073799801, IdentityCardContent(
            onHelpClick,
            emailState,
            emailValue,
            passwordState,
            1
        )))
        (lazyListScope).item(content = SettingsComposables.settingsLambda0)
        (lazyListScope).item(content = e_2(true, -1537206789, ComposeLambda(0, title, optionState)))
        (lazyListScope).item(content = e_2(true, 952257212, SettingsScreenContent(context, 0)))
        (lazyListScope).item(content = e_2(true, -853246083, SectionHeader(1, onOptionSelected)))
        (lazyListScope).item(content = e_2(true, 1636217918, ComposeLambda(1, context, onContinueClick)))
        // The status item exists only while isVisible returns true. When it is hidden, every later
        // item moves up one position.
        if (CallStatusSection.isVisible(context)) {
            (lazyListScope).item(content = e_2(true, 1410056605, SettingsScreenContent(context, 1)))
        }
        (lazyListScope).item(content = SettingsComposables.settingsLambda7)
        (lazyListScope).item(content = e_2(true, -1974788672, GroupCallMenuContent(errorState, 0)))
        (lazyListScope).item(content = SettingsComposables.settingsLambda9)
        return Unit
    }
}
