/*
 * Bundles small one-argument callbacks whose body is picked by kind, and each body casts the
 * argument to the type it expects. Navigation kinds set inclusive or launchSingleTop, or call
 * popUpTo with destination id 0 and a nested NavigationLambda of an inclusive kind. The remaining
 * kinds format, extract or test values.
 */
package app.navigation

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Density
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import app.callbacks.ValueUtils
import com.cyvofen.govchat.core.model.CallMessageData
import com.cyvofen.govchat.core.model.ChatMessageUI

// Several small lambdas share this class; kind picks the body that runs.
class NavigationLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * The Density value is ignored, and this constructor always builds kind 26, whose invoke
     * throws what ValueUtils.classCastFailure returns.
     */
    constructor(value: Density) : this(26)
    override fun invoke(p0: Any?): Any? = when (kind) {
        0 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        1 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        // Kinds 2, 3, 4, 9, 10, 11 and 14 pop to id 0 with inclusive set through kinds 1, 5, 0, 6,
        // 7, 8 and 15.
        2 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(1) as PopUpToBuilder.() -> Unit)
        }
        3 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(5) as PopUpToBuilder.() -> Unit)
        }
        4 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(0) as PopUpToBuilder.() -> Unit)
        }
        5 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        6 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        7 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        8 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        9 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(6) as PopUpToBuilder.() -> Unit)
        }
        10 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(7) as PopUpToBuilder.() -> Unit)
        }
        11 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(8) as PopUpToBuilder.() -> Unit)
        }
        12 -> {
            (p0 as NavOptionsBuilder).launchSingleTop = true
        }
        13 -> {
            (p0 as NavOptionsBuilder).launchSingleTop = true
        }
        14 -> {
            (p0 as NavOptionsBuilder).popUpTo(0, NavigationLambda(15) as PopUpToBuilder.() -> Unit)
        }
        15 -> {
            (p0 as PopUpToBuilder).inclusive = true
        }
        16 -> {
            (p0 as NavOptionsBuilder).launchSingleTop = true
        }
        // Formats a pair as first=second followed by ms, so ("load", 12) gives load=12ms.
        17 -> {
            val pair = p0 as Pair<*, *>
            "${pair.first}=" + pair.second + "ms"
        }
        18 -> {
            val ui = p0 as ChatMessageUI
            ui.id
        }
        19 -> {
            val pair = p0 as Pair<*, *>
            pair.first
        }
        20 -> p0 == null
        // Gives null for Object or for an interface, because that is what superclass returns for
        // them.
        21 -> (p0 as Class<*>).superclass
        // Kinds 22 to 24 accept a null class and return the text "null" for it.
        22 -> (p0 as Class<*>?)?.name ?: "null"
        23 -> (p0 as Class<*>?)?.name ?: "null"
        24 -> (p0 as Class<*>?)?.name ?: "null"
        25 -> {
            val receiver = p0 as SemanticsPropertyReceiver
            receiver[SemanticsProperties.SelectableGroup] = Unit
        }
        26 -> throw ValueUtils.classCastFailure(p0)
        27 -> p0 as coil3.compose.AsyncImagePainter.State
        // Only checks that the argument is a String, throwing ClassCastException otherwise, and
        // returns Unit.
        28 -> {
            p0 as String
            Unit
        }
        else -> {
            val data = p0 as CallMessageData
            false
        }
    }
}
