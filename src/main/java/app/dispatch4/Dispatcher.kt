@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.ui.text.ExperimentalTextApi::class)

package app.dispatch4

import app.messaging3.SyncRepository
import app.messaging3.FileRepository
import app.navigation.NavGraphLambda
import app.tasks.LambdaDispatcher
import androidx.navigation.PopUpToBuilder as NavGraphBuilder
import androidx.navigation.NavOptionsBuilder
import androidx.compose.runtime.saveable.Saver as SaveableSaver
import androidx.compose.ui.graphics.Color as ColorValues
import androidx.compose.ui.text.style.LineBreak as ShapeValue
import androidx.compose.ui.text.style.TextMotion as BorderStyle
import androidx.compose.ui.text.style.TextMotion.Linearity as Radius
import androidx.compose.foundation.pager.PagerState as ListLayoutState
import app.callbacks.CallbackHolder
import kotlinx.coroutines.sync.Mutex
import androidx.compose.ui.text.EmojiSupportMatch as DownloadEvent
import androidx.compose.ui.text.ParagraphStyle as ChatPayload
import androidx.compose.ui.text.PlatformParagraphStyle as ChatLayout
import androidx.compose.ui.text.Saver
import androidx.compose.ui.text.SpanStyle as ProfilePayload
import androidx.compose.ui.text.UrlAnnotation as TokenB
import androidx.compose.ui.text.VerbatimTtsAnnotation as TokenA
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.Hyphens
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextDirection
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.unit.TextUnit

// The function type this class implements.
private typealias OneArgFunction = (Any?) -> Any?

