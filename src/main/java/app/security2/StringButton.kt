/*
 * Wraps a string resource id in a RowScope button-content lambda, so callers can build a label for
 * any resource, not only those predefined in ButtonContent.
 */
package app.security2

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Builds button content that shows the string resource [labelResId]. */
val StringButton = fun(@StringRes labelResId: Int): @Composable RowScope.() -> Unit {
  val content: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(labelResId))
  }
  return content
}
