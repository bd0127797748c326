package app.dispatch4

import app.messaging3.ChatFlows
import app.messaging3.FileRepository
import app.navigation.NavGraphLambda
import app.tasks.LambdaDispatcher
import app.tasks4.NavGraphBuilder
import app.tasks4.NavOptionsBuilder
import app.tasks.OneArgFunction
import app.colors.ColorValues
import app.colors.ColorUtils
import app.styles.ShapeValue
import app.styles.BorderStyle
import app.styles.Radius
import app.layout.ListLayoutState
import app.callbacks.CallbackHolder
import kotlinx.coroutines.sync.Mutex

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
                    callIfPresent(GenericCredential.alignSaver.restore, list[0])!!,
                    callIfPresent(GenericCredential.directionSaver.restore, list[1])!!,
                    callIfPresent(GenericCredential.unitSaver.restore, list[2])!!,
                    callIfSet(GenericCredential.indentSaver.restore, list[3]),
                    callIfSet(ViewHost.chatLayoutSaver.restore, list[4]),
                    callIfSet(GenericCredential.lineStyleSaver.restore, list[5]),
                    callIfSet(ViewHost.shapeValueSaver.restore, list[6])!!,
                    callIfPresent(GenericCredential.hyphensSaver.restore, list[7])!!,
                    callIfSet(ViewHost.borderStyleSaver.restore, list[8])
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
                        false -> ColorValues(ColorValues.unspecified)
                        else -> ColorValues(ColorUtils.fromInt(v as Int))
                    },
                    callIfPresent(GenericCredential.unitSaver.restore, list[1])!!,
                    callIfSet(GenericCredential.weightSaver.restore, list[2]),
                    callIfSet(GenericCredential.fontStyleSaver.restore, list[3]),
                    callIfSet(GenericCredential.synthesisSaver.restore, list[4]),
                    null,
                    list[6] as String?,
                    callIfPresent(GenericCredential.unitSaver.restore, list[7])!!,
                    callIfSet(GenericCredential.baselineShiftSaver.restore, list[8]),
                    callIfSet(GenericCredential.transformSaver.restore, list[9]),
                    callIfSet(GenericCredential.localeListSaver.restore, list[10]),
                    when (val v = list[11]) {
                        // Same rule as slot 0: null throws, false gives the unspecified color, and
                        // an Int goes through ColorUtils.fromInt.
                        null -> null!!
                        false -> ColorValues(ColorValues.unspecified)
                        else -> ColorValues(ColorUtils.fromInt(v as Int))
                    },
                    callIfSet(GenericCredential.decorationSaver.restore, list[12]),
                    callIfSet(GenericCredential.shadowSaver.restore, list[13])
                )
            }
            4 -> {
                val list = arg as List<Any>
                val flag = list[0] as Boolean
                ChatLayout(callIfSet(ViewHost.downloadEventSaver.restore, list[1])!!, flag)
            }
            5 -> DownloadEvent(arg as Int)
            6 -> ShapeValue(arg as Int)
            7 -> {
                val list = arg as List<Any>
                BorderStyle(callIfSet(ViewHost.radiusSaver.restore, list[0])!!, list[1] as Boolean)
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
            11 -> { arg as Int; ChatFlows; true }
            12 -> { arg as String; Mutex() }
            13 -> {
                val list = arg as List<*>
                ListLayoutState(
                    list[0] as Int,
                    list[1] as Float,
                    LambdaDispatcher(list, 16)
                )
            }
            14 -> {
                val opts = arg as NavOptionsBuilder
                // Pops back to destination 0 inclusively, because Dispatcher(15) sets inclusive to
                // true.
                opts.popUpTo(0, Dispatcher(15))
                opts.launchSingleTop = true
                Unit
            }
            15 -> { (arg as NavGraphBuilder).inclusive = true; Unit }
            16 -> {
                val opts = arg as NavOptionsBuilder
                // Same as kind 14, but the inclusive flag is set through Dispatcher(20).
                opts.popUpTo(0, Dispatcher(20))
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
    if (value == false || value == null) null else (restore as OneArgFunction).invoke(value) as T

// Restores a saved value class; only null restores to null, a stored false goes to the saver.
@Suppress("UNCHECKED_CAST")
private fun <T> callIfPresent(restore: OneArgFunction, value: Any?): T? =
    if (value != null) restore.invoke(value) as T else null
