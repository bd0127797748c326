@file:JvmName("OptionalColor")

package app.callrow

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.CallMissed
import androidx.compose.material.icons.filled.Call
import androidx.compose.runtime.Composable
import app.chat2.CallOptionRow
import com.cyvofen.govchat.core.model.CallUI

/**
 * One call of a calls list (app/home2's VerificationStatusLambda, kind 0), drawn as the calls tab
 * draws its rows (CallHistoryScreen): the missed-call icon for a missed call, the call icon
 * otherwise, the name over the call's title. A tap runs [onClick].
 */
@Composable
fun render(call: CallUI, onClick: () -> Unit) {
    CallOptionRow(
        if (call.isMissed) Icons.AutoMirrored.Filled.CallMissed else Icons.Filled.Call,
        call.name,
        call.title,
        onClick
    )
}
