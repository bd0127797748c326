package i0

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.SettingsCard
import app.ui.theme.SubtitleColor
import com.sylisec.omniiasec.R
import settings.SettingItem
import ui.compose.runComposable

/**
 * Composables that the decompiled call and settings screens call with an explicit composer (R8's
 * facade i0.h_2). Only [e], [h] and [j] are written here, from their callers
 * (UiUtils.renderCallTargetHeader, PanicSectionContent, ComposeLambda kind 0). The original bodies
 * are not in the tree.
 */
object h_2 {

    /**
     * The incoming-call header: the caller's [name], whether it is a video or a voice call, and two
     * buttons. [onAccept] gets [isVideo]; [onDecline] is the caller's decline action. A guess from
     * the call site (the same strings as the waiting-offer panel); the original body is not in the
     * tree.
     */
    @JvmStatic
    fun e(name: String, isVideo: Boolean, onAccept: (Any?) -> Unit, onDecline: () -> Unit, composer: Composer, changed: Int) {
        // The header is drawn on every pass: its content lambda takes 0, not the caller's changed bits.
        runComposable(composer, 0) { IncomingCallHeader(name, isVideo, onAccept, onDecline) }
    }

    /**
     * A setting group: the rounded card ([SettingsCard]) that holds setting rows one under another.
     * [content] is the card's ColumnScope content (a composable lambda, or a content object such as
     * DialogButtons.panicEraseSettings); a null [modifier] is the default (bit 1 of [defaults]).
     * Its callers are the three boxes of PanicSectionContent.
     */
    @JvmStatic
    fun h(modifier: Modifier?, content: (ColumnScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) {
        runComposable(composer, 0) {
            SettingsCard(modifier ?: Modifier) { content(this, currentComposer, 0) }
        }
    }

    /**
     * One setting row ([SettingItem]): [title], the row's [onClick], an optional leading [icon],
     * the [subtitle] under the title and an optional [trailing] control (a composable lambda of
     * (Composer, Int)). Null arguments take the row's defaults. Its caller is ComposeLambda kind 0,
     * the panic row of the security settings, with the panic toggle as [trailing].
     */
    @JvmStatic
    fun j(
        title: String,
        onClick: (() -> Unit)?,
        icon: ImageVector?,
        subtitle: String?,
        trailing: ((Composer, Int) -> Any?)?,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        runComposable(composer, 0) {
            val trailingContent: (@Composable () -> Unit)? = if (trailing == null) null else { { trailing(currentComposer, 0) } }
            SettingItem(title, onClick, icon, subtitle, trailingContent)
        }
    }

    @Composable
    private fun IncomingCallHeader(name: String, isVideo: Boolean, onAccept: (Any?) -> Unit, onDecline: () -> Unit) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = stringResource(if (isVideo) R.string.call_video else R.string.call_audio),
                    color = SubtitleColor,
                    fontSize = 13.sp,
                )
                Text(text = name, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                Text(text = stringResource(R.string.call_subtitle_incoming), color = SubtitleColor, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    TextButton(onClick = onDecline) {
                        Text(stringResource(R.string.notif_dismiss))
                    }
                    Button(onClick = { onAccept(isVideo) }) {
                        Text(stringResource(R.string.notif_join))
                    }
                }
            }
        }
    }
}
