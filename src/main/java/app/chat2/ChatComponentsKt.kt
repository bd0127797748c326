@file:JvmName("ChatComponentsKt")

package app.chat2

import app.tasks.DispatchFunction
import android.content.Context
import android.database.SQLException
import android.os.Build
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.core.model.MessageStatus
import com.cyvofen.govchat.core.model.ReplyPreviewData
import com.cyvofen.govchat.security.protocol.ICryptoEngine
import com.sylisec.omniiasec.R
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.ui.avatar.Avatar
import com.cyvofen.govchat.security.protocol.QuantumCryptoEngine
import components.ScreenTitle
import app.files.MimeTypes
import app.calls.VoiceMessageBubble
import search.SearchField
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambda
import app.chat.ui.VerificationScreenContent
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.home.HomeViewModel
import app.contacts.verification.BlockContactViewModel
import app.contacts.verification.UiState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LooksOne
import androidx.compose.material.icons.outlined.LooksOne
import androidx.compose.material.icons.outlined.Block
import androidx.compose.material.icons.automirrored.outlined.Forward
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.ui.buttons.ButtonVariant
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.cache
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.ui.theme.ColorPalette
import app.ui.theme.TextStyles
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import ui.compose.runComposable
import app.ui.theme.Dimensions
import app.ui.theme.Dimens
import app.coroutines.TtlManager
import app.cache.GlobalTtlSettings
import app.security3.TransferFlagStore
import bubble.BubbleSide

fun ActionButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier,
    type: ButtonVariant,
    enabled: Boolean,
    composer: Composer,
    changed: Int,
    changed1: Int
) {
    composer.startRestartGroup(154377412)
    // Each parameter owns a 3-bit slot, and bit 0 is reserved. A slot is filled only when the
    // caller left it 0: 4 when the check reports a change, 2 otherwise.
    var effectiveModifier = if (changed and 6 == 0) (if (composer.changed(label)) 4 else 2) or changed else changed

    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changedInstance(onClick)) 32 else 16)
    }

    val modifierDefault = changed1 and 4
    var _modifier = modifier
    if (modifierDefault != 0) {
        // 0x180 sets both flags of the modifier slot when it takes its default value, which counts
        // the same as an unchanged value for the skip test.
        effectiveModifier = effectiveModifier or 0x180
    } else if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changed(modifier)) 256 else 128)
    }

    val typeDefault = changed1 and 8
    var _type = type
    if (typeDefault != 0) {
        effectiveModifier = effectiveModifier or 0xc00
    } else if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changed(type)) 2048 else 1024)
    }

    // 0x6000 fills the slot of the fifth argument, which is never checked. enabled lives in the
    // next slot, 0x30000.
    var allFlags = effectiveModifier or 0x6000
    val enabledDefault = changed1 and 0x20
    if (enabledDefault != 0) {
        allFlags = 0x36000 or effectiveModifier
    } else if (0x30000 and changed == 0) {
        allFlags = allFlags or (if (composer.changed(enabled)) 131072 else 65536)
    }

    var _enabled = enabled
    // 74898 is 0x12492: bit 0 must be clear and every checked slot must have its low flag set.
    // Otherwise the body runs and defaults are applied below.
    if (0x12493 and allFlags == 74898 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (modifierDefault != 0) {
            _modifier = Modifier
        }
        if (typeDefault != 0) {
            _type = ButtonVariant.Primary
        }
        if (enabledDefault != 0) {
            _enabled = true
        }

        // ordinal maps to a (container, content, border) triple. Any ordinal past 3 throws f6.s_2.
        var colorPalette = when (_type.ordinal) {
            0 -> zg.a_2(ColorPalette.colorSlotF, ColorPalette.colorSlotB, Color.Transparent.value.toLong())
            1 -> zg.a_2(Color.Transparent.value.toLong(), ColorPalette.colorSlotF, ColorPalette.colorSlotF)
            2 -> zg.a_2(Color.Transparent.value.toLong(), ColorPalette.colorSlotR, ColorPalette.colorSlotR)
            3 -> zg.a_2(ColorPalette.colorSlotP, ColorPalette.colorSlotF, Color.Transparent.value.toLong())
            else -> throw NoWhenBranchMatchedException()
        }

        // A disabled button keeps a transparent container transparent and swaps any other
        // container to ii.a_2.d. The content color always becomes ii.a_2.i, and a border is kept
        // only if one was there.
        if (!_enabled) {
            val transparent = Color.Transparent.value.toLong()
            val container = if (colorPalette.a == transparent) transparent else ColorPalette.colorSlotD
            val content = ColorPalette.colorSlotI
            val border = if (colorPalette.c != transparent) ColorPalette.colorSlotE else transparent
            colorPalette = zg.a_2(container, content, border)
        }

        val sizedModifier = _modifier.fillMaxWidth().height(Dimens.p)
        val shape = CircleShape
        val buttonModifier = sizedModifier.clip(shape).background(Color(colorPalette.a.toULong()), RectangleShape)

        val transparent = Color.Transparent.value.toLong()
        val borderColor = colorPalette.c
        // A border is drawn only when the border color differs from h3.s_2.f. Primary (ordinal 0)
        // therefore has none.
        val withBorder = if (borderColor != transparent) {
            buttonModifier.border(Dimens.u, Color(borderColor.toULong()), shape)
        } else {
            buttonModifier
        }

        val finalModifier = withBorder.clickable(enabled = _enabled, onClick = onClick).padding(horizontal = Dimensions.e)

        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val measurePolicy = j1.l1_2.a(j1.i.e, a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val composedModifier = a3.a_2.c(finalModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, composedModifier, composer)
        */
        val measurePolicy = LayoutNodes.row(Arrangement.Center, Alignment.CenterVertically, composer, 54)
        LayoutNodes.startNode(composer, measurePolicy, finalModifier)
        composer.startReplaceGroup(1134860881)
        composer.endReplaceGroup()

        val buttonTextStyle = TextStyles.textStyleH.copy(fontWeight = FontWeight.Medium)
        runComposable(composer, 0) { Text(label, color = Color(colorPalette.b.toULong()), style = buttonTextStyle) }


        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        // The restart lambda passes the resolved _modifier, _type and _enabled with changed1
        // unchanged. Default bits still set there reapply the same defaults.
        endRestartGroup.updateScope { c, _ ->
            ActionButton(label, onClick, _modifier, _type, _enabled, c, changed or 1, changed1)
        }
    }
}