// Restores saved values and configures navigation options; kind selects the branch.
class Dispatcher(val kind: Int) : OneArgFunction {
    override fun invoke(arg: Any?): Any? {
        return when (kind) {
            0 -> TokenA(arg as String)
            1 -> TokenB(arg as String)
            2 -> {
                val list = arg as List<*>
                // Indices 0 to 8 must follow the order the values were saved in. Slots using
                // callIfPresent pass a stored false on to the saver, while callIfSet turns false
                // into null. The trailing !! throws when a required slot restores to null.
                ChatPayload(
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    callIfPresent(GenericCredential.alignSaver.restore, list[0])!!,
                    callIfPresent(GenericCredential.directionSaver.restore, list[1])!!,
                    callIfPresent(GenericCredential.unitSaver.restore, list[2])!!,
                    callIfSet(GenericCredential.indentSaver.restore, list[3]),
                    callIfSet(ViewHost.chatLayoutSaver.restore, list[4]),
                    callIfSet(GenericCredential.lineStyleSaver.restore, list[5]),
                    callIfSet(ViewHost.shapeValueSaver.restore, list[6])!!,
                    callIfPresent(GenericCredential.hyphensSaver.restore, list[7])!!,
                    callIfSet(ViewHost.borderStyleSaver.restore, list[8])
                    */
                    callIfPresent(TextAlign.Saver, list[0])!!,
                    callIfPresent(TextDirection.Saver, list[1])!!,
                    callIfPresent(TextUnit.Saver, list[2])!!,
                    callIfSet(TextIndent.Saver, list[3]),
                    callIfSet(ChatLayout.Saver, list[4]),
                    callIfSet(LineHeightStyle.Saver, list[5]),
                    callIfSet(ShapeValue.Saver, list[6])!!,
                    callIfPresent(Hyphens.Saver, list[7])!!,
                    callIfSet(BorderStyle.Saver, list[8])
                )
            }
            3 -> {
                val list = arg as List<*>
                // Slot 5 is never read and always restores as null. The other 13 indices must keep
                // the saved order.
                ProfilePayload(
                    when (val v = list[0]) {
                        // A stored null throws NullPointerException here, so the color slot must
                        // always hold false or an Int; false restores to the unspecified color.
                        null -> null!!
                        /* Library code that R8 merged here, not built (the library's own copy runs):
                        false -> ColorValues(ColorValues.unspecified)
                        else -> ColorValues(ColorUtils.fromInt(v as Int))
                        */
                        false -> ColorValues.Unspecified
                        else -> ColorValues(v as Int)
                    },
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    callIfPresent(GenericCredential.unitSaver.restore, list[1])!!,
                    callIfSet(GenericCredential.weightSaver.restore, list[2]),
                    callIfSet(GenericCredential.fontStyleSaver.restore, list[3]),
                    callIfSet(GenericCredential.synthesisSaver.restore, list[4]),
                    */
                    callIfPresent(TextUnit.Saver, list[1])!!,
                    callIfSet(FontWeight.Saver, list[2]),
                    callIfSet(FontStyle.Saver, list[3]),
                    callIfSet(FontSynthesis.Saver, list[4]),
                    null,
                    list[6] as String?,
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    callIfPresent(GenericCredential.unitSaver.restore, list[7])!!,
                    callIfSet(GenericCredential.baselineShiftSaver.restore, list[8]),
                    callIfSet(GenericCredential.transformSaver.restore, list[9]),
                    callIfSet(GenericCredential.localeListSaver.restore, list[10]),
                    */
                    callIfPresent(TextUnit.Saver, list[7])!!,
                    callIfSet(BaselineShift.Saver, list[8]),
                    callIfSet(TextGeometricTransform.Saver, list[9]),
                    callIfSet(LocaleList.Saver, list[10]),
                    when (val v = list[11]) {
                        // Same rule as slot 0: null throws, false gives the unspecified color, and
                        // an Int goes through ColorUtils.fromInt.
                        null -> null!!
                        /* Library code that R8 merged here, not built (the library's own copy runs):
                        false -> ColorValues(ColorValues.unspecified)
                        else -> ColorValues(ColorUtils.fromInt(v as Int))
                        */
                        false -> ColorValues.Unspecified
                        else -> ColorValues(v as Int)
                    },
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    callIfSet(GenericCredential.decorationSaver.restore, list[12]),
                    callIfSet(GenericCredential.shadowSaver.restore, list[13])
                    */
                    callIfSet(TextDecoration.Saver, list[12]),
                    callIfSet(Shadow.Saver, list[13])
                )
            }
            4 -> {
                val list = arg as List<Any>
                val flag = list[0] as Boolean
                /* Library code that R8 merged here, not built (the library's own copy runs):
                ChatLayout(callIfSet(ViewHost.downloadEventSaver.restore, list[1])!!, flag)
                */
                ChatLayout(callIfSet(DownloadEvent.Saver, list[1])!!, flag)
            }
            5 -> DownloadEvent(arg as Int)
            6 -> ShapeValue(arg as Int)
            7 -> {
                val list = arg as List<Any>
                /* Library code that R8 merged here, not built (the library's own copy runs):
                BorderStyle(callIfSet(ViewHost.radiusSaver.restore, list[0])!!, list[1] as Boolean)
                */
                BorderStyle(callIfSet(Dispatcher(8), list[0])!!, list[1] as Boolean)
            }
            8 -> Radius(arg as Int)
            9 -> {
                (arg as CallbackHolder).callback?.invoke()
                Unit
            }
            10 -> {
                // The cast only checks the argument type and throws ClassCastException otherwise.
                // Reading the object forces its initialization, and the value is discarded.
                arg as Int
                FileRepository.baseUrl
                Unit
            }
            11 -> { arg as Int; SyncRepository; true }
            12 -> { arg as String; Mutex() }
            13 -> {
                val list = arg as List<*>
                ListLayoutState(
                    list[0] as Int,
                    list[1] as Float,
                    LambdaDispatcher(list, 16) as () -> Int
                )
            }
            14 -> {
                val opts = arg as NavOptionsBuilder
                // Pops back to destination 0 inclusively, because Dispatcher(15) sets inclusive to
                // true.
                opts.popUpTo(0, Dispatcher(15) as NavGraphBuilder.() -> Unit)
                opts.launchSingleTop = true
                Unit
            }
            15 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            16 -> {
                val opts = arg as NavOptionsBuilder
                // Same as kind 14, but the inclusive flag is set through Dispatcher(20).
                opts.popUpTo(0, Dispatcher(20) as NavGraphBuilder.() -> Unit)
                opts.launchSingleTop = true
                Unit
            }
            17 -> { (arg as NavOptionsBuilder).launchSingleTop = true; Unit }
            18 -> { (arg as NavOptionsBuilder).launchSingleTop = true; Unit }
            19 -> { (arg as NavOptionsBuilder).launchSingleTop = true; Unit }
            20 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            21 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            22 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            23 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            24 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            25 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            26 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            27 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            28 -> {
                (arg as NavOptionsBuilder).popUpTo(0, NavGraphLambda(1))
                Unit
            }
            else -> {
                (arg as NavOptionsBuilder).popUpTo(0, NavGraphLambda(0))
                Unit
            }
        }
    }
}

// Restores a saved value; a stored false or null restores to null.
@Suppress("UNCHECKED_CAST")
private fun <T> callIfSet(restore: Any?, value: Any?): T? =
    if (value == false || value == null) null
    else if (restore is SaveableSaver<*, *>) (restore as SaveableSaver<T, Any>).restore(value)
    else (restore as (Any?) -> Any?).invoke(value) as T

// Restores a saved value class; only null restores to null, a stored false goes to the saver.
@Suppress("UNCHECKED_CAST")
private fun <T> callIfPresent(restore: SaveableSaver<*, *>, value: Any?): T? =
    if (value != null) (restore as SaveableSaver<T, Any>).restore(value) else null
