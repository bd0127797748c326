package app.ui3

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/**
 * The error card's content lambdas under the name the Java card (UiContentBlock kind 2) reads:
 * the secondary button's label is the shared text-button label of [ContentLambda].
 */
object ErrorScreenLambdas {
    @JvmField
    val secondaryButtonContent: @Composable RowScope.() -> Unit = ContentLambda.textButtonContent
}