fun ContactDetailsContent(
    contactId: String,
    name: String,
    secure: Boolean,
    displayName: String?,
    localAlias: String?,
    onSetLocalAlias: (String) -> Unit,
    isBlocked: Boolean,
    isBlockLoading: Boolean,
    onToggleBlock: () -> Unit,
    onBackClick: () -> Unit,
    onVerifyIdentityClick: () -> Unit,
    onDeleteConversation: () -> Unit,
    onStorageClick: () -> Unit,
    composer: Composer,
    changed: Int,
    changed1: Int,
    changed2: Int
) {
    composer.startRestartGroup(170621005)

    var effectiveFlags = if (changed and 6 == 0) {
        (if (composer.changed(contactId)) 4 else 2) or changed
    } else {
        changed
    }

    if (changed and 0x30 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(name)) 32 else 16)
    }

    if (changed and 0x180 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(secure)) 256 else 128)
    }

    if (changed and 0xc00 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(displayName)) 2048 else 1024)
    }

    // Bits in changed2 mark the parameters that take their default value
    val aliasDefault = changed2 and 0x10
    var aliasRef = localAlias
    if (aliasDefault != 0) {
        effectiveFlags = effectiveFlags or 0x6000
    } else if (changed and 0x6000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(localAlias)) 16384 else 8192)
    }

    val setAliasDefault = changed2 and 0x20
    var onAliasChangeRef = onSetLocalAlias
    if (setAliasDefault != 0) {
        effectiveFlags = effectiveFlags or 0x30000
    } else if (changed and 0x30000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changedInstance(onSetLocalAlias)) 131072 else 65536)
    }

    if (changed and 0x180000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(isBlocked)) 1048576 else 524288)
    }

    if (changed and 0xc00000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changed(isBlockLoading)) 8388608 else 4194304)
    }

    if (changed and 0x6000000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changedInstance(onToggleBlock)) 67108864 else 33554432)
    }

    if (changed and 0x30000000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.changedInstance(onBackClick)) 536870912 else 268435456)
    }

    var _changedValueFlags = if (changed1 and 6 == 0) {
        changed1 or (if (composer.changedInstance(onVerifyIdentityClick)) 4 else 2)
    } else {
        changed1
    }

    if (changed1 and 0x30 == 0) {
        _changedValueFlags = _changedValueFlags or (if (composer.changedInstance(onDeleteConversation)) 32 else 16)
    }

    if (changed1 and 0x180 == 0) {
        _changedValueFlags = _changedValueFlags or (if (composer.changedInstance(onStorageClick)) 256 else 128)
    }

    // Both masks must match: 0x12492492 (306783378) for the first ten slots and 0x92 (146) for the
    // three callbacks in changed1. Bit 0 set by a restart fails the first test.
    if (effectiveFlags and 0x12492493 == 306783378 && _changedValueFlags and 0x93 == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        if (aliasDefault != 0) {
            aliasRef = null
        }

        val empty = Composer.Empty
        // The no-op is stored once, so the lambda identity stays stable across calls and the
        // child's change check sees no difference.
        if (setAliasDefault != 0) {
            composer.startReplaceGroup(-2073390243)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedHandler = composer.P()
            if (rememberedHandler === empty) {
                rememberedHandler = { _: String -> }
                composer.m0(rememberedHandler)
            }
            onAliasChangeRef = rememberedHandler as (String) -> Unit
            */
            onAliasChangeRef = composer.cache(false) { { _: String -> } } as (String) -> Unit
            composer.endReplaceGroup()
        }

        // The four flags all start false and are stored once per call site, so changing contactId
        // does not reset them.
        composer.startReplaceGroup(-2073380195)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder = composer.P()
        if (stateHolder === empty) {
            stateHolder = m2.s_2.s(false)
            composer.m0(stateHolder)
        }
        val isEditingLocked = stateHolder as m2.y0_2
        */
        val isEditingLocked = composer.cache(false) { mutableStateOf(false) } as MutableState<Boolean>

        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder1 = f0.e_2.h(-2073378179, composer, false)
        if (stateHolder1 === empty) {
            stateHolder1 = m2.s_2.s(false)
            composer.m0(stateHolder1)
        }
        val isTypingActive = stateHolder1 as m2.y0_2
        */
        val isTypingActive = composer.run { endReplaceGroup(); startReplaceGroup(-2073378179); cache(false) { mutableStateOf(false) } } as MutableState<Boolean>

        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder2 = f0.e_2.h(-2073376195, composer, false)
        if (stateHolder2 === empty) {
            stateHolder2 = m2.s_2.s(false)
            composer.m0(stateHolder2)
        }
        val showTtlDialog = stateHolder2 as m2.y0_2
        */
        val showTtlDialog = composer.run { endReplaceGroup(); startReplaceGroup(-2073376195); cache(false) { mutableStateOf(false) } } as MutableState<Boolean>

        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder3 = f0.e_2.h(-2073374211, composer, false)
        if (stateHolder3 === empty) {
            stateHolder3 = m2.s_2.s(false)
            composer.m0(stateHolder3)
        }
        val showDeleteDialog = stateHolder3 as m2.y0_2
        */
        val showDeleteDialog = composer.run { endReplaceGroup(); startReplaceGroup(-2073374211); cache(false) { mutableStateOf(false) } } as MutableState<Boolean>
        composer.endReplaceGroup()

        composer.startReplaceGroup(-2073372236)
        val contactIdFlags = effectiveFlags and 0xe
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var ttlStateHolder = composer.P()
        // Slot value 4 means contactId changed, so the state is rebuilt from the new id rather
        // than kept from the previous contact.
        if (contactIdFlags == 4 || ttlStateHolder === empty) {
            ttlStateHolder = m2.s_2.s(ag.d_2.c(contactId))
            composer.m0(ttlStateHolder)
        }
        val mutableTtl = ttlStateHolder as m2.y0_2
        */
        val mutableTtl = composer.cache(contactIdFlags == 4) { mutableStateOf(TtlManager.getEffectiveTtl(contactId)) } as MutableState<Any?>
        composer.endReplaceGroup()

        val globalSettings = composableValue(composer) { TtlManager.globalTtlState.collectAsState() }.value as GlobalTtlSettings

        composer.startReplaceGroup(-2073362817)
        // The loader is recreated whenever the id or the state object changes. It is then keyed on
        // globalSettings, so a settings change reruns it too.
        val isEffectInvalidNow = (contactIdFlags == 4) or composer.changed(mutableTtl)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var ttlEffect = composer.P()
        if (isEffectInvalidNow || ttlEffect === empty) {
            ttlEffect = ContactTtlLoader(contactId, mutableTtl, null, 1)
            composer.m0(ttlEffect)
        }
        val ttlLoadEffect = ttlEffect as suspend CoroutineScope.() -> Unit
        */
        val ttlLoadEffect = composer.cache(isEffectInvalidNow) { ContactTtlLoader(contactId, mutableTtl, null, 1) } as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        runComposable(composer, 0) { LaunchedEffect(globalSettings, ttlLoadEffect) }

        val isVanishModeEnabled = composableValue(composer) { TransferFlagStore.viewOnceFlow(contactId).collectAsState() }
        val isPushToTalkActive = composableValue(composer) { TransferFlagStore.transferLockFlow(contactId).collectAsState() }

        val resDefaultAlias = composableValue(composer) { stringResource(R.string.contact_ttl_disabled) }

        // A null, zero or negative value counts as no TTL and shows contact_ttl_disabled. The same
        // text is used when h0.d_2.W returns null.
        val currentTtlValue = mutableTtl.value as Long?
        val truncatedTtl = if (currentTtlValue != null && currentTtlValue > 0L) currentTtlValue else null
        val resolvedDurationText = if (truncatedTtl != null) h0.d_2.W(truncatedTtl) ?: resDefaultAlias else resDefaultAlias

        // displayName wins when it is non-blank, then name, then "". Example: displayName "  " and
        // name "Ana" gives "Ana".
        val verifiedDisplayName = if (displayName != null && !displayName.isBlank()) displayName else null
        val fallbackName = verifiedDisplayName ?: if (!name.isBlank()) name else ""

        val scaffoldBody = composableLambda(
            composer,
                -800958884, true,
                VerificationScreenContent(
                    onBackClick, fallbackName, secure, aliasRef, name, displayName, resolvedDurationText, contactId,
                    isVanishModeEnabled, isPushToTalkActive, onStorageClick, onVerifyIdentityClick, isBlocked,
                    mutableTtl, showDeleteDialog, isEditingLocked, showTtlDialog, isTypingActive,
                    onDeleteConversation, onAliasChangeRef as (String?) -> Unit, isBlockLoading, onToggleBlock
                )
        )
        runComposable(composer, 0) { Scaffold(containerColor = Color(ColorPalette.colorSlotB.toULong())) { scaffoldBody.invoke(it, currentComposer, 0) } }
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            ContactDetailsContent(
                contactId, name, secure, displayName, aliasRef, onAliasChangeRef, isBlocked, isBlockLoading,
                onToggleBlock, onBackClick, onVerifyIdentityClick, onDeleteConversation, onStorageClick,
                c, changed or 1, changed1, changed2
            )
        }
    }
}

fun ChatListScreen(
    modifier: Modifier,
    onContactClick: (String) -> Unit,
    onFileClick: () -> Unit,
    onQrCodeClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-1284791854)

    var effectiveModifier = if (changed and 6 == 0) {
        (if (composer.changed(modifier)) 4 else 2) or changed
    } else {
        changed
    }

    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changedInstance(onContactClick)) 32 else 16)
    }

    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changedInstance(onFileClick)) 256 else 128)
    }

    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changedInstance(onQrCodeClick)) 2048 else 1024)
    }

    // 1170 is 0x492. All four slots need their low flag set and bit 0 clear.
    if (effectiveModifier and 0x493 == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        /* Library code inlined here (lifecycle-viewmodel-compose's viewModel), not built (the library's own copy runs):
        // Without a ViewModelStoreOwner in scope, this throws IllegalStateException instead of
        // building the view model.
        val owner = m6.a_2.a(composer)
            ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

        // Creation extras come from the owner's default factory when it has one. Otherwise the
        // fallback l6.a_2.b is used.
        val extras = if (owner is androidx.lifecycle.HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            l6.a_2.b
        }

        val homeViewModel = s6.e_2.S(hh.e_2::class, owner, null, extras, composer) as hh.e_2
        */
        val homeViewModel = composableValue(composer) { viewModel<HomeViewModel>() }

        val contacts = composableValue(composer) { homeViewModel.contacts.collectAsState() }
        val files = composableValue(composer) { homeViewModel.uiState.collectAsState() }

        composer.startReplaceGroup(1600477442)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder = composer.P()
        val empty = m2.m_2.a
        if (stateHolder === empty) {
            stateHolder = m2.s_2.s(false)
            composer.m0(stateHolder)
        }
        val showNotificationDialog = stateHolder as m2.y0_2
        */
        val empty = Composer.Empty
        val showNotificationDialog = composer.cache(false) { mutableStateOf(false) } as MutableState<Any?>
        composer.endReplaceGroup()

        /* Library code inlined here (Compose's rememberCoroutineScope), not built (the library's own copy runs):
        var scopeHolder = composer.P()
        if (scopeHolder === empty) {
            scopeHolder = m2.k0_2.h(composer)
            composer.m0(scopeHolder)
        }
        val scope = scopeHolder as CoroutineScope
        */
        val scope = composableValue(composer) { rememberCoroutineScope() }

        val fillModifier = Modifier.fillMaxSize()
        val rootModifier = modifier.then(fillModifier)
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val measurePolicy = j1.p_2.d(a3.d_2.a, false)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val composedModifier = a3.a_2.c(rootModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, composedModifier, composer)
        */
        val measurePolicy = LayoutNodes.box(Alignment.TopStart, false)
        LayoutNodes.startNode(composer, measurePolicy, rootModifier)

        val isShowing = showNotificationDialog.value as Boolean
        composer.startReplaceGroup(1059223307)
        // The refresh callback is rebuilt when either the scope or the view model instance
        // changes.
        val invalidateRefresh = composer.changedInstance(scope) or composer.changedInstance(homeViewModel)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var refreshHolder = composer.P()
        if (invalidateRefresh || refreshHolder === empty) {
            refreshHolder = yh.b_2(scope, homeViewModel, showNotificationDialog, 1)
            composer.m0(refreshHolder)
        }
        val onRefresh = refreshHolder as () -> Unit
        */
        val onRefresh = composer.cache(invalidateRefresh) { yh.b_2(scope, homeViewModel, showNotificationDialog, 1) } as () -> Unit
        composer.endReplaceGroup()

        val listBody = composableLambda(composer, -106531598, true, bi.j1_2(onContactClick, onFileClick, onQrCodeClick, contacts, files))
        runComposable(composer, 0) { PullToRefreshBox(isShowing, onRefresh, fillModifier) { listBody.invoke(this, currentComposer, 0) } }

        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            ChatListScreen(modifier, onContactClick, onFileClick, onQrCodeClick, c, changed or 1)
        }
    }
}

fun DeletedMessageNotice(changed: Int, composer: Composer, isOwner: Boolean) {
    composer.startRestartGroup(1612231735)

    // The slot is filled unconditionally here: this overwrites whatever the caller put in bits
    // 1-2.
    val effectiveModifier = changed or (if (composer.changed(isOwner)) 4 else 2)

    if (effectiveModifier and 3 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val measurePolicy = j1.l1_2.a(j1.i.g(ii.e_2.b), a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val baseModifier = a3.p_2.a
        val padding = a3.a_2.c(baseModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, padding, composer)
        */
        val measurePolicy = LayoutNodes.row(Arrangement.spacedBy(Dimensions.b), Alignment.CenterVertically, composer, 54)
        val baseModifier = Modifier
        LayoutNodes.startNode(composer, measurePolicy, baseModifier)

        val icon = Icons.Outlined.Block
        val tint = ColorPalette.colorSlotH
        runComposable(composer, 0) { Icon(icon, null, baseModifier.size(Dimens.h), Color(tint.toULong())) }

        // isOwner picks between chat_msg_deleted_by_me and chat_msg_deleted_by_other.
        val contentDesc = if (isOwner) {
            mh.b_2.i(composer, 680501009, R.string.chat_msg_deleted_by_me, composer, false)
        } else {
            mh.b_2.i(composer, 680503092, R.string.chat_msg_deleted_by_other, composer, false)
        }

        runComposable(composer, 0) { Text(contentDesc, color = Color(tint.toULong()), style = TextStyles.textStyleI.copy(fontStyle = FontStyle.Italic)) }
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> DeletedMessageNotice(changed or 1, c, isOwner) }
    }
}

