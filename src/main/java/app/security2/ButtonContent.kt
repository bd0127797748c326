/*
 * Provides button contents as top-level lambdas with a RowScope receiver, each drawing a label
 * from a string resource, one with a leading icon. Because of @JvmField and the file name set
 * above, Java code sees them as static fields of ButtonContent.
 */
@file:JvmName("ButtonContent")

package app.security2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppColors as ColorPalette
import com.sylisec.omniiasec.R
import androidx.compose.material.icons.filled.Refresh

/**
 * Bold close label tinted with the palette's closeButtonText colour; other styling comes from the
 * Text defaults.
 */
@JvmField
val closeTextButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.btn_close),
    color = ColorPalette.closeButtonText,
    fontWeight = FontWeight.Bold,
  )
}

/**
 * Renders the same content as sasCancelActionButton: the cancel label at 14 sp with default weight
 * and colour.
 */
@JvmField
val cancelOutlinedButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.btn_cancel),
    fontSize = 14.sp,
  )
}

@JvmField
val deleteButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.btn_delete),
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
  )
}

/**
 * Places an 18 dp refresh icon, a 4 dp gap and the label side by side in the receiving row; the
 * icon has no content description, so screen readers announce only the label.
 */
@JvmField
val identityConflictButton: @Composable RowScope.() -> Unit = {
  Icon(
    imageVector = androidx.compose.material.icons.Icons.Filled.Refresh,
    contentDescription = null,
    modifier = Modifier.size(18.dp),
  )
  Spacer(modifier = Modifier.width(4.dp))
  Text(text = stringResource(R.string.identity_conflict_btn))
}

/**
 * Unlike the other two cancel contents, this one keeps the default font size and sets only the
 * cancelButtonText colour.
 */
@JvmField
val cancelTextButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.btn_cancel),
    color = ColorPalette.cancelButtonText,
  )
}

@JvmField
val sasCancelActionButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.btn_cancel),
    fontSize = 14.sp,
  )
}

@JvmField
val resetSecurityButton: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(R.string.reset_security_btn),
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
  )
}

/**
 * All five update_download contents and both update_wait_wifi ones are identical, so editing that
 * resource text changes every one of them.
 */
@JvmField
val downloadTextButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_download))
}

@JvmField
val waitWifiTextButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_wait_wifi))
}

@JvmField
val secondDownloadTextButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_download))
}

@JvmField
val downloadButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_download))
}

@JvmField
val secondWaitWifiTextButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_wait_wifi))
}

@JvmField
val secondDownloadButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_download))
}

@JvmField
val thirdDownloadTextButton: @Composable RowScope.() -> Unit = {
  Text(text = stringResource(R.string.update_download))
}
