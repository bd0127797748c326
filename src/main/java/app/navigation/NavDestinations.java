package app.navigation;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.ComposeNavigator;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * The content of a compose destination, which navigation-compose keeps internal: Kotlin cannot name
 * it, Java sees it as public.
 */
public final class NavDestinations {
    private NavDestinations() {
    }

    public static Function4<AnimatedContentScope, NavBackStackEntry, Composer, Integer, Unit> content(ComposeNavigator.Destination destination) {
        return destination.getContent$navigation_compose_release();
    }
}