fun InfoNotice(label: String, composer: Composer, changed: Int) {
    composer.startRestartGroup(-501427051)

    val effectiveModifier = changed or (if (composer.changed(label)) 4 else 2)

    if (effectiveModifier and 3 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val boxModifier = Modifier.fillMaxSize().padding(Dimensions.f)
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val measurePolicy = j1.p_2.d(a3.d_2.e, false)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val padding = a3.a_2.c(boxModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, padding, composer)
        */
        val measurePolicy = LayoutNodes.box(Alignment.Center, false)
        LayoutNodes.startNode(composer, measurePolicy, boxModifier)

        runComposable(composer, 0) { Text(label, color = Color(ColorPalette.colorSlotH.toULong()), style = TextStyles.textStyleH) }
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> InfoNotice(label, c, changed or 1) }
    }
}

fun MessageBubble(
    msg: ChatMessageUI,
    showDateHeader: Boolean,
    isNewMessage: Boolean,
    isHighlighted: Boolean,
    showTime: Boolean,
    onFileClick: () -> Unit,
    onAvatarClick: () -> Unit,
    onReply: (String) -> Unit,
    onSwipeStart: () -> Unit,
    onCopyFile: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-790243511)

    // Every slot is recomputed here regardless of the caller's value, so the caller's hints add
    // bits but never suppress a check.
    val effectiveModifier = changed or
            (if (composer.changedInstance(msg)) 4 else 2) or
            (if (composer.changed(showDateHeader)) 32 else 16) or
            (if (composer.changed(isNewMessage)) 256 else 128) or
            (if (composer.changed(isHighlighted)) 2048 else 1024) or
            (if (composer.changed(showTime)) 16384 else 8192) or
            (if (composer.changedInstance(onFileClick)) 131072 else 65536) or
            (if (composer.changedInstance(onAvatarClick)) 1048576 else 524288) or
            (if (composer.changedInstance(onReply)) 8388608 else 4194304) or
            (if (composer.changedInstance(onSwipeStart)) 67108864 else 33554432) or
            (if (composer.changedInstance(onCopyFile)) 536870912 else 268435456)

    // 306783378 is 0x12492492: all ten slots must have their low flag set and bit 0 must be clear.
    if (effectiveModifier and 0x12492493 == 306783378 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val senderLabel = msg.isFromMe

        composer.startReplaceGroup(1886615050)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var emptyStateValue = composer.P()
        val empty = m2.m_2.a
        if (emptyStateValue === empty) {
            // Messages that arrived within the last half second animate in
            emptyStateValue = System.currentTimeMillis() - msg.timestamp < 500L
            composer.m0(emptyStateValue)
        }
        val rememberedComputedCheckAnimEnabled = emptyStateValue as Boolean
        */
        val empty = Composer.Empty
        val rememberedComputedCheckAnimEnabled = composer.cache(false) { System.currentTimeMillis() - msg.timestamp < 500L }
        composer.endReplaceGroup()

        composer.startReplaceGroup(1886617685)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateHolder = composer.P()
        if (stateHolder === empty) {
            // New messages start hidden and old ones start visible. That start value drives the
            // alpha (0 to 1) and the 20-unit slide (20 to 0) below.
            stateHolder = m2.s_2.s(!rememberedComputedCheckAnimEnabled)
            composer.m0(stateHolder)
        }
        val visibleAnimated = stateHolder as m2.y0_2
        */
        val visibleAnimated = composer.cache(false) { mutableStateOf(!rememberedComputedCheckAnimEnabled) } as MutableState<Any?>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1886619793)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var rememberedEffect = composer.P()
        if (rememberedEffect === empty) {
            rememberedEffect = mh.n(rememberedComputedCheckAnimEnabled, visibleAnimated, null, 1)
            composer.m0(rememberedEffect)
        }
        val appearEffect = rememberedEffect as suspend CoroutineScope.() -> Unit
        */
        val appearEffect = composer.cache(false) { mh.n(rememberedComputedCheckAnimEnabled, visibleAnimated, null, 1) } as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()

        runComposable(composer, 0) { LaunchedEffect(Unit, appearEffect) }

        val alphaAnimatable = composableValue(composer) { animateFloatAsState(
            if (visibleAnimated.value as Boolean) 1.0f else 0.0f, label = "alpha"
        ) }
        val translationYAnimatable = composableValue(composer) { animateDpAsState(
            if (visibleAnimated.value as Boolean) 0.dp else 20.dp, label = "slide"
        ) }

        // Highlighted takes precedence over new. Neither gives h3.s_2.f. Color changes animate
        // over 300 ms.
        val highlightColortoken = composableValue(composer) { animateColorAsState(
            when {
                isHighlighted -> Color(ColorPalette.colorSlotF.toULong()).copy(alpha = 0.15f)
                isNewMessage -> Color.White.copy(alpha = 0.2f)
                else -> Color.Transparent
            },
            tween(300),
            "highlight"
        ) }

        val veil = if (senderLabel) BubbleSide.Mine else BubbleSide.Other
        val unknownSender = composableValue(composer) { stringResource(R.string.chat_unknown_sender) }
        val replyToId = msg.replyToId
        composer.startReplaceGroup(1886650483)
        val replyPreview: ReplyPreviewData?
        if (replyToId == null) {
            replyPreview = null
        } else {
            val replySenderName = msg.replyToSender ?: unknownSender
            val replyContentText = msg.replyToContent ?: ""

            composer.startReplaceGroup(1492988662)
            // The reply callback is rebuilt when showTime's slot is 4 (0xe000 == 16384), when
            // onReply's slot is 4 (0x1c00000 == 8388608), or when replyToId changes.
            val invalidationKeysChanged = (effectiveModifier and 0xe000 == 16384) or
                    (effectiveModifier and 0x1c00000 == 8388608) or
                    composer.changed(replyToId)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var computedCallbackRef = composer.P()
            if (invalidationKeysChanged || computedCallbackRef === empty) {
                computedCallbackRef = ReplyClickAction(showTime, onReply, replyToId, 0)
                composer.m0(computedCallbackRef)
            }
            val onReplyPreviewClick = computedCallbackRef as () -> Unit
            */
            val onReplyPreviewClick = composer.cache(invalidationKeysChanged) { ConditionalAction(showTime, onReply, replyToId, 0) } as () -> Unit
            composer.endReplaceGroup()

            replyPreview = ReplyPreviewData(replySenderName, replyContentText, onReplyPreviewClick)
        }
        composer.endReplaceGroup()

        // This is true only for a non-voice file with a local URI whose MIME type passes cg.b_2.j.
        val originationMediaFile = if (msg.isFile && !msg.isVoiceMessage) {
            MimeTypes.isPreviewableMimeType(msg.fileMimeType) && msg.localUri != null
        } else {
            false
        }

        val baseModifier = Modifier
        val backgroundModifier = baseModifier.fillMaxWidth().background(
            highlightColortoken.value,
            RectangleShape
        )

        composer.startReplaceGroup(1886681965)
        // The click callback depends only on showTime (0xe000) and onCopyFile (0x70000000 ==
        // 536870912).
        val invalidateClick = (effectiveModifier and 0xe000 == 16384) or
                (effectiveModifier and 0x70000000 == 536870912)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var rememberedClick = composer.P()
        if (invalidateClick || rememberedClick === empty) {
            rememberedClick = e1.h_2(showTime, onCopyFile, 6)
            composer.m0(rememberedClick)
        }
        val onBubbleClick = rememberedClick as () -> Unit
        */
        val onBubbleClick = composer.cache(invalidateClick) { e1.h_2(showTime, onCopyFile, 6) } as () -> Unit
        composer.endReplaceGroup()

        val clickableModifier = backgroundModifier.combinedClickable(onLongClick = onSwipeStart, onClick = onBubbleClick).padding(
            horizontal = (if (isNewMessage || isHighlighted) 8f else 0f).dp
        )

        composer.startReplaceGroup(1886688434)
        // The layer block is recreated whenever either animated value object changes.
        val invalidateLayer = composer.changed(alphaAnimatable) or composer.changed(translationYAnimatable)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var rememberedLayer = composer.P()
        if (invalidateLayer || rememberedLayer === empty) {
            rememberedLayer = ka.v_2(23, alphaAnimatable, translationYAnimatable)
            composer.m0(rememberedLayer)
        }
        val layerBlock = rememberedLayer as (Any?) -> Unit
        */
        val layerBlock = composer.cache(invalidateLayer) { ka.v_2(23, alphaAnimatable, translationYAnimatable) } as GraphicsLayerScope.() -> Unit
        composer.endReplaceGroup()

        val bubbleModifier = clickableModifier.graphicsLayer(layerBlock)
        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val composedModifier = a3.a_2.c(bubbleModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        val setPolicy = a4.f_2.e
        m2.s_2.z(setPolicy, measurePolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, compositionLocals, composer)
        val setCompositeHash = a4.f_2.f
        m2.s_2.p(composer, hashCode, setCompositeHash)
        val applyChanges = a4.f_2.g
        m2.s_2.v(composer, applyChanges)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, composedModifier, composer)
        */
        val measurePolicy = LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0)
        LayoutNodes.startNode(composer, measurePolicy, bubbleModifier)

        // An incoming message with showDateHeader gets the avatar row layout. Every other message
        // renders its body directly.
        val highlightRecipient = !senderLabel && showDateHeader

        composer.startReplaceGroup(203915495)
        // Only the exact string "forwarded" shows the forwarded badge.
        val hasForwardedBadges = msg.forwardedFrom == "forwarded"
        // The lock notice is shown only on incoming messages.
        val blockedByLockPolicy = msg.transferLocked && !senderLabel
        val resultComposableTile: ComposableLambda?
        if (!hasForwardedBadges && !blockedByLockPolicy) {
            composer.endReplaceGroup()
            resultComposableTile = null
        } else {
            resultComposableTile = composableLambda(
                composer, -810010518, true,
                StatusOverlay(hasForwardedBadges, blockedByLockPolicy)
            )
            composer.endReplaceGroup()
        }

        composer.startReplaceGroup(1493028523)
        // The header is built only when the avatar row is used or a badge tile exists.
        val composableVanillaLogic = if (!highlightRecipient && resultComposableTile == null) {
            null
        } else {
            composableLambda(composer, 1588193870, true, ChatMessageComposable(highlightRecipient, msg, resultComposableTile))
        }
        composer.endReplaceGroup()

        val veil_3 = composableLambda(
            composer, 2126160269, true,
            BubbleBodyContent(
                veil, msg, replyPreview, senderLabel, showTime, onAvatarClick, originationMediaFile,
                onCopyFile, onSwipeStart, composableVanillaLogic, onFileClick
            )
        )

        if (highlightRecipient) {
            composer.startReplaceGroup(-959146149)
            val rowModifier = baseModifier.fillMaxWidth()
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = j1.l1_2.a(j1.i.a, a3.d_2.Y, composer, 48)
            val rowHashCode = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowComposedModifier = a3.a_2.c(rowModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setPolicy, rowPolicy, composer)
            m2.s_2.z(setLocals, rowLocals, composer)
            a1.a_2.u(rowHashCode, composer, setCompositeHash, composer, applyChanges)
            m2.s_2.z(setModifier, rowComposedModifier, composer)
            */
            val rowPolicy = LayoutNodes.row(Arrangement.Start, Alignment.Bottom, composer, 48)
            LayoutNodes.startNode(composer, rowPolicy, rowModifier)

            runComposable(composer, 0) { Avatar(
                msg.sender, 32.dp, baseModifier.padding(start = Dimensions.d, bottom = Dimensions.b)
            ) }

            /* Library code inlined here (Compose's RowScope.weight), not built (the library's own copy runs):
            if (!(1.0f > 0.0)) {
                k1.a_2.a("invalid weight; must be greater than zero")
            }
            val weightModifier = j1.w0_2(1.0f, true)
            */
            val weightModifier = LayoutNodes.weight(1.0f, true)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.a, false)
            val boxHashCode = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxComposedModifier = a3.a_2.c(weightModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(setPolicy, boxPolicy, composer)
            m2.s_2.z(setLocals, boxLocals, composer)
            a1.a_2.u(boxHashCode, composer, setCompositeHash, composer, applyChanges)
            m2.s_2.z(setModifier, boxComposedModifier, composer)
            */
            val boxPolicy = LayoutNodes.box(Alignment.TopStart, false)
            LayoutNodes.startNode(composer, boxPolicy, weightModifier)

            veil_3.invoke(composer, 6)

            // The three closes pair with the inner box, the row and the b0 group, in that order.
            /* Library code inlined here (Compose's Box and Row), not built (the library's own copy runs):
            composer.p(true)
            composer.p(true)
            */
            composer.endNode()
            composer.endNode()
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-958744234)
            veil_3.invoke(composer, 6)
            composer.endReplaceGroup()
        }

        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            MessageBubble(
                msg, showDateHeader, isNewMessage, isHighlighted, showTime, onFileClick, onAvatarClick,
                onReply, onSwipeStart, onCopyFile, c, changed or 1
            )
        }
    }
}

