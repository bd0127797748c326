/*
 * Wraps the Material 3 top app bar with the app's title style and background colour.
 */
package app.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.AppColors
import app.ui.theme.AppTypography

/** The app's titled top bar: [title] in the title style, [navigationIcon] at its start. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBarStyle(title: String, modifier: Modifier? = null, navigationIcon: @Composable () -> Unit = {}) {
    // A null modifier falls back to a plain Modifier. By default the navigation slot is left
    // empty.
    TopAppBar(
        title = { Text(title, style = AppTypography.title, color = AppColors.textPrimary) },
        modifier = modifier ?: Modifier,
        navigationIcon = navigationIcon,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.background),
    )
}
