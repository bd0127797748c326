/*
 * Immutable navigation entry holding a key, a label and an icon.
 */
package app.ui.nav

import androidx.compose.ui.graphics.vector.ImageVector as Icon

data class NavItem(
    val key: String,
    val label: String,
    val icon: Icon,
) {
    /**
     * Replaces the data-class default text, listing all three fields after a fixed prefix.
     */
    override fun toString(): String = "OmniiaNavItem(key=" + key + ", label=" + label + ", icon=" + icon + ")"
}