fun MessageContent(
    ui: ChatMessageUI,
    dataMessageIdFile: Long,
    highlightRecipient: Boolean,
    onCopyFile: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-998260920)

    var effectiveModifier = if (changed and 6 == 0) (if (composer.changedInstance(ui)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changed(dataMessageIdFile)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changed(highlightRecipient)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changedInstance(onCopyFile)) 2048 else 1024)
    }

    if (effectiveModifier and 0x493 == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val hasApk = if (ui.isFile && !ui.isVoiceMessage) {
            MimeTypes.isPreviewableMimeType(ui.fileMimeType) && ui.localUri != null
        } else {
            false
        }

        // Deleted-for-everyone wins over every other state, including view-once.
        if (ui.deletedForEveryone) {
            composer.startReplaceGroup(898945211)
            DeletedMessageNotice(0, composer, ui.isFromMe)
            composer.endReplaceGroup()
        } else {
            val baseModifier = Modifier
            // The branch order matters: an opened view-once message shows only the label, even
            // when it is outgoing.
            if (ui.viewOnce && ui.viewOnceOpened) {
                composer.startReplaceGroup(899097080)
                ViewOnceOpenedLabel(
                    dataMessageIdFile, baseModifier.padding(Dimensions.c), composer,
                    effectiveModifier shr 3 and 0xe or 0x30
                )
                composer.endReplaceGroup()
            } else if (ui.viewOnce && ui.isFromMe && ui.status != MessageStatus.SENDING) {
                composer.startReplaceGroup(899404383)
                ViewOnceSentMessage(
                    ui, dataMessageIdFile, baseModifier.padding(Dimensions.c), composer,
                    effectiveModifier and 0x70 or (effectiveModifier and 0xe or 0x180)
                )
                composer.endReplaceGroup()
            } else {
                val empty = Composer.Empty
                if (ui.viewOnce && !ui.isFromMe) {
                    composer.startReplaceGroup(899694233)
                    composer.startReplaceGroup(-1633541493)
                    // The remembered click is rebuilt when highlightRecipient's slot (0x380 ==
                    // 256) or onCopyFile's slot (0x1c00 == 2048) is 4.
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var rememberedViewOnceClick = composer.P()
                    if (invalidateOnCopyFile || rememberedViewOnceClick === empty) {
                        rememberedViewOnceClick = e1.h_2(highlightRecipient, onCopyFile, 7)
                        composer.m0(rememberedViewOnceClick)
                    }
                    val onViewOnceClick = rememberedViewOnceClick as () -> Unit
                    */
                    val onViewOnceClick = composer.cache(invalidateOnCopyFile) { e1.h_2(highlightRecipient, onCopyFile, 7) } as () -> Unit
                    composer.endReplaceGroup()

                    ViewOnceMessage(
                        ui, dataMessageIdFile, onViewOnceClick, baseModifier.padding(Dimensions.c), composer,
                        effectiveModifier and 0xe or 0xc00 or (effectiveModifier and 0x70)
                    )
                    composer.endReplaceGroup()
                } else if (ui.isVoiceMessage) {
                    composer.startReplaceGroup(900009286)
                    MediaMessage(ui, dataMessageIdFile, highlightRecipient, onCopyFile, composer, effectiveModifier and 0x1ffe)
                    composer.endReplaceGroup()
                } else if (ui.isFile && hasApk) {
                    composer.startReplaceGroup(900326850)
                    composer.startReplaceGroup(-1633521333)
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var rememberedClick = composer.P()
                    if (invalidateOnCopyFile || rememberedClick === empty) {
                        rememberedClick = e1.h_2(highlightRecipient, onCopyFile, 8)
                        composer.m0(rememberedClick)
                    }
                    val onAttachmentClick = rememberedClick as () -> Unit
                    */
                    val onAttachmentClick = composer.cache(invalidateOnCopyFile) { e1.h_2(highlightRecipient, onCopyFile, 8) } as () -> Unit
                    composer.endReplaceGroup()

                    renderFileAttachment(ui, dataMessageIdFile, onAttachmentClick, null, composer, effectiveModifier and 0x7e)
                    composer.endReplaceGroup()
                } else if (ui.isFile) {
                    composer.startReplaceGroup(900566914)
                    composer.startReplaceGroup(-1633513589)
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var rememberedClick = composer.P()
                    if (invalidateOnCopyFile || rememberedClick === empty) {
                        rememberedClick = e1.h_2(highlightRecipient, onCopyFile, 9)
                        composer.m0(rememberedClick)
                    }
                    val onAttachmentClick = rememberedClick as () -> Unit
                    */
                    val onAttachmentClick = composer.cache(invalidateOnCopyFile) { e1.h_2(highlightRecipient, onCopyFile, 9) } as () -> Unit
                    composer.endReplaceGroup()

                    renderFileAttachment(ui, dataMessageIdFile, onAttachmentClick, null, composer, effectiveModifier and 0x7e)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(900839869)
                    // Only a leading "SYSTEM:" is removed. Example: "SYSTEM:joined" shows
                    // "joined".
                    val cleanText = if (ui.text.startsWith("SYSTEM:")) {
                        ui.text.removePrefix("SYSTEM:")
                    } else {
                        ui.text
                    }

                    runComposable(composer, 0) { MentionText(cleanText, Color(dataMessageIdFile.toULong()), ui.isFromMe) }

                    composer.endReplaceGroup()
                }
            }
        }
    }

    val endRestartGroup = composer.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.updateScope { c, _ ->
            MessageContent(ui, dataMessageIdFile, highlightRecipient, onCopyFile, c, changed or 1)
        }
    }
}

