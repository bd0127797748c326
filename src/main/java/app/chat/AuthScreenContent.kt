/*
 * Builds one lazy column's items by calling LazyListScope.item once per section, with each content
 * lambda built from the constructor's callbacks, states and context. The instance itself is the
 * (Any?) -> Any? builder lambda. Items are appended in call order, so the order of these calls is
 * the order on screen. Only one item depends on a runtime check.
 */
package app.chat

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.chat2.isPinEnabled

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
    val errorState: MutableState<Any?>,
    val onBlockedClick: () -> Unit,
) : (Any?) -> Any? {
    /**
     * Each call re-evaluates isPinEnabled(context), so the conditional item reflects the setting
     * at the moment the list is built.
     */
    override fun invoke(value: Any?): Any? {
        // A null or non-LazyListScope argument throws here, before any item is added.
        val lazyListScope = value as LazyListScope
        (lazyListScope).item(content = SectionHeader(0, onBackClick) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = IdentityCardContent(
            onHelpClick,
            emailState,
            emailValue,
            passwordState,
            1
        ) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = PrivacySectionHeaderLambda as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = ComposeLambda(0, title, optionState, onBlockedClick) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = SettingsScreenContent(context, 0) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = SectionHeader(1, onOptionSelected) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = ComposeLambda(1, context, onContinueClick) as @Composable LazyItemScope.() -> Unit)
        // The status item (the biometric row) exists only while the account unlocks with a PIN.
        // When it is hidden, every later item moves up one position.
        if (isPinEnabled(context)) {
            (lazyListScope).item(content = SettingsScreenContent(context, 1) as @Composable LazyItemScope.() -> Unit)
        }
        (lazyListScope).item(content = SpacerLambda as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = GroupCallMenuContent(errorState, 0) as @Composable LazyItemScope.() -> Unit)
        (lazyListScope).item(content = SettingsContentLambda as @Composable LazyItemScope.() -> Unit)
        // The declared return type is Any?, so Unit is returned; it carries no value.
        return Unit
    }
}
