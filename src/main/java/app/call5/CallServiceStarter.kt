/*
 * Asks the view model to end the call using the given context.
 */
package app.call5

import android.content.Context

internal class CallServiceStarter(
    val viewModel: CallViewModel,
    val context: Context,
    val kind: Int
) {
    suspend fun run() {
        viewModel.endCall(context)
    }
}