fun ContactsList(
    contacts: List<ContactUI>,
    isOwner: Boolean,
    modifier: Modifier,
    onContactClick: (String) -> Unit,
    onClearSingleContact: () -> Unit,
    onClearAllContacts: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-1737201415)

    // The modifier slot is fixed at 0x180, so modifier never blocks the skip test.
    val effectiveModifier = changed or
            (if (composer.changedInstance(contacts)) 4 else 2) or
            (if (composer.changed(isOwner)) 32 else 16) or
            0x180 or
            (if (composer.changedInstance(onContactClick)) 2048 else 1024) or
            (if (composer.changedInstance(onClearSingleContact)) 16384 else 8192) or
            (if (composer.changedInstance(onClearAllContacts)) 131072 else 65536)

    val loopModifier: Modifier
    if (0x12493 and effectiveModifier == 74898 && composer.skipping) {
        composer.skipToGroupEnd()
        loopModifier = modifier
    } else {
        val contextNode = composableValue(composer) { LocalContext.current }
        composer.startReplaceGroup(1835244292)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var stateField1 = composer.P()
        val empty = m2.m_2.a
        if (stateField1 === empty) {
            stateField1 = m2.s_2.s("")
            composer.m0(stateField1)
        }
        val activeFilterQueryState = stateField1 as m2.y0_2
        */
        val empty = Composer.Empty
        val activeFilterQueryState = composer.cache(false) { mutableStateOf("") } as MutableState<Any?>
        composer.endReplaceGroup()

        val currentQuery = activeFilterQueryState.value as String
        composer.startReplaceGroup(1835246090)
        // The filtered list is recomputed only when the query text or the contacts list changes.
        val invalidateFilterList = composer.changed(currentQuery) or composer.changed(contacts)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var filteredList = composer.P()
        if (invalidateFilterList || filteredList === empty) {
            // A blank query keeps every contact. Otherwise the name must contain the query
            // ignoring case: "ann" matches "Joanna".
            filteredList = if ((activeFilterQueryState.value as String).isBlank()) {
                contacts
            } else {
                contacts.filter { it.name.contains(activeFilterQueryState.value as String, ignoreCase = true) }
            }
            composer.m0(filteredList)
        }
        val displayList = filteredList as List<ContactUI>
        */
        val displayList = composer.cache(invalidateFilterList) { if ((activeFilterQueryState.value as String).isBlank()) contacts else contacts.filter { it.name.contains(activeFilterQueryState.value as String, ignoreCase = true) } } as List<ContactUI>
        composer.endReplaceGroup()

        // Contacts with a blank id are dropped from both the verified and unverified lists.
        val trustedContacts = displayList.filter { !it.id.isBlank() }
        val signalClient: ICryptoEngine = QuantumCryptoEngine

        // A contact counts as verified when the stored fingerprint matches the current one
        val pinnedContacts = ArrayList<ContactUI>()
        for (element in trustedContacts) {
            val cId = element.id
            val cFp = signalClient.getContactIdentityFingerprint(element.id)
            val isVerified = if (cFp != null && !cFp.isBlank()) {
                // A null or blank fingerprint is never verified. A key change makes the stored
                // "fp_<id>" differ, which moves the contact to the unverified list.
                contextNode.getSharedPreferences("verification_prefs", 0).getString("fp_$cId", null) == cFp
            } else {
                false
            }
            if (isVerified) pinnedContacts.add(element)
        }

        val unverifiedContacts = ArrayList<ContactUI>()
        // This second pass keeps the list order. Each contact lands in exactly one list as long as
        // both fingerprint reads agree.
        for (element in trustedContacts) {
            val cId = element.id
            val cFp = signalClient.getContactIdentityFingerprint(element.id)
            val isVerified = if (cFp != null && !cFp.isBlank()) {
                contextNode.getSharedPreferences("verification_prefs", 0).getString("fp_$cId", null) == cFp
            } else {
                false
            }
            if (!isVerified) unverifiedContacts.add(element)
        }

        val layoutPlain = Modifier.fillMaxSize()
        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val padding = a3.a_2.c(layoutPlain, composer)
        val composeUiNode = a4.f_2.b

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        val setPolicy = a4.f_2.e
        m2.s_2.z(setPolicy, measurePolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, compositionLocals, composer)
        val setCompositeHash = a4.f_2.f
        m2.s_2.p(composer, hashCode, setCompositeHash)
        val applyChanges = a4.f_2.g
        m2.s_2.v(composer, applyChanges)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, padding, composer)
        */
        val measurePolicy = LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0)
        LayoutNodes.startNode(composer, measurePolicy, layoutPlain)

        runComposable(composer, 0) { ScreenTitle(stringResource(R.string.contacts_tab_title)) }

        val baseModifier = Modifier
        runComposable(composer, 0) { Spacer(baseModifier.height(Dimensions.c)) }

        val horizontalPadding = Dimensions.e
        val paddingHorizontal = baseModifier.padding(horizontal = horizontalPadding)
        val topStart = Alignment.TopStart
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val boxPolicy = j1.p_2.d(topStart, false)
        val boxHashCode = composer.T.hashCode()
        val boxLocals = composer.l()
        val boxPadding = a3.a_2.c(paddingHorizontal, composer)

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        m2.s_2.z(setPolicy, boxPolicy, composer)
        m2.s_2.z(setLocals, boxLocals, composer)
        a1.a_2.u(boxHashCode, composer, setCompositeHash, composer, applyChanges)
        m2.s_2.z(setModifier, boxPadding, composer)
        */
        val boxPolicy = LayoutNodes.box(topStart, false)
        LayoutNodes.startNode(composer, boxPolicy, paddingHorizontal)

        val queryVal = activeFilterQueryState.value as String
        composer.startReplaceGroup(1031685367)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var queryUpdateLambda = composer.P()
        if (queryUpdateLambda === empty) {
            queryUpdateLambda = { value: String -> activeFilterQueryState.value = value }
            composer.m0(queryUpdateLambda)
        }
        val filterUpdater = queryUpdateLambda as (String) -> Unit
        */
        val filterUpdater = composer.cache(false) { { value: String -> activeFilterQueryState.value = value } }
        composer.endReplaceGroup()

        val hintText = composableValue(composer) { stringResource(R.string.contacts_search_placeholder) }
        runComposable(composer, 0) { SearchField(queryVal, filterUpdater, hintText, null) }
        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()

        runComposable(composer, 0) { Spacer(baseModifier.height(Dimensions.d)) }

        /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
        val box2Policy = j1.p_2.d(topStart, false)
        val box2HashCode = composer.T.hashCode()
        val box2Locals = composer.l()
        val box2Modifier = a3.a_2.c(layoutPlain, composer)

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        m2.s_2.z(setPolicy, box2Policy, composer)
        m2.s_2.z(setLocals, box2Locals, composer)
        a1.a_2.u(box2HashCode, composer, setCompositeHash, composer, applyChanges)
        m2.s_2.z(setModifier, box2Modifier, composer)
        */
        val box2Policy = LayoutNodes.box(topStart, false)
        LayoutNodes.startNode(composer, box2Policy, layoutPlain)

        // The owner branch tests the unfiltered list. A search with no hits on a non-empty list
        // falls through to the no-results notice.
        if (isOwner && contacts.isEmpty()) {
            composer.startReplaceGroup(1917778642)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val emptyBoxPolicy = j1.p_2.d(a3.d_2.e, false)
            val emptyBoxHashCode = composer.T.hashCode()
            val emptyBoxLocals = composer.l()
            val emptyBoxModifier = a3.a_2.c(layoutPlain, composer)

            composer.f0()
            if (composer.S) {
                composer.k(composeUiNode)
            } else {
                composer.p0()
            }

            m2.s_2.z(setPolicy, emptyBoxPolicy, composer)
            m2.s_2.z(setLocals, emptyBoxLocals, composer)
            a1.a_2.u(emptyBoxHashCode, composer, setCompositeHash, composer, applyChanges)
            m2.s_2.z(setModifier, emptyBoxModifier, composer)
            */
            val emptyBoxPolicy = LayoutNodes.box(Alignment.Center, false)
            LayoutNodes.startNode(composer, emptyBoxPolicy, layoutPlain)

            runComposable(composer, 0) { CircularProgressIndicator(color = Color(ColorPalette.colorSlotF.toULong())) }
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            composer.endReplaceGroup()
        } else if (displayList.isEmpty()) {
            composer.startReplaceGroup(1918021930)
            val groupKey: Int
            val resId: Int
            // A non-blank query shows empty_no_results, and a blank one shows contacts_empty.
            if (!(activeFilterQueryState.value as String).isBlank()) {
                groupKey = 1031705836
                resId = R.string.empty_no_results
            } else {
                groupKey = 1031708106
                resId = R.string.contacts_empty
            }
            InfoNotice(mh.b_2.i(composer, groupKey, resId, composer, false), composer, 0)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(1918357474)
            val innerParams = PaddingValues(bottom = Dimensions.i)
            composer.startReplaceGroup(1031718177)
            // The list body is rebuilt when onClearAllContacts' slot (0x70000) or onContactClick's
            // slot (0x1c00) is 4, or when either partition list changes.
            val invalidateListContent = (effectiveModifier and 0x70000 == 131072) or
                    composer.changedInstance(pinnedContacts) or
                    (effectiveModifier and 0x1c00 == 2048) or
                    composer.changedInstance(unverifiedContacts)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var listContent = composer.P()
            if (invalidateListContent || listContent === empty) {
                val content = a2.a_2(
                    pinnedContacts, unverifiedContacts, activeFilterQueryState, onClearAllContacts, onContactClick, 8
                )
                composer.m0(content)
                listContent = content
            }
            val listBody = listContent as (Any?) -> Unit
            */
            // a2.a_2 is DispatchFunction (its kind 8: the same five values, the kind last).
            val listBody = composer.cache(invalidateListContent) { DispatchFunction(8, pinnedContacts, unverifiedContacts, activeFilterQueryState, onClearAllContacts, onContactClick) } as LazyListScope.() -> Unit
            composer.endReplaceGroup()

            runComposable(composer, 0) { LazyColumn(contentPadding = innerParams, content = listBody) }
            composer.endReplaceGroup()
        }

        val localizedLabel = composableValue(composer) { stringResource(R.string.contacts_add) }
        val bottomCenter = Alignment.BottomCenter
        // `shr 9 and 0x70` moves onClearSingleContact's slot (bits 13-15) into the button's second
        // slot. The button's own onClick is that callback.
        runComposable(composer, 0) { PillButton(
            localizedLabel,
            onClearSingleContact,
            LayoutNodes.align(baseModifier, bottomCenter).padding(horizontalPadding),
            null
        ) }

        /* Library code inlined here (Compose's Box and Column), not built (the library's own copy runs):
        composer.p(true)
        composer.p(true)
        */
        composer.endNode()
        composer.endNode()
        loopModifier = baseModifier
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            ContactsList(
                contacts, isOwner, loopModifier, onContactClick, onClearSingleContact, onClearAllContacts,
                c, changed or 1
            )
        }
    }
}

