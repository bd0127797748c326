/*
 * Acts as one three-argument function whose branch is fixed by kind. Every branch casts p2 to
 * m2.r_2 and p3 to a Number holding a flag set, reads its own type out of value, calls the UI
 * functions for one piece of the screen and returns Unit. Kinds 0 to 7 each have a branch, and any
 * other kind falls into the last one, which treats value as nullable. Because value is cast per
 * branch, callers must pair each kind with the matching type, or the cast throws
 * ClassCastException before any UI call is made.
 */
package app.storage

import android.app.RemoteAction
import android.graphics.drawable.Drawable
import callbacks.UpdateStatusCallback
import chat.ChatLambdaCache
import com.sylisec.omniiasec.R
import app.error2.AppError
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import app.storage2.StorageUiState
import strings.GroupedStrings
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.Dimensions
import app.ui3.ActionButton
import app.update.ConfirmationRequired
import app.update.DownloadEvent
import app.update.InstallPermissionRequired
import app.update.ReadyToInstall
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat2.LayoutNodes
import app.chat2.composableValue
import ui.compose.runComposable

/**
 * value and kind are fixed at construction, so one instance always runs the same branch with the
 * same data.
 */
class ContentLambda(
    private val value: Any?,
    private val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (kind) {
            0 -> {
                val tabPositions = p1 as List<*>
                val composer = p2 as Composer

                (p3 as Number).toInt()
                val scrollPosition = value as PagerState
                // The tab index is read from value's d.c each time; the indicator is emitted only
                // when that index is below the list size, so with three tab positions an index of
                // 3 skips the block and nothing is emitted.
                if (scrollPosition.currentPage < tabPositions.size) {
                    val currentTabPosition = tabPositions[scrollPosition.currentPage] as TabPosition
                    val indicatorOffset = with(TabRowDefaults) { Modifier.tabIndicatorOffset(currentTabPosition) }
                    runComposable(composer, 0) { TabRowDefaults.SecondaryIndicator(indicatorOffset, 3.dp, ColorPalette.tabIndicator) }
                }
                return Unit
            }

            1 -> {
                p1 as LazyItemScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                // When changed and 0x11 equals 16 and composer.E() returns true, only composer.V()
                // is called; changed 0x10 gives 16 and can take that path, while 0x11 gives 17 and
                // always runs the else branch.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    runComposable(composer, 0) { Spacer(Modifier.height(Dimensions.spacing)) }
                    // The summary's sizes and loading flag all come from the one StorageUiState in
                    // value.
                    val composerScope2 = value as StorageUiState
                    storageSummary(
                        composerScope2.totalBytes,
                        composerScope2.totalMediaSize,
                        composerScope2.totalDocSize,
                        composerScope2.isLoading,
                        Modifier.padding(horizontal = Dimensions.horizontalPadding),
                        composer,
                        24576,
                    )
                }
                return Unit
            }

            2 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()
                val swipeState = value as SwipeToDismissBoxState

                // Same 0x11 test as kind 1; value must be an i2.e6_2 even when only composer.V()
                // runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // offset and offset2 are the same anchoredState.j object, so the direction
                    // below reads it three times through h().
                    /* Library code that R8 merged here, not built (the library's own copy runs):
                    val anchoredState = swipeState.b
                    val offset = anchoredState.j
                    val offset2 = anchoredState.j

                    val floatIfAvailable = offset.h()
                    val startToEnd = i2.f6_2.StartToEnd

                    // Settled while at rest or unmeasured, otherwise follows the sign of the offset
                    val direction = if (floatIfAvailable == 0.0f || offset2.h().isNaN()) {
                        i2.f6_2.Settled
                    } else {
                        // For example h() of 12.0 gives StartToEnd and -5.0 gives EndToStart; NaN
                        // has already been sent to Settled, so this comparison does not meet it.
                        if (offset2.h() > 0.0f) {
                            startToEnd
                        } else {
                            i2.f6_2.EndToStart
                        }
                    }
                    */
                    val startToEnd = SwipeToDismissBoxValue.StartToEnd
                    val direction = swipeState.dismissDirection
                    // Only StartToEnd emits anything; Settled and EndToStart leave this branch
                    // with no output. The scale target is 1.2f when swipeState.b.h also holds
                    // StartToEnd and 0.8f otherwise, so an offset of 12 while h is still Settled
                    // passes 0.8f.
                    if (direction == startToEnd) {
                        val boxState = animateFloatState(
                            if (swipeState.targetValue == startToEnd) 1.2f else 0.8f,
                            null,
                            "scale",
                            composer,
                            3072,
                            22,
                        )
                        val modifier = Modifier.fillMaxSize().padding(start = 20.dp)
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        val measurePolicy = j1.p_2.d(a3.d_2.d, false)
                        // hashCode, localMap and materialized are taken before composer.f0() so
                        // they are ready for the m2.s_2 calls that follow it.
                        val hashCode = composer.T.hashCode()
                        val localMap = composer.l()
                        val materialized = a3.a_2.c(modifier, composer)
                        val factory = a4.f_2.b

                        // Emits the box node that holds the scaled background surface
                        composer.f0()
                        // Either k(factory) or p0() runs depending on composer.S, and the same
                        // m2.s_2 calls follow in both cases; composer.p(true) at the end pairs
                        // with this f0(), so code added between them must keep both calls.
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                        m2.s_2.z(a4.f_2.d, localMap, composer)
                        m2.s_2.p(composer, hashCode, a4.f_2.f)
                        m2.s_2.v(composer, a4.f_2.g)
                        m2.s_2.z(a4.f_2.c, materialized, composer)
                        */
                        LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.CenterStart, false), modifier)
                        storageSurface(
                            Modifier.scale(boxState.value),
                            CircleShape,
                            ColorPalette.swipeBackground,
                            0L,
                            0.0f,
                            0.0f,
                            null,
                            ChatLambdaCache.replyContent,
                            composer,
                            12583296,
                            120,
                        )
                        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                        composer.p(true)
                        */
                        composer.endNode()
                    }
                }
                return Unit
            }

            3, 4, 5 -> return Unit
            /* Library code that R8 merged here, not built (the library's own copy runs):
            3 -> {
                val localContentColor = (p1 as h3.s_2).a
                val composer = p2 as m2.r_2
                var changed = (p3 as Number).toInt()

                // Bits 2 and 4 are filled in only when neither is set: with changed 0, composer.e
                // returning true makes changed 4, and returning false makes it 2.
                if ((changed and 6) == 0) {
                    changed = changed or (if (!composer.e(localContentColor)) 2 else 4)
                }

                // For changed 4, changed and 0x13 is 0, not 18, so the second argument is true.
                if (composer.S(changed and 1, (changed and 0x13) != 18)) {
                    // The shift moves bits into the 0x70 range: changed 4 passes 32 and changed 2
                    // passes 16.
                    w1.j_2.b((value as u1.d_2).c, localContentColor, composer, (changed shl 3) and 0x70)
                } else {
                    composer.V()
                }
                return Unit
            }

            4 -> {
                (p1 as h3.s_2).a
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()

                // changed 0x10 makes the second argument false, while 0x11 or 0 makes it true.
                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    // Kind 4 needs a Drawable in value and kind 5 a RemoteAction whose icon is
                    // passed; both use 48.
                    w1.o_2.a.a(value as Drawable, composer, 48)
                } else {
                    composer.V()
                }
                return Unit
            }

            5 -> {
                (p1 as h3.s_2).a
                val composer = p2 as m2.r_2
                val changed = (p3 as Number).toInt()

                if (composer.S(changed and 1, (changed and 0x11) != 16)) {
                    w1.o_2.a.b(
                        (value as RemoteAction).icon,
                        composer,
                        48,
                    )
                } else {
                    composer.V()
                }
                return Unit
            }
            */

            6 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val download = value as DownloadEvent

                    // Since the null case falls back, the label is only ever update_install or
                    // update_allow.
                    val resId: Int? = if (download is ReadyToInstall || download is ConfirmationRequired) {
                        R.string.update_install
                    } else if (download is InstallPermissionRequired) {
                        R.string.update_allow
                    } else {
                        null
                    }
                    // Other states fall back to the install label
                    val resolveString = composableValue(composer) { stringResource(resId ?: R.string.update_install) }
                    storageText(
                        resolveString,
                        null,
                        Color.Unspecified,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        131070,
                    )
                }
                return Unit
            }

            7 -> {
                p1 as RowScope
                val composer = p2 as Composer
                val changed = (p3 as Number).toInt()

                // errorAction is read before the skip test, so value must be an AppError even when
                // only composer.V() runs.
                val errorAction = (value as AppError).action
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Ordinals 2 and 5 share e0.c_2.z(), and 0, 1 and anything above 6 use
                    // s6.e_2.u(), so the icon is chosen for every ordinal, including ones the
                    // label below rejects.
                    storageIcon(
                        when (errorAction.ordinal) {
                            2 -> Icons.Filled.Refresh
                            3 -> Icons.Filled.Block
                            4 -> Icons.Filled.Lock
                            5 -> Icons.Filled.Refresh
                            6 -> Icons.Filled.Info
                            else -> Icons.Filled.Close
                        },
                        null,
                        Modifier.size(18.dp),
                        0L,
                        composer,
                        432,
                        8,
                    )
                    runComposable(composer, 0) { Spacer(Modifier.width(8.dp)) }
                    composer.startReplaceGroup(-2088072988)
                    // Ordinals 0 to 6 each get their own string and group key; any other ordinal
                    // has no label and ends in a throw.
                    val label = when (errorAction.ordinal) {
                        0 -> GroupedStrings.stringResourceInGroup(composer, 845283043, R.string.error_action_ok, composer, false)
                        1 -> GroupedStrings.stringResourceInGroup(composer, 845285341, R.string.btn_close, composer, false)
                        2 -> GroupedStrings.stringResourceInGroup(composer, 845287389, R.string.btn_retry, composer, false)
                        3 -> GroupedStrings.stringResourceInGroup(composer, 845289545, R.string.error_action_settings, composer, false)
                        4 -> GroupedStrings.stringResourceInGroup(composer, 845291976, R.string.error_action_relogin, composer, false)
                        5 -> GroupedStrings.stringResourceInGroup(composer, 845294568, R.string.error_action_restart, composer, false)
                        6 -> GroupedStrings.stringResourceInGroup(composer, 845297288, R.string.error_action_support, composer, false)
                        else -> {
                            // The else branch calls b0 and p(false) itself before throwing
                            // IllegalStateFailure(0), so the throw keeps the same b0/p(false)
                            // pairing as a normal exit.
                            composer.startReplaceGroup(845282135)
                            composer.endReplaceGroup()
                            throw NoWhenBranchMatchedException()
                        }
                    }
                    composer.endReplaceGroup()
                    storageText(
                        label,
                        null,
                        Color.Unspecified,
                        packedSp(14),
                        null,
                        FontWeight.Medium,
                        null,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        199680,
                        0,
                        131030,
                    )
                }
                return Unit
            }

            else -> {
                p1 as AnimatedVisibilityScope
                val composer = p2 as Composer

                (p3 as Number).toInt()
                // A null value emits nothing and returns Unit.
                val snackbarData = value as SnackbarData?
                if (snackbarData != null) {
                    val message: String = snackbarData.visuals.message
                    composer.startReplaceGroup(-1148957387)
                    // A new UpdateStatusCallback built from snackbarData and 15 is made and stored
                    // only when composer.f reports changed data or composer.P() returns m2.m_2.a;
                    // otherwise the value P() returned is reused as the dismiss callback.
                    val dataChanged = composer.changed(snackbarData)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var dismiss = composer.P()
                    if (dataChanged || dismiss === m2.m_2.a) {
                        dismiss = UpdateStatusCallback(snackbarData, 15)
                        composer.m0(dismiss)
                    }
                    */
                    val dismiss = composer.cache(dataChanged) { UpdateStatusCallback(snackbarData, 15) }
                    @Suppress("UNCHECKED_CAST")
                    val onDismiss = dismiss as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { ActionButton(message, false, onDismiss) }
                }
                return Unit
            }
        }
    }
}
