/*
 * A no-argument callback that launches AuthStatusTask on the AuthViewModel's scope with the IO
 * dispatcher, then navigates to check_status. The launch is not awaited, so navigation happens at
 * once. Both branches do the same work; actionId only chooses the NavOptionsConfig argument.
 */
package app.navigation

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.auth.AuthStatusTask
import app.auth.AuthViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StatusCheckAction(
    private val viewModel: AuthViewModel,
    private val navController: NavController,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> {
                viewModel.viewModelScope.launch(Dispatchers.IO, block = AuthStatusTask(2, null, viewModel))
                navController.navigate("check_status", NavOptionsConfig(3))
            }
            else -> {
                viewModel.viewModelScope.launch(Dispatchers.IO, block = AuthStatusTask(2, null, viewModel))
                navController.navigate("check_status", NavOptionsConfig(9))
            }
        }
    }
}