fun ViewOnceIcon(
    tintColor: Long,
    isOutgoing: Boolean,
    iconSizeDp: Float,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(693361699)

    var changedCheck = if (changed and 6 == 0) (if (composer.changed(tintColor)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        changedCheck = changedCheck or (if (composer.changed(isOutgoing)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        changedCheck = changedCheck or (if (composer.changed(iconSizeDp)) 256 else 128)
    }

    if (changedCheck and 0x93 == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val imageVector: ImageVector
        if (isOutgoing) {
            /* Library code inlined here (material-icons' Icons.Outlined.LooksOne), not built (the library's own copy runs):
            // The outlined vector is built on first use only, then stored in jk.a_2.h and shared
            // by every later call.
            var cachedVector = jk.a_2.h
            if (cachedVector == null) {
                val builder = n3.e_2("Outlined.LooksOne", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                val painter = h3.p0_2(h3.s_2.b)
                val pathBuilder = a1.a_2.i(19.0f, 3.0f, 5.0f, 3.0f)
                pathBuilder.c(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                pathBuilder.m(14.0f)
                pathBuilder.c(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                pathBuilder.e(14.0f)
                pathBuilder.c(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                pathBuilder.f(21.0f, 5.0f)
                pathBuilder.c(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                a1.a_2.x(pathBuilder, 19.0f, 19.0f, 5.0f, 19.0f)
                pathBuilder.f(5.0f, 5.0f)
                pathBuilder.e(14.0f)
                pathBuilder.m(14.0f)
                pathBuilder.a()
                pathBuilder.h(12.0f, 17.0f)
                pathBuilder.e(2.0f)
                pathBuilder.f(14.0f, 7.0f)
                pathBuilder.e(-4.0f)
                pathBuilder.m(2.0f)
                pathBuilder.e(2.0f)
                pathBuilder.a()
                n3.e_2.a(builder, pathBuilder.a, painter)

                cachedVector = builder.b()
                jk.a_2.h = cachedVector
            }
            imageVector = cachedVector
            */
            imageVector = Icons.Outlined.LooksOne
        } else {
            imageVector = Icons.Filled.LooksOne
        }

        runComposable(composer, 0) { Icon(
            imageVector,
            stringResource(R.string.chat_cd_view_once),
            Modifier.size(iconSizeDp.dp),
            Color(tintColor.toULong())
        ) }
    }

    val recomposeTail = composer.endRestartGroup()
    if (recomposeTail != null) {
        recomposeTail.updateScope { c, _ -> ViewOnceIcon(tintColor, isOutgoing, iconSizeDp, c, changed or 1) }
    }
}

fun ViewOnceMessage(
    msg: ChatMessageUI,
    ownerId: Long,
    onClick: () -> Unit,
    messageModifier: Modifier,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(199425620)

    var changedCheck = if (changed and 6 == 0) (if (composer.changedInstance(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        changedCheck = changedCheck or (if (composer.changed(ownerId)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        changedCheck = changedCheck or (if (composer.changedInstance(onClick)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        changedCheck = changedCheck or (if (composer.changed(messageModifier)) 2048 else 1024)
    }

    if (changedCheck and 0x493 == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        composer.startReplaceGroup(-266946393)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var emptyCallback = composer.P()
        if (emptyCallback === m2.m_2.a) {
            emptyCallback = { }
            composer.m0(emptyCallback)
        }
        val safeNoOpHandler = emptyCallback as () -> Unit
        */
        val safeNoOpHandler = composer.cache(false) { { } }
        composer.endReplaceGroup()

        val updatedModifier = messageModifier.combinedClickable(onLongClick = safeNoOpHandler, onClick = onClick)

        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val rowPolicy = j1.l1_2.a(j1.i.a, a3.d_2.X, composer, 48)
        val rHashCode = composer.T.hashCode()
        val localsTree = composer.l()
        val targetMod = a3.a_2.c(updatedModifier, composer)
        val composeUiNode = a4.f_2.b

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        val setPolicy = a4.f_2.e
        m2.s_2.z(setPolicy, rowPolicy, composer)
        val setLocals = a4.f_2.d
        m2.s_2.z(setLocals, localsTree, composer)
        val setCompositeHash = a4.f_2.f
        m2.s_2.p(composer, rHashCode, setCompositeHash)
        val applyChanges = a4.f_2.g
        m2.s_2.v(composer, applyChanges)
        val setModifier = a4.f_2.c
        m2.s_2.z(setModifier, targetMod, composer)
        */
        val rowPolicy = LayoutNodes.row(Arrangement.Start, Alignment.CenterVertically, composer, 48)
        LayoutNodes.startNode(composer, rowPolicy, updatedModifier)

        // ownerId serves as the color for the icon and both texts. `shr 3 and 0xe` moves its slot
        // first, and 0x1b0 fills the slots of the two literal arguments.
        ViewOnceIcon(ownerId, false, 24f, composer, changedCheck shr 3 and 0xe or 0x1b0)

        val baseModifier = Modifier
        runComposable(composer, 0) { Box(baseModifier.size(Dimensions.c)) }

        /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
        val colPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
        val cHashCode = composer.T.hashCode()
        val cLocals = composer.l()
        val cMod = a3.a_2.c(baseModifier, composer)

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        m2.s_2.z(setPolicy, colPolicy, composer)
        m2.s_2.z(setLocals, cLocals, composer)
        a1.a_2.u(cHashCode, composer, setCompositeHash, composer, applyChanges)
        m2.s_2.z(setModifier, cMod, composer)
        */
        val colPolicy = LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0)
        LayoutNodes.startNode(composer, colPolicy, baseModifier)

        val artifactTitle = ViewOnceMessageText(msg, composer)
        val labelStyle
 = composableValue(composer) { MaterialTheme.typography.bodySmall }

        runComposable(composer, 0) { Text(artifactTitle, color = Color(ownerId.toULong()), fontWeight = FontWeight.SemiBold, style = labelStyle) }

        val interactionSummary = composableValue(composer) { stringResource(R.string.chat_tap_to_open) }
        val supportSize = composableValue(composer) { MaterialTheme.typography.labelSmall }

        // The second line reuses the same color at 0.6 and has no slot hints (0).
        runComposable(composer, 0) { Text(interactionSummary, color = Color(ownerId.toULong()).copy(alpha = 0.6f), style = supportSize) }

        /* Library code inlined here (Compose's Column and Row), not built (the library's own copy runs):
        composer.p(true)
        composer.p(true)
        */
        composer.endNode()
        composer.endNode()
    }

    val recomposeTail = composer.endRestartGroup()
    if (recomposeTail != null) {
        recomposeTail.updateScope { c, _ ->
            ViewOnceMessage(msg, ownerId, onClick, messageModifier, c, changed or 1)
        }
    }
}

fun ViewOnceSentMessage(
    msg: ChatMessageUI,
    tintColor: Long,
    modifier: Modifier,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-1080950936)

    var tagMaskedId = if (changed and 6 == 0) (if (composer.changedInstance(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        tagMaskedId = tagMaskedId or (if (composer.changed(tintColor)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        tagMaskedId = tagMaskedId or (if (composer.changed(modifier)) 256 else 128)
    }

    if (tagMaskedId and 0x93 == 146 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val layoutPolicy = j1.l1_2.a(j1.i.e, a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val modifierWithComposable = a3.a_2.c(modifier, composer)
        val composeUiNode = a4.f_2.b

        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, layoutPolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, modifierWithComposable, composer)
        */
        val layoutPolicy = LayoutNodes.row(Arrangement.Center, Alignment.CenterVertically, composer, 54)
        LayoutNodes.startNode(composer, layoutPolicy, modifier)

        // tintColor's slot moves to the first position, and 0x1b0 covers the literal false and
        // 24f.
        ViewOnceIcon(tintColor, false, 24f, composer, tagMaskedId shr 3 and 0xe or 0x1b0)

        runComposable(composer, 0) { Box(Modifier.size(Dimensions.c)) }

        val nestedText = ViewOnceMessageText(msg, composer)
        val currentStyle = composableValue(composer) { MaterialTheme.typography.bodySmall }

        runComposable(composer, 0) { Text(nestedText, color = Color(tintColor.toULong()), fontStyle = FontStyle.Italic, style = currentStyle) }

        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val recomposeTail = composer.endRestartGroup()
    if (recomposeTail != null) {
        recomposeTail.updateScope { c, _ -> ViewOnceSentMessage(msg, tintColor, modifier, c, changed or 1) }
    }
}

fun ViewOnceOpenedLabel(
    tintColor: Long,
    modifier: Modifier,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(388146222)

    var effectiveModifier = if (changed and 6 == 0) changed or (if (composer.changed(tintColor)) 4 else 2) else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.changed(modifier)) 32 else 16)
    }

    if (effectiveModifier and 0x13 == 18 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val mutedColor = Color(tintColor.toULong()).copy(alpha = 0.5f).value.toLong()

        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val measurePolicy = j1.l1_2.a(j1.i.e, a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val finalModifier = a3.a_2.c(modifier, composer)

        val composeUiNode = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(composeUiNode)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, finalModifier, composer)
        */
        val measurePolicy = LayoutNodes.row(Arrangement.Center, Alignment.CenterVertically, composer, 54)
        LayoutNodes.startNode(composer, measurePolicy, modifier)

        // 432 fills the slots for isOutgoing and the size. mutedColor's slot is left 0, so it is
        // always compared.
        ViewOnceIcon(mutedColor, true, 20f, composer, 432)

        runComposable(composer, 0) { Box(Modifier.size(Dimensions.b)) }

        val labelText = composableValue(composer) { stringResource(R.string.chat_opened) }
        val labelStyle = composableValue(composer) { MaterialTheme.typography.bodySmall }

        runComposable(composer, 0) { Text(labelText, color = Color(mutedColor.toULong()), fontStyle = FontStyle.Italic, style = labelStyle) }
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> ViewOnceOpenedLabel(tintColor, modifier, c, changed or 1) }
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
fun ProviderContent(
    modifier: a3.s_2,
    facade: p1_2,
    onBlockedClick: u2.e_2,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-714464401)

    var effectiveModifier = if (changed and 6 == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.f(facade)) 32 else 16)
    }
    val internalMarker = w1.h_2.a
    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(internalMarker)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onBlockedClick)) 2048 else 1024)
    }

    if (composer.S(effectiveModifier and 1, effectiveModifier and 0x493 != 1170)) {
        var rememberedStateVal = composer.P()
        if (rememberedStateVal === m2.m_2.a) {
            val holder = m2.h1_2(null, m2.f_2.d)
            composer.m0(holder)
            rememberedStateVal = holder
        }
        val heldState = rememberedStateVal as m2.y0_2

        val contentHolder = rememberContentHolder(internalMarker, composer, effectiveModifier shr 6 and 0xe)

        m2.s_2.a(
            facade.a(contentHolder),
            u2.j_2.c(274270255, bh.a_2(modifier, heldState, onBlockedClick, contentHolder), composer),
            composer,
            56
        )
    } else {
        composer.V()
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> ProviderContent(modifier, facade, onBlockedClick, c as m2.r_2, changed or 1) }
    }
}
*/

fun ViewOnceMessageText(ui: ChatMessageUI, composer: Composer): String {
    composer.startReplaceGroup(-347855903)
    val groupKey: Int
    val labelRes: Int
    // The MIME checks run before isVoiceMessage, so a voice note whose MIME type passes cg.b_2.h
    // or cg.b_2.l is labelled photo or video.
    if (MimeTypes.isImageMimeType(ui.fileMimeType)) {
        groupKey = -696050809
        labelRes = R.string.chat_type_photo
    } else if (MimeTypes.isVideoMimeType(ui.fileMimeType)) {
        groupKey = -696048121
        labelRes = R.string.chat_type_video
    } else if (ui.isVoiceMessage) {
        groupKey = -696045913
        labelRes = R.string.chat_type_audio
    } else {
        groupKey = -696044217
        labelRes = R.string.chat_type_media
    }
    val label = mh.b_2.i(composer, groupKey, labelRes, composer, false)
    composer.endReplaceGroup()
    return label
}

fun ContactDetailsScreen(
    contactId: String,
    name: String,
    secure: Boolean,
    viewModel: BlockContactViewModel,
    onBackClick: () -> Unit,
    onVerifyIdentityClick: () -> Unit,
    onDeleteConversation: () -> Unit,
    onStorageClick: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-983720724)
    val dirty = changed or
            (if (composer.changed(contactId)) 4 else 2) or
            (if (composer.changed(name)) 32 else 16) or
            (if (composer.changed(secure)) 256 else 128) or
            (if (composer.changedInstance(viewModel)) 2048 else 1024) or
            (if (composer.changedInstance(onBackClick)) 16384 else 8192) or
            (if (composer.changedInstance(onVerifyIdentityClick)) 131072 else 65536) or
            (if (composer.changedInstance(onDeleteConversation)) 1048576 else 524288) or
            (if (composer.changedInstance(onStorageClick)) 8388608 else 4194304)

    // 4793490 is 0x492492. The else branch is skipped only when every slot has its 2/16/128...
    // flag and bit 0 is clear. The restart lambda passes `changed or 1`, so a restart always
    // composes the body.
    if (0x492493 and dirty == 4793490 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val uiState = composableValue(composer) { viewModel.state.collectAsState() }
        val displayName = (uiState.value as UiState).networkDisplayName
        val localAlias = (uiState.value as UiState).localAlias

        composer.startReplaceGroup(366063554)
        val invalidateSetAlias = composer.changedInstance(viewModel)
        // The stored references change only with the viewModel instance, so the child sees stable
        // callbacks across state updates.
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var setAliasHolder = composer.P()
        val empty = m2.m_2.a
        if (invalidateSetAlias || setAliasHolder === empty) {
            val setAliasRef = viewModel::setLocalAlias
            composer.m0(setAliasRef)
            setAliasHolder = setAliasRef
        }
        val setAliasFunction = setAliasHolder as KFunction<*>
        */
        val empty = Composer.Empty
        val setAliasFunction = composer.cache(invalidateSetAlias) { viewModel::setLocalAlias } as KFunction<*>
        composer.endReplaceGroup()
        val onSetLocalAlias = setAliasFunction as (String) -> Unit

        val isBlocked = (uiState.value as UiState).isBlocked
        val isBlockLoading = (uiState.value as UiState).isBlockLoading

        composer.startReplaceGroup(366068288)
        val invalidateToggle = composer.changedInstance(viewModel)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var toggleHolder = composer.P()
        if (invalidateToggle || toggleHolder === empty) {
            val toggleRef = viewModel::toggleBlock
            composer.m0(toggleRef)
            toggleHolder = toggleRef
        }
        val toggleFunction = toggleHolder as KFunction<*>
        */
        val toggleFunction = composer.cache(invalidateToggle) { viewModel::toggleBlock } as KFunction<*>
        composer.endReplaceGroup()

        // Flags are repacked into ContactDetailsContent's three masks. `dirty and 0x3fe` keeps the
        // slots for contactId, name and secure. displayName's slot (0x1c00) is dropped, so that
        // value is always compared again. `dirty shl 15 and 0x70000000` moves onBackClick from
        // 8192/16384 to 268435456/536870912. `dirty shr 15 and 0x3fe` moves the last three
        // callbacks from bits 16-24 to bits 1-9, so 65536 becomes 2. The last argument is 0, so
        // localAlias and onSetLocalAlias are never treated as defaults here.
        ContactDetailsContent(
            contactId, name, secure, displayName, localAlias, onSetLocalAlias, isBlocked, isBlockLoading,
            toggleFunction as () -> Unit, onBackClick, onVerifyIdentityClick, onDeleteConversation, onStorageClick,
            composer,
            dirty and 0x3fe or (dirty shl 15 and 0x70000000),
            dirty shr 15 and 0x3fe,
            0
        )
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            ContactDetailsScreen(
                contactId, name, secure, viewModel, onBackClick, onVerifyIdentityClick, onDeleteConversation,
                onStorageClick, c, changed or 1
            )
        }
    }
}

