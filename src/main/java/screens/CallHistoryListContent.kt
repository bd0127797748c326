package screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.home2.VerificationStatusLambda
import ui.compose.composableAs

/**
 * The rows of home's calls tab (app/home2's HomeListContent, kind 3): one call row
 * (VerificationStatusLambda kind 0) for each of [calls]; a tap hands the row's call to [onClick].
 */
class CallHistoryListContent(
    private val kind: Int,
    private val onClick: Function1<*, *>,
    private val calls: List<*>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val rows = VerificationStatusLambda(ArrayList(calls), onClick, 0)
        scope.items(calls.size, itemContent = composableAs<@Composable LazyItemScope.(Int) -> Unit>(composableLambdaInstance(-1914136626, true, rows)))
    }
}
