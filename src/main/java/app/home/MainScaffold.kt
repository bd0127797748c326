package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.ui.MediaItem
import app.ui.RouteNavigator
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.AppTypography as TextStyles

/**
 * The frame of the main screens: their content inside the system bars, over a bottom bar with one
 * item per [MediaItem]. The item of the current route is selected; tapping another one opens its
 * route through the first commit's RouteNavigator (kind 0): once, above the graph's start, with
 * each tab's state saved and restored, so back from a tab returns to the start screen.
 */
@Composable
fun MainScaffold(navController: NavController, content: @Composable () -> Unit) {
    val entry by navController.currentBackStackEntryAsState()
    val currentRoute = entry?.destination?.route
    Scaffold(
        containerColor = ColorPalette.Background,
        contentWindowInsets = WindowInsets.safeDrawing,
        bottomBar = {
            NavigationBar(containerColor = ColorPalette.Surface) {
                for (item in MediaItem.entries) {
                    val label = stringResource(item.labelRes)
                    NavigationBarItem(
                        selected = currentRoute == item.route,
                        onClick = { if (currentRoute != item.route) RouteNavigator(navController, 0)(item) },
                        icon = { Icon(item.icon, contentDescription = label) },
                        label = { Text(label, style = TextStyles.caption) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = ColorPalette.onPrimary,
                            selectedTextColor = ColorPalette.Primary,
                            indicatorColor = ColorPalette.Primary,
                            unselectedIconColor = ColorPalette.TextSecondary,
                            unselectedTextColor = ColorPalette.TextSecondary,
                        ),
                    )
                }
            }
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            content()
        }
    }
}