fun ForwardedLabel(changed: Int, composer: Composer) {
    composer.startRestartGroup(1216801418)
    // There are no parameters, so any nonzero changed (a restart passes 1) forces the body to run.
    if (changed == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val measurePolicy = j1.l1_2.a(j1.i.g(ii.e_2.b), a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val baseModifier = a3.p_2.a
        val composedModifier = a3.a_2.c(baseModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, composedModifier, composer)
        */
        val measurePolicy = LayoutNodes.row(Arrangement.spacedBy(Dimensions.b), Alignment.CenterVertically, composer, 54)
        val baseModifier = Modifier
        LayoutNodes.startNode(composer, measurePolicy, baseModifier)

        val icon = Icons.AutoMirrored.Outlined.Forward
        val tint = ColorPalette.colorSlotH
        runComposable(composer, 0) { Icon(icon, null, baseModifier.size(Dimens.h), Color(tint.toULong())) }
        runComposable(composer, 0) { Text(stringResource(R.string.chat_forwarded), color = Color(tint.toULong()), style = TextStyles.textStyleJ.copy(fontStyle = FontStyle.Italic)) }
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> ForwardedLabel(changed or 1, c) }
    }
}

fun PermissionRequest(content: ComposableLambda, composer: Composer, changed: Int) {
    composer.startRestartGroup(-821505481)
    if (changed and 3 == 2 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val context = composableValue(composer) { LocalContext.current }

        composer.startReplaceGroup(968754517)
        var permissionsHolder = composer.rememberedValue()
        val empty = Composer.Empty
        if (permissionsHolder === empty) {
            // The list is built once and depends on the running API level. API 33+ adds
            // notifications. API 34+ adds the microphone and camera foreground service
            // permissions. API 31+ adds Bluetooth connect.
            val list = arrayListOf("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 33) {
                list.add("android.permission.POST_NOTIFICATIONS")
            }
            if (sdk >= 34) {
                list.add("android.permission.FOREGROUND_SERVICE_MICROPHONE")
                list.add("android.permission.FOREGROUND_SERVICE_CAMERA")
            }
            if (sdk >= 31) {
                list.add("android.permission.BLUETOOTH_CONNECT")
            }
            permissionsHolder = list.toTypedArray()
            composer.updateRememberedValue(permissionsHolder)
        }
        val permissions = permissionsHolder as Array<String>

        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var grantedHolder = f0.e_2.h(968780637, composer, false)
        if (grantedHolder === empty) {
            // 0 is PackageManager.PERMISSION_GRANTED. The initial value is read once, and after
            // that only the result callback updates it.
            grantedHolder = m2.s_2.s(permissions.all { f5.a_2.checkSelfPermission(context, it) == 0 })
            composer.m0(grantedHolder)
        }
        val allGranted = grantedHolder as m2.y0_2
        */
        val allGranted = composer.run { endReplaceGroup(); startReplaceGroup(968780637); cache(false) { mutableStateOf(permissions.all { ContextCompat.checkSelfPermission(context, it) == 0 }) } } as MutableState<Any?>
        composer.endReplaceGroup()

        val contract = ActivityResultContracts.RequestMultiplePermissions()
        composer.startReplaceGroup(968791365)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var resultHolder = composer.P()
        if (resultHolder === empty) {
            resultHolder = bi.a0_2(allGranted, 20)
            composer.m0(resultHolder)
        }
        val onPermissionResult = resultHolder as (Any?) -> Unit
        */
        val onPermissionResult = composer.cache(false) { bi.a0_2(allGranted, 20) } as (Map<String, Boolean>) -> Unit
        composer.endReplaceGroup()

        val launcher = composableValue(composer) { rememberLauncherForActivityResult(contract, onPermissionResult) }
        composer.startReplaceGroup(968796888)
        val invalidateRequest = composer.changedInstance(launcher) or composer.changedInstance(permissions)
        /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
        var requestHolder = composer.P()
        // The request effect is recreated when the launcher or the permission array changes.
        if (invalidateRequest || requestHolder === empty) {
            val request = ci.j_2(launcher, permissions, allGranted, null, 9)
            composer.m0(request)
            requestHolder = request
        }
        val requestEffect = requestHolder as suspend CoroutineScope.() -> Unit
        */
        val requestEffect = composer.cache(invalidateRequest) { ci.j_2(launcher, permissions, allGranted, null, 9) } as suspend CoroutineScope.() -> Unit
        composer.endReplaceGroup()
        runComposable(composer, 0) { LaunchedEffect(Unit, requestEffect) }

        // content is shown only when every listed permission is granted. Otherwise the fixed-text
        // prompt is shown.
        if (allGranted.value as Boolean) {
            composer.startReplaceGroup(-31938985)
            content.invoke(composer, 6)
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-31880643)
            val boxModifier = Modifier.fillMaxSize().background(Color(ColorPalette.colorSlotB.toULong()), RectangleShape).padding(32.dp)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.e, false)
            val hashCode = composer.T.hashCode()
            val compositionLocals = composer.l()
            val composedModifier = a3.a_2.c(boxModifier, composer)

            val nodeFactory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }

            val setPolicy = a4.f_2.e
            m2.s_2.z(setPolicy, boxPolicy, composer)
            val setLocals = a4.f_2.d
            m2.s_2.z(setLocals, compositionLocals, composer)
            val setCompositeHash = a4.f_2.f
            m2.s_2.p(composer, hashCode, setCompositeHash)
            val applyChanges = a4.f_2.g
            m2.s_2.v(composer, applyChanges)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, composedModifier, composer)

            */
            val boxPolicy = LayoutNodes.box(Alignment.Center, false)
            LayoutNodes.startNode(composer, boxPolicy, boxModifier)
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.a0, composer, 48)
            val columnHashCode = composer.T.hashCode()
            val columnLocals = composer.l()
            val baseModifier = a3.p_2.a
            val columnModifier = a3.a_2.c(baseModifier, composer)

            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }

            m2.s_2.z(setPolicy, columnPolicy, composer)
            m2.s_2.z(setLocals, columnLocals, composer)
            a1.a_2.u(columnHashCode, composer, setCompositeHash, composer, applyChanges)
            m2.s_2.z(setModifier, columnModifier, composer)
            */
            val columnPolicy = LayoutNodes.column(Arrangement.Top, Alignment.CenterHorizontally, composer, 48)
            val baseModifier = Modifier
            LayoutNodes.startNode(composer, columnPolicy, baseModifier)

            val textColor = Color.White
            val titleStyle = composableValue(composer) { MaterialTheme.typography.headlineSmall }
            runComposable(composer, 0) { Text("Acc\u00e8s s\u00e9curis\u00e9 requis", color = textColor, textAlign = TextAlign.Center, style = titleStyle) }
            runComposable(composer, 0) { Spacer(baseModifier.height(16.dp)) }
            runComposable(composer, 0) { Text("Pour continuer, autorisez l'acc\u00e8s aux permissions requises", color = textColor.copy(alpha = 0.7f), textAlign = TextAlign.Center) }
            composer.endNode(); composer.endNode(); composer.endReplaceGroup()
        }
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> PermissionRequest(content, c, changed or 1) }
    }
}

