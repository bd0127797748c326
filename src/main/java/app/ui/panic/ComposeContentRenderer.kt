/*
 * Renders one of several small Compose UI pieces, chosen by caseIndex, behind a two-argument
 * function. invoke runs the fixed content lambda with the caller's Composer and Int flags, and
 * that lambda calls Content. Content casts firstArg and secondArg to whatever types its case
 * needs, so an argument that does not match the index throws ClassCastException during
 * composition. Cases 5 to 7 draw nothing, and any index outside 0 to 7 draws the
 * helper-and-counter row.
 */
package app.ui.panic

import a.CallManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sylisec.omniiasec.R
import androidx.compose.material3.TextButton as ActionButton
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.filled.Lock

class ComposeContentRenderer(
    val caseIndex: Int,
    val firstArg: Any?,
    val secondArg: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Lets a caller that holds a typed Function1 callback build the renderer directly; the
     * callback is only widened to Any? and stored as firstArg.
     */
    constructor(caseIndex: Int, callback: Function1<*, *>, other: Any?) : this(caseIndex, callback as Any?, other)

    /**
     * Built once per instance, so every invoke during recomposition runs the same lambda object.
     */
    private val content: @Composable () -> Unit = { Content() }

    /**
     * first must be a Composer and second any Number; its Int value is passed on unchanged as the
     * flags argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any? {
        // A composable lambda is compiled to a (Composer, Int) function; it is called in that form here.
        ((content as Any) as (Composer, Int) -> Unit)(first as Composer, (second as Number).toInt())
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Content() {
        when (caseIndex) {
            0 -> {
                // remember keyed on onEvent keeps one DeferredCallback across recompositions and
                // builds a new one only when a different callback object arrives; secondArg must
                // be a MutableState.
                val onEvent = firstArg as Function1<Any?, Any?>
                ActionButton(
                    onClick = remember(onEvent) { DeferredCallback(onEvent, secondArg as MutableState<*>, 0) },
                    content = SharedContent.actionButtonContent,
                )
            }
            1 -> {
                val onSelected = firstArg as Function1<Any?, Any?>
                // One option per MediaItem entry, in declaration order, with labels resolved
                // through stringResource so they follow the current locale.
                val items = app.ui.MediaItem.entries.map { item ->
                    app.ui.nav.OptionItem(item.key, stringResource(item.labelRes), item.icon)
                }
                // secondArg is the currently selected key as a String; the IndexedAction wrapping
                // onSelected is remembered the same way as in case 0.
                CallManager.OptionPicker(
                    items,
                    secondArg as String,
                    remember(onSelected) { app.call.IndexedAction(4, onSelected) },
                    null,
                )
            }
            2 -> Column(
                modifier = Modifier.padding(10.dp),
            ) {
                Text(text = firstArg as String, color = app.ui.theme.AppColors.primary, fontSize = 13.sp)
                Spacer(Modifier.height(4.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // contentDescription is null because the badge text beside the icon already
                    // states what the lock means, so accessibility services skip the icon.
                    Icon(
                        imageVector = androidx.compose.material.icons.Icons.Filled.Lock,
                        contentDescription = null,
                        modifier = Modifier.size(10.dp),
                        tint = app.ui.theme.AppColors.badge,
                    )
                    Text(
                        text = stringResource(R.string.call_chat_encrypted_badge),
                        color = app.ui.theme.AppColors.badge,
                        fontSize = 10.sp,
                    )
                    Text(text = secondArg as String, color = app.ui.theme.AppColors.subtle, fontSize = 10.sp)
                }
            }
            3 -> {
                val onItemClick = firstArg as Function1<Any?, Any?>
                val items = secondArg as List<*>
                // The 200dp height cap makes longer lists scroll inside their own area; the item
                // content is rebuilt only when items or onItemClick changes.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = 200.dp)
                        .padding(vertical = 4.dp),
                    content = remember(items, onItemClick) { ListItemsContent(2, onItemClick, items) },
                )
            }
            4 -> {
                val message = firstArg as String
                val pseudonym = secondArg as MutableState<String>
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Reading pseudonym.value here subscribes this Row to the state, so each edit
                    // recomposes both the hint and the counter.
                    val currentPseudonym = pseudonym.value
                    val length = currentPseudonym.length
                    // The message shows for any length except 0 and 64, and takes the error color
                    // only for 1 to 63. For example, length 10 gives the message in the error
                    // color and "10/64", length 64 gives an empty hint and "64/64", and length 70
                    // gives the message with Color.Unspecified.
                    Text(
                        text = if (currentPseudonym.length <= 0 || currentPseudonym.length == 64) "" else message,
                        color = if (length in 1 until 64) app.ui.theme.AppColors.error else androidx.compose.ui.graphics.Color.Unspecified,
                        fontSize = 11.sp,
                    )
                    Text(
                        text = "${currentPseudonym.length}/64",
                        color = app.ui.theme.AppColors.content.copy(alpha = 0.5f),
                        fontSize = 11.sp,
                    )
                }
            }
            /* Library code that R8 merged here, not built (the library's own copy runs):
            // Cases 5 and 7 hand rendering to the destination's own content.
            5 -> (firstArg as y8.DialogDestination).content(secondArg as x8.BackStackEntry)
            6 -> tj.StateProviders.ProvideSaveableState(
                firstArg as app.ui.state.SaveableHolder,
                secondArg as @Composable () -> Unit,
            )
            7 -> {
                val entry = firstArg as x8.BackStackEntry
                (entry.destination as y8.ScreenDestination).content(secondArg as app.callbacks.TransitionScope, entry)
            }
            */
            5, 6, 7 -> Unit
            else -> {
                // Reached for every caseIndex below 0 or above 7; firstArg holds an error message
                // or null, and secondArg holds the edited text.
                val currentUrl = firstArg as State<String?>
                val currentValue = secondArg as MutableState<String>
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    val value = currentUrl.value
                    // A null message shows the helper string at half alpha; any non-null message,
                    // even an empty one, replaces it and takes the error color.
                    Text(
                        text = value ?: stringResource(R.string.account_pseudonym_helper),
                        color = if (currentUrl.value != null) app.ui.theme.AppColors.error else app.ui.theme.AppColors.content.copy(alpha = 0.5f),
                        style = app.ui.theme.AppTypography.small,
                    )
                    // The counter is a format resource filled with the current text length, for
                    // example 12 for a twelve-character value.
                    Text(
                        text = stringResource(R.string.account_pseudonym_counter, currentValue.value.length),
                        color = app.ui.theme.AppColors.content.copy(alpha = 0.5f),
                        style = app.ui.theme.AppTypography.small,
                    )
                }
            }
        }
    }
}
