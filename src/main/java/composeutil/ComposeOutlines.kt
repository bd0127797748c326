@file:JvmName("ComposeOutlines")

package composeutil

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat2.composableValue
import ui.compose.runComposable

/**
 * For decompiled Java, which cannot pass a Dp: emits a spacer of [height] dp on [modifier], then
 * resolves the string [resId], the gap that stands between an element and the text that follows it.
 */
fun spacedStringResource(modifier: Modifier, height: Float, composer: Composer, resId: Int, stringComposer: Composer): String {
    runComposable(composer, 0) { Spacer(modifier.height(height.dp)) }
    return composableValue(stringComposer) { stringResource(resId) }
}