fun ForwardForbiddenNotice(changed: Int, composer: Composer) {
    composer.startRestartGroup(1322721879)
    // As in ForwardedLabel, a restart's changed of 1 always runs the body.
    if (changed == 0 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        val measurePolicy = j1.l1_2.a(j1.i.g(ii.e_2.b), a3.d_2.X, composer, 54)
        val hashCode = composer.T.hashCode()
        val compositionLocals = composer.l()
        val baseModifier = a3.p_2.a
        val composedModifier = a3.a_2.c(baseModifier, composer)

        val nodeFactory = a4.f_2.b
        composer.f0()
        if (composer.S) {
            composer.k(nodeFactory)
        } else {
            composer.p0()
        }

        m2.s_2.z(a4.f_2.e, measurePolicy, composer)
        m2.s_2.z(a4.f_2.d, compositionLocals, composer)
        m2.s_2.p(composer, hashCode, a4.f_2.f)
        m2.s_2.v(composer, a4.f_2.g)
        m2.s_2.z(a4.f_2.c, composedModifier, composer)
        */
        val measurePolicy = LayoutNodes.row(Arrangement.spacedBy(Dimensions.b), Alignment.CenterVertically, composer, 54)
        val baseModifier = Modifier
        LayoutNodes.startNode(composer, measurePolicy, baseModifier)

        val icon = Icons.Outlined.Block
        val tint = ColorPalette.colorSlotH
        runComposable(composer, 0) { Icon(icon, null, baseModifier.size(Dimens.h), Color(tint.toULong())) }
        runComposable(composer, 0) { Text(stringResource(R.string.chat_forward_forbidden), color = Color(tint.toULong()), style = TextStyles.textStyleJ.copy(fontStyle = FontStyle.Italic)) }
        /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
        composer.p(true)
        */
        composer.endNode()
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ -> ForwardForbiddenNotice(changed or 1, c) }
    }
}

fun MediaMessage(
    msg: ChatMessageUI,
    contentColor: Long,
    highlightRecipient: Boolean,
    onCopyFile: () -> Unit,
    composer: Composer,
    changed: Int
) {
    composer.startRestartGroup(-546839170)
    var dirty = if (changed and 6 == 0) (if (composer.changedInstance(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        dirty = dirty or (if (composer.changed(contentColor)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        dirty = dirty or (if (composer.changed(highlightRecipient)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        dirty = dirty or (if (composer.changedInstance(onCopyFile)) 2048 else 1024)
    }

    if (dirty and 0x493 == 1170 && composer.skipping) {
        composer.skipToGroupEnd()
    } else {
        val localUri = msg.localUri
        // A local copy wins, even when the status is DONE.
        if (localUri != null) {
            composer.startReplaceGroup(-54734428)
            runComposable(composer, 0) { VoiceMessageBubble(
                messageId = msg.messageId, audioUrl = msg.localUri, durationSeconds = msg.fileDuration, contentColor = Color(contentColor.toULong()),
                isLoading = msg.status == MessageStatus.SENDING, isDownloading = highlightRecipient
            ) }
            composer.endReplaceGroup()
        } else if (msg.downloadStatus == DownloadStatus.DONE) {
            composer.startReplaceGroup(-54722915)
            runComposable(composer, 0) { VoiceMessageBubble(
                messageId = msg.messageId, audioUrl = null, durationSeconds = msg.fileDuration, contentColor = Color(contentColor.toULong()), isDownloading = highlightRecipient
            ) }

            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(-54714876)
            composer.startReplaceGroup(-54711817)
            // The attachment click is rebuilt when highlightRecipient's slot (0x380) or
            // onCopyFile's slot (0x1c00) is 4.
            val invalidateClick = (dirty and 0x380 == 256) or (dirty and 0x1c00 == 2048)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var clickHolder = composer.P()
            if (invalidateClick || clickHolder === m2.m_2.a) {
                clickHolder = e1.h_2(highlightRecipient, onCopyFile, 5)
                composer.m0(clickHolder)
            }
            val onAttachmentClick = clickHolder as () -> Unit
            */
            val onAttachmentClick = composer.cache(invalidateClick) { e1.h_2(highlightRecipient, onCopyFile, 5) } as () -> Unit
            composer.endReplaceGroup()
            renderFileAttachment(msg, contentColor, onAttachmentClick, null, composer, dirty and 0x7e)
            composer.endReplaceGroup()
        }
    }

    val scopeUpdate = composer.endRestartGroup()
    if (scopeUpdate != null) {
        scopeUpdate.updateScope { c, _ ->
            MediaMessage(msg, contentColor, highlightRecipient, onCopyFile, c, changed or 1)
        }
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs):
fun rememberContentHolder(content: u2.e_2, composer: m2.r_2, changed: Int): y1.c_2 {
    // A slot value of 4 always rebuilds the holder. content is compared only when (slot xor 6) >
    // 4, which is true for slot 0 or a slot with bit 3 set. Slots 2 and 6 keep the remembered
    // holder without comparing.
    val invalidateHolder = (changed and 0xe xor 6) > 4 && composer.f(content) || changed and 6 == 4
    var holderValue = composer.P()
    val empty = m2.m_2.a
    if (invalidateHolder || holderValue === empty) {
        holderValue = y1.c_2(content)
        composer.m0(holderValue)
    }
    val holder = holderValue as y1.c_2
    val holderChanged = composer.f(holder)
    var disposeHolder = composer.P()
    // This is keyed on the holder's identity, so a new holder gets a new entry for the m2.k0_2.a
    // call below.
    if (holderChanged || disposeHolder === empty) {
        disposeHolder = r1.a_2(holder, 15)
        composer.m0(disposeHolder)
    }
    m2.k0_2.a(holder, disposeHolder as (Any?) -> Any?, composer)
    return holder
}
*/

fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed, as an exclusive end. Only a larger value throws.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

/* Library code that R8 merged here, not built (the library's own copy runs): androidx.sqlite's SQLiteConnection.execSQL
fun u9.a_2.executeSql(sql: String) {
    // use closes the object returned by B even when x throws, and the exception still propagates.
    B(sql).use { statement ->
        statement.x()
    }
}
*/

/* Library code that R8 merged here, not built (the library's own copy runs): Compose's Constraints.fitPrioritizingHeight and fitPrioritizingWidth
// The space left for the width depends on how large the height bounds are
fun constraintsFavoringHeight(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var widthLimit = 262142
    val clampedMinHeight = Math.min(minHeight, 262142)
    val clampedMaxHeight = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeight, 262142)
    // An unbounded max height (Int.MAX_VALUE) tiers on minHeight instead and is passed through
    // unchanged.
    val heightSize = if (clampedMaxHeight == Int.MAX_VALUE) clampedMinHeight else clampedMaxHeight
    // The width limit shrinks as the height grows: under 8191 it stays 262142, under 32767 it is
    // 65534, under 65535 it is 32766, and under 262143 it is 8190. Example: maxHeight 10000 caps
    // maxWidth at 65534.
    if (heightSize >= 8191) {
        if (heightSize < 32767) {
            widthLimit = 65534
        } else if (heightSize < 65535) {
            widthLimit = 32766
        } else {
            // A height of 262143 or more cannot be represented. x4.b_2.l is called with it, and
            // f6.s_2 is thrown if that call returns.
            if (heightSize >= 262143) {
                x4.b_2.l(heightSize)
                throw f6.s_2(0)
            }
            widthLimit = 8190
        }
    }
    // An unbounded max width stays Int.MAX_VALUE. Otherwise it and minWidth are both clamped to
    // the tier limit.
    val clampedMaxWidth = if (maxWidth != Int.MAX_VALUE) Math.min(widthLimit, maxWidth) else Int.MAX_VALUE
    return x4.b_2.a(Math.min(widthLimit, minWidth), clampedMaxWidth, clampedMinHeight, clampedMaxHeight)
}

// The space left for the height depends on how large the width bounds are
fun constraintsFavoringWidth(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var heightLimit = 262142
    val clampedMinWidth = Math.min(minWidth, 262142)
    val clampedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
    val widthSize = if (clampedMaxWidth == Int.MAX_VALUE) clampedMinWidth else clampedMaxWidth
    // Mirror of constraintsFavoringHeight with the axes swapped. Example: maxWidth 40000 caps the
    // height at 32766.
    if (widthSize >= 8191) {
        if (widthSize < 32767) {
            heightLimit = 65534
        } else if (widthSize < 65535) {
            heightLimit = 32766
        } else {
            // A width of 262143 or more goes to x4.b_2.l, followed by a throw.
            if (widthSize >= 262143) {
                x4.b_2.l(widthSize)
                throw f6.s_2(0)
            }
            heightLimit = 8190
        }
    }
    // An unbounded max height is kept. Otherwise both height bounds are clamped to heightLimit.
    val clampedMaxHeight = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
    return x4.b_2.a(clampedMinWidth, clampedMaxWidth, Math.min(heightLimit, minHeight), clampedMaxHeight)
}
*/

/**
 * This always throws an android.database.SQLException. Example text: "Error code: 5, message:
 * busy". With a null message the text is just "Error code: 5".
 */
fun throwSQLException(code: Int, message: String?) {
    val builder = StringBuilder()
    builder.append("Error code: $code")
    if (message != null) {
        builder.append(", message: $message")
    }
    val text = builder.toString()
    throw SQLException(text)
}

fun unsignedToDouble(value: Long): Double {
    // The high 53 bits convert to a double exactly, and multiplying by 2048 stays exact, so only
    // the final addition of the low 11 bits rounds. Example: -1L gives (2^53 - 1) * 2048 + 2047 =
    // 2^64 - 1, which rounds to 1.8446744073709552E19.
    return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
}

fun unsignedToString(radix: Int, value: Long): String {
    if (value >= 0L) {
        return value.toString(radix)
    }
    // Split off the last digit so the quotient fits in a signed long
    val radixLong = radix.toLong()
    // value ushr 1 is at most Long.MAX_VALUE, so the signed division is exact. Shifting back left
    // gives a quotient at most one short of value / radix. Example, radix 10 and value -1:
    // 9223372036854775807 / 10 = 922337203685477580, shifted to 1844674407370955160.
    var quotient = (value ushr 1) / radixLong shl 1
    // This wraps modulo 2^64 and lands in [0, 2 * radix). In the example, 18446744073709551615 -
    // 18446744073709551600 = 15.
    var remainder = value - quotient * radixLong
    // 15 >= 10 gives remainder 5 and quotient 1844674407370955161, so the result is
    // "18446744073709551615". Any radix outside what Long.toString accepts (2..36) throws
    // IllegalArgumentException, on either path.
    if (remainder >= radixLong) {
        remainder -= radixLong
        quotient += 1L
    }
    return quotient.toString(radix) + remainder.toString(radix)
}
