@file:JvmName("ChatComponentsKt")

package app.chat2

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
import i2.d7_2
import i2.g2
import i2.k7_2
import i2.l7_2
import i2.n4_2
import i2.x4_2
import j1.q1_2
import kotlin.reflect.KFunction
import kotlinx.coroutines.CoroutineScope
import m2.p1_2

fun ActionButton(
    label: String,
    onClick: () -> Unit,
    modifier: a3.s_2,
    type: zg.e_2,
    enabled: Boolean,
    composer: m2.r_2,
    changed: Int,
    changed1: Int
) {
    composer.d0(154377412)
    // Each parameter owns a 3-bit slot, and bit 0 is reserved. A slot is filled only when the
    // caller left it 0: 4 when the check reports a change, 2 otherwise.
    var effectiveModifier = if (changed and 6 == 0) (if (composer.f(label)) 4 else 2) or changed else changed

    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onClick)) 32 else 16)
    }

    val modifierDefault = changed1 and 4
    var _modifier = modifier
    if (modifierDefault != 0) {
        // 0x180 sets both flags of the modifier slot when it takes its default value, which counts
        // the same as an unchanged value for the skip test.
        effectiveModifier = effectiveModifier or 0x180
    } else if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.f(modifier)) 256 else 128)
    }

    val typeDefault = changed1 and 8
    var _type = type
    if (typeDefault != 0) {
        effectiveModifier = effectiveModifier or 0xc00
    } else if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.f(type)) 2048 else 1024)
    }

    // 0x6000 fills the slot of the fifth argument, which is never checked. enabled lives in the
    // next slot, 0x30000.
    var allFlags = effectiveModifier or 0x6000
    val enabledDefault = changed1 and 0x20
    if (enabledDefault != 0) {
        allFlags = 0x36000 or effectiveModifier
    } else if (0x30000 and changed == 0) {
        allFlags = allFlags or (if (composer.g(enabled)) 131072 else 65536)
    }

    var _enabled = enabled
    // 74898 is 0x12492: bit 0 must be clear and every checked slot must have its low flag set.
    // Otherwise the body runs and defaults are applied below.
    if (0x12493 and allFlags == 74898 && composer.E()) {
        composer.V()
    } else {
        if (modifierDefault != 0) {
            _modifier = a3.p_2.a
        }
        if (typeDefault != 0) {
            _type = zg.e_2.Primary
        }
        if (enabledDefault != 0) {
            _enabled = true
        }

        // ordinal maps to a (container, content, border) triple. Any ordinal past 3 throws f6.s_2.
        var colorPalette = when (_type.ordinal) {
            0 -> zg.a_2(ii.a_2.f, ii.a_2.b, h3.s_2.f)
            1 -> zg.a_2(h3.s_2.f, ii.a_2.f, ii.a_2.f)
            2 -> zg.a_2(h3.s_2.f, ii.a_2.r, ii.a_2.r)
            3 -> zg.a_2(ii.a_2.p, ii.a_2.f, h3.s_2.f)
            else -> throw f6.s_2(0)
        }

        // A disabled button keeps a transparent container transparent and swaps any other
        // container to ii.a_2.d. The content color always becomes ii.a_2.i, and a border is kept
        // only if one was there.
        if (!_enabled) {
            val transparent = h3.s_2.f
            val container = if (h3.s_2.c(colorPalette.a, transparent)) transparent else ii.a_2.d
            val content = ii.a_2.i
            val border = if (!h3.s_2.c(colorPalette.c, transparent)) ii.a_2.e else transparent
            colorPalette = zg.a_2(container, content, border)
        }

        val sizedModifier = q1_2.d(q1_2.c(_modifier, 1.0f), ii.b_2.p)
        val shape = q1.e_2.a
        val buttonModifier = d1.o_2.g(e3.f_2.b(sizedModifier, shape), colorPalette.a, h3.z_2.b)

        val transparent = h3.s_2.f
        val borderColor = colorPalette.c
        // A border is drawn only when the border color differs from h3.s_2.f. Primary (ordinal 0)
        // therefore has none.
        val withBorder = if (!h3.s_2.c(borderColor, transparent)) {
            d1.o_2.h(buttonModifier, ii.b_2.u, borderColor, shape)
        } else {
            buttonModifier
        }

        val finalModifier = j1.c_2.v(d1.o_2.k(withBorder, _enabled, null, null, onClick, 14), ii.e_2.e, 0.0f, 2)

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

        composer.b0(1134860881)
        composer.p(false)

        val buttonTextStyle = l4.n0_2.a(ii.f_2.h, 0L, 0L, p4.s_2.f, null, null, 0L, 0L, null, 16777211)
        // `allFlags and 0xe` hands label's own slot to the text as its first-parameter slot.
        d7_2.b(
            label, null, colorPalette.b, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            buttonTextStyle, composer, allFlags and 0xe, 0, 65530
        )

        composer.p(true)
    }

    val endRestartGroup = composer.t()
    if (endRestartGroup != null) {
        // The restart lambda passes the resolved _modifier, _type and _enabled with changed1
        // unchanged. Default bits still set there reapply the same defaults.
        endRestartGroup.d = { c, _ ->
            ActionButton(label, onClick, _modifier, _type, _enabled, c as m2.r_2, changed or 1, changed1)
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
    composer: m2.r_2,
    changed: Int,
    changed1: Int,
    changed2: Int
) {
    composer.d0(170621005)

    var effectiveFlags = if (changed and 6 == 0) {
        (if (composer.f(contactId)) 4 else 2) or changed
    } else {
        changed
    }

    if (changed and 0x30 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.f(name)) 32 else 16)
    }

    if (changed and 0x180 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.g(secure)) 256 else 128)
    }

    if (changed and 0xc00 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.f(displayName)) 2048 else 1024)
    }

    // Bits in changed2 mark the parameters that take their default value
    val aliasDefault = changed2 and 0x10
    var aliasRef = localAlias
    if (aliasDefault != 0) {
        effectiveFlags = effectiveFlags or 0x6000
    } else if (changed and 0x6000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.f(localAlias)) 16384 else 8192)
    }

    val setAliasDefault = changed2 and 0x20
    var onAliasChangeRef = onSetLocalAlias
    if (setAliasDefault != 0) {
        effectiveFlags = effectiveFlags or 0x30000
    } else if (changed and 0x30000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.h(onSetLocalAlias)) 131072 else 65536)
    }

    if (changed and 0x180000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.g(isBlocked)) 1048576 else 524288)
    }

    if (changed and 0xc00000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.g(isBlockLoading)) 8388608 else 4194304)
    }

    if (changed and 0x6000000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.h(onToggleBlock)) 67108864 else 33554432)
    }

    if (changed and 0x30000000 == 0) {
        effectiveFlags = effectiveFlags or (if (composer.h(onBackClick)) 536870912 else 268435456)
    }

    var _changedValueFlags = if (changed1 and 6 == 0) {
        changed1 or (if (composer.h(onVerifyIdentityClick)) 4 else 2)
    } else {
        changed1
    }

    if (changed1 and 0x30 == 0) {
        _changedValueFlags = _changedValueFlags or (if (composer.h(onDeleteConversation)) 32 else 16)
    }

    if (changed1 and 0x180 == 0) {
        _changedValueFlags = _changedValueFlags or (if (composer.h(onStorageClick)) 256 else 128)
    }

    // Both masks must match: 0x12492492 (306783378) for the first ten slots and 0x92 (146) for the
    // three callbacks in changed1. Bit 0 set by a restart fails the first test.
    if (effectiveFlags and 0x12492493 == 306783378 && _changedValueFlags and 0x93 == 146 && composer.E()) {
        composer.V()
    } else {
        if (aliasDefault != 0) {
            aliasRef = null
        }

        val empty = m2.m_2.a
        // The no-op is stored once, so the lambda identity stays stable across calls and the
        // child's change check sees no difference.
        if (setAliasDefault != 0) {
            composer.b0(-2073390243)
            var rememberedHandler = composer.P()
            if (rememberedHandler === empty) {
                rememberedHandler = { _: String -> }
                composer.m0(rememberedHandler)
            }
            onAliasChangeRef = rememberedHandler as (String) -> Unit
            composer.p(false)
        }

        // The four flags all start false and are stored once per call site, so changing contactId
        // does not reset them.
        composer.b0(-2073380195)
        var stateHolder = composer.P()
        if (stateHolder === empty) {
            stateHolder = m2.s_2.s(false)
            composer.m0(stateHolder)
        }
        val isEditingLocked = stateHolder as m2.y0_2

        var stateHolder1 = f0.e_2.h(-2073378179, composer, false)
        if (stateHolder1 === empty) {
            stateHolder1 = m2.s_2.s(false)
            composer.m0(stateHolder1)
        }
        val isTypingActive = stateHolder1 as m2.y0_2

        var stateHolder2 = f0.e_2.h(-2073376195, composer, false)
        if (stateHolder2 === empty) {
            stateHolder2 = m2.s_2.s(false)
            composer.m0(stateHolder2)
        }
        val showTtlDialog = stateHolder2 as m2.y0_2

        var stateHolder3 = f0.e_2.h(-2073374211, composer, false)
        if (stateHolder3 === empty) {
            stateHolder3 = m2.s_2.s(false)
            composer.m0(stateHolder3)
        }
        val showDeleteDialog = stateHolder3 as m2.y0_2
        composer.p(false)

        composer.b0(-2073372236)
        val contactIdFlags = effectiveFlags and 0xe
        var ttlStateHolder = composer.P()
        // Slot value 4 means contactId changed, so the state is rebuilt from the new id rather
        // than kept from the previous contact.
        if (contactIdFlags == 4 || ttlStateHolder === empty) {
            ttlStateHolder = m2.s_2.s(ag.d_2.c(contactId))
            composer.m0(ttlStateHolder)
        }
        val mutableTtl = ttlStateHolder as m2.y0_2
        composer.p(false)

        val globalSettings = m2.s_2.g(ag.d_2.d, composer).value as lg.b_2

        composer.b0(-2073362817)
        // The loader is recreated whenever the id or the state object changes. It is then keyed on
        // globalSettings, so a settings change reruns it too.
        val isEffectInvalidNow = (contactIdFlags == 4) or composer.f(mutableTtl)
        var ttlEffect = composer.P()
        if (isEffectInvalidNow || ttlEffect === empty) {
            ttlEffect = ContactTtlLoader(contactId, mutableTtl, null, 1)
            composer.m0(ttlEffect)
        }
        val ttlLoadEffect = ttlEffect as suspend CoroutineScope.() -> Unit
        composer.p(false)
        m2.k0_2.e(ttlLoadEffect, globalSettings, composer)

        val isVanishModeEnabled = m2.s_2.g(zf.b_2.d(contactId), composer)
        val isPushToTalkActive = m2.s_2.g(zf.b_2.c(contactId), composer)

        val resDefaultAlias = s6.e_2.M(R.string.contact_ttl_disabled, composer)

        // A null, zero or negative value counts as no TTL and shows contact_ttl_disabled. The same
        // text is used when h0.d_2.W returns null.
        val currentTtlValue = mutableTtl.value as Long?
        val truncatedTtl = if (currentTtlValue != null && currentTtlValue > 0L) currentTtlValue else null
        val resolvedDurationText = if (truncatedTtl != null) h0.d_2.W(truncatedTtl) ?: resDefaultAlias else resDefaultAlias

        // displayName wins when it is non-blank, then name, then "". Example: displayName "  " and
        // name "Ana" gives "Ana".
        val verifiedDisplayName = if (displayName != null && !displayName.isBlank()) displayName else null
        val fallbackName = verifiedDisplayName ?: if (!name.isBlank()) name else ""

        x4_2.a(
            null, null, null, null, null, 0, ii.a_2.b, 0L, null,
            u2.j_2.c(
                -800958884,
                rh.o_2(
                    onBackClick, fallbackName, secure, aliasRef, name, displayName, resolvedDurationText, contactId,
                    isVanishModeEnabled, isPushToTalkActive, onStorageClick, onVerifyIdentityClick, isBlocked,
                    mutableTtl, showDeleteDialog, isEditingLocked, showTtlDialog, isTypingActive,
                    onDeleteConversation, onAliasChangeRef, isBlockLoading, onToggleBlock
                ),
                composer
            ),
            composer, 806879232, 447
        )
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            ContactDetailsContent(
                contactId, name, secure, displayName, aliasRef, onAliasChangeRef, isBlocked, isBlockLoading,
                onToggleBlock, onBackClick, onVerifyIdentityClick, onDeleteConversation, onStorageClick,
                c as m2.r_2, changed or 1, changed1, changed2
            )
        }
    }
}

fun ChatListScreen(
    modifier: a3.s_2,
    onContactClick: (String) -> Unit,
    onFileClick: () -> Unit,
    onQrCodeClick: () -> Unit,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-1284791854)

    var effectiveModifier = if (changed and 6 == 0) {
        (if (composer.f(modifier)) 4 else 2) or changed
    } else {
        changed
    }

    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onContactClick)) 32 else 16)
    }

    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onFileClick)) 256 else 128)
    }

    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onQrCodeClick)) 2048 else 1024)
    }

    // 1170 is 0x492. All four slots need their low flag set and bit 0 clear.
    if (effectiveModifier and 0x493 == 1170 && composer.E()) {
        composer.V()
    } else {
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

        val contacts = m2.s_2.g(homeViewModel.j, composer)
        val files = m2.s_2.g(homeViewModel.d, composer)

        composer.b0(1600477442)
        var stateHolder = composer.P()
        val empty = m2.m_2.a
        if (stateHolder === empty) {
            stateHolder = m2.s_2.s(false)
            composer.m0(stateHolder)
        }
        val showNotificationDialog = stateHolder as m2.y0_2
        composer.p(false)

        var scopeHolder = composer.P()
        if (scopeHolder === empty) {
            scopeHolder = m2.k0_2.h(composer)
            composer.m0(scopeHolder)
        }
        val scope = scopeHolder as CoroutineScope

        val fillModifier = q1_2.c
        val rootModifier = modifier.e(fillModifier)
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

        val isShowing = showNotificationDialog.value as Boolean
        composer.b0(1059223307)
        // The refresh callback is rebuilt when either the scope or the view model instance
        // changes.
        val invalidateRefresh = composer.h(scope) or composer.h(homeViewModel)
        var refreshHolder = composer.P()
        if (invalidateRefresh || refreshHolder === empty) {
            refreshHolder = yh.b_2(scope, homeViewModel, showNotificationDialog, 1)
            composer.m0(refreshHolder)
        }
        val onRefresh = refreshHolder as () -> Unit
        composer.p(false)

        k2.j_2.a(
            isShowing, onRefresh, fillModifier, null, null, null,
            u2.j_2.c(-106531598, bi.j1_2(onContactClick, onFileClick, onQrCodeClick, contacts, files), composer),
            composer, 1573248, 56
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            ChatListScreen(modifier, onContactClick, onFileClick, onQrCodeClick, c as m2.r_2, changed or 1)
        }
    }
}

fun DeletedMessageNotice(changed: Int, composer: m2.r_2, isOwner: Boolean) {
    composer.d0(1612231735)

    // The slot is filled unconditionally here: this overwrites whatever the caller put in bits
    // 1-2.
    val effectiveModifier = changed or (if (composer.g(isOwner)) 4 else 2)

    if (effectiveModifier and 3 == 2 && composer.E()) {
        composer.V()
    } else {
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

        val icon = em.i.C()
        val tint = ii.a_2.h
        g2.b(icon, null, q1_2.j(baseModifier, ii.b_2.h), tint, composer, 3504, 0)

        // isOwner picks between chat_msg_deleted_by_me and chat_msg_deleted_by_other.
        val contentDesc = if (isOwner) {
            mh.b_2.i(composer, 680501009, R.string.chat_msg_deleted_by_me, composer, false)
        } else {
            mh.b_2.i(composer, 680503092, R.string.chat_msg_deleted_by_other, composer, false)
        }

        d7_2.b(
            contentDesc, null, tint, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            l4.n0_2.a(ii.f_2.i, 0L, 0L, null, p4.o_2(1), null, 0L, 0L, null, 16777207),
            composer, 384, 0, 65530
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> DeletedMessageNotice(changed or 1, c as m2.r_2, isOwner) }
    }
}

fun InfoNotice(label: String, composer: m2.r_2, changed: Int) {
    composer.d0(-501427051)

    val effectiveModifier = changed or (if (composer.f(label)) 4 else 2)

    if (effectiveModifier and 3 == 2 && composer.E()) {
        composer.V()
    } else {
        val boxModifier = j1.c_2.t(q1_2.c, ii.e_2.f)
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

        d7_2.b(
            label, null, ii.a_2.h, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, ii.f_2.h,
            composer, effectiveModifier and 0xe or 0x180, 1572864, 65530
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> InfoNotice(label, c as m2.r_2, changed or 1) }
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
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-790243511)

    // Every slot is recomputed here regardless of the caller's value, so the caller's hints add
    // bits but never suppress a check.
    val effectiveModifier = changed or
            (if (composer.h(msg)) 4 else 2) or
            (if (composer.g(showDateHeader)) 32 else 16) or
            (if (composer.g(isNewMessage)) 256 else 128) or
            (if (composer.g(isHighlighted)) 2048 else 1024) or
            (if (composer.g(showTime)) 16384 else 8192) or
            (if (composer.h(onFileClick)) 131072 else 65536) or
            (if (composer.h(onAvatarClick)) 1048576 else 524288) or
            (if (composer.h(onReply)) 8388608 else 4194304) or
            (if (composer.h(onSwipeStart)) 67108864 else 33554432) or
            (if (composer.h(onCopyFile)) 536870912 else 268435456)

    // 306783378 is 0x12492492: all ten slots must have their low flag set and bit 0 must be clear.
    if (effectiveModifier and 0x12492493 == 306783378 && composer.E()) {
        composer.V()
    } else {
        val senderLabel = msg.isFromMe

        composer.b0(1886615050)
        var emptyStateValue = composer.P()
        val empty = m2.m_2.a
        if (emptyStateValue === empty) {
            // Messages that arrived within the last half second animate in
            emptyStateValue = System.currentTimeMillis() - msg.timestamp < 500L
            composer.m0(emptyStateValue)
        }
        val rememberedComputedCheckAnimEnabled = emptyStateValue as Boolean
        composer.p(false)

        composer.b0(1886617685)
        var stateHolder = composer.P()
        if (stateHolder === empty) {
            // New messages start hidden and old ones start visible. That start value drives the
            // alpha (0 to 1) and the 20-unit slide (20 to 0) below.
            stateHolder = m2.s_2.s(!rememberedComputedCheckAnimEnabled)
            composer.m0(stateHolder)
        }
        val visibleAnimated = stateHolder as m2.y0_2
        composer.p(false)

        composer.b0(1886619793)
        var rememberedEffect = composer.P()
        if (rememberedEffect === empty) {
            rememberedEffect = mh.n(rememberedComputedCheckAnimEnabled, visibleAnimated, null, 1)
            composer.m0(rememberedEffect)
        }
        val appearEffect = rememberedEffect as suspend CoroutineScope.() -> Unit
        composer.p(false)

        m2.k0_2.e(appearEffect, Unit, composer)

        val alphaAnimatable = b1.h_2.b(
            if (visibleAnimated.value as Boolean) 1.0f else 0.0f, null, "alpha", composer, 3072, 22
        )
        val translationYAnimatable = b1.h_2.a(
            if (visibleAnimated.value as Boolean) 0f else 20f, null, "slide", composer, 384, 10
        )

        // Highlighted takes precedence over new. Neither gives h3.s_2.f. Color changes animate
        // over 300 ms.
        val highlightColortoken = a1.l1_2.a(
            when {
                isHighlighted -> h3.s_2.b(0.15f, ii.a_2.f)
                isNewMessage -> h3.s_2.b(0.2f, h3.s_2.c)
                else -> h3.s_2.f
            },
            b1.e_2.r(300, 0, null, 6),
            "highlight",
            composer,
            432,
            8
        )

        val veil = if (senderLabel) yg.e_2.Mine else yg.e_2.Other
        val unknownSender = s6.e_2.M(R.string.chat_unknown_sender, composer)
        val replyToId = msg.replyToId
        composer.b0(1886650483)
        val replyPreview: ReplyPreviewData?
        if (replyToId == null) {
            replyPreview = null
        } else {
            val replySenderName = msg.replyToSender ?: unknownSender
            val replyContentText = msg.replyToContent ?: ""

            composer.b0(1492988662)
            // The reply callback is rebuilt when showTime's slot is 4 (0xe000 == 16384), when
            // onReply's slot is 4 (0x1c00000 == 8388608), or when replyToId changes.
            val invalidationKeysChanged = (effectiveModifier and 0xe000 == 16384) or
                    (effectiveModifier and 0x1c00000 == 8388608) or
                    composer.f(replyToId)
            var computedCallbackRef = composer.P()
            if (invalidationKeysChanged || computedCallbackRef === empty) {
                computedCallbackRef = ReplyClickAction(showTime, onReply, replyToId, 0)
                composer.m0(computedCallbackRef)
            }
            val onReplyPreviewClick = computedCallbackRef as () -> Unit
            composer.p(false)

            replyPreview = ReplyPreviewData(replySenderName, replyContentText, onReplyPreviewClick)
        }
        composer.p(false)

        // This is true only for a non-voice file with a local URI whose MIME type passes cg.b_2.j.
        val originationMediaFile = if (msg.isFile && !msg.isVoiceMessage) {
            cg.b_2.j(msg.fileMimeType) && msg.localUri != null
        } else {
            false
        }

        val baseModifier = a3.p_2.a
        val backgroundModifier = d1.o_2.g(
            q1_2.c(baseModifier, 1.0f),
            (highlightColortoken.value as h3.s_2).a,
            h3.z_2.b
        )

        composer.b0(1886681965)
        // The click callback depends only on showTime (0xe000) and onCopyFile (0x70000000 ==
        // 536870912).
        val invalidateClick = (effectiveModifier and 0xe000 == 16384) or
                (effectiveModifier and 0x70000000 == 536870912)
        var rememberedClick = composer.P()
        if (invalidateClick || rememberedClick === empty) {
            rememberedClick = e1.h_2(showTime, onCopyFile, 6)
            composer.m0(rememberedClick)
        }
        val onBubbleClick = rememberedClick as () -> Unit
        composer.p(false)

        val clickableModifier = j1.c_2.v(
            d1.o_2.m(backgroundModifier, onSwipeStart, onBubbleClick),
            if (isNewMessage || isHighlighted) 8f else 0f,
            0.0f,
            2
        )

        composer.b0(1886688434)
        // The layer block is recreated whenever either animated value object changes.
        val invalidateLayer = composer.f(alphaAnimatable) or composer.f(translationYAnimatable)
        var rememberedLayer = composer.P()
        if (invalidateLayer || rememberedLayer === empty) {
            rememberedLayer = ka.v_2(23, alphaAnimatable, translationYAnimatable)
            composer.m0(rememberedLayer)
        }
        val layerBlock = rememberedLayer as (Any?) -> Unit
        composer.p(false)

        val bubbleModifier = h3.z_2.o(clickableModifier, layerBlock)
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

        // An incoming message with showDateHeader gets the avatar row layout. Every other message
        // renders its body directly.
        val highlightRecipient = !senderLabel && showDateHeader

        composer.b0(203915495)
        // Only the exact string "forwarded" shows the forwarded badge.
        val hasForwardedBadges = msg.forwardedFrom == "forwarded"
        // The lock notice is shown only on incoming messages.
        val blockedByLockPolicy = msg.transferLocked && !senderLabel
        val resultComposableTile: u2.e_2?
        if (!hasForwardedBadges && !blockedByLockPolicy) {
            composer.p(false)
            resultComposableTile = null
        } else {
            resultComposableTile = u2.j_2.c(
                -810010518,
                ForwardInfoContent(hasForwardedBadges, blockedByLockPolicy),
                composer
            )
            composer.p(false)
        }

        composer.b0(1493028523)
        // The header is built only when the avatar row is used or a badge tile exists.
        val composableVanillaLogic = if (!highlightRecipient && resultComposableTile == null) {
            null
        } else {
            u2.j_2.c(1588193870, SenderHeaderContent(highlightRecipient, msg, resultComposableTile), composer)
        }
        composer.p(false)

        val veil_3 = u2.j_2.c(
            2126160269,
            BubbleBodyContent(
                veil, msg, replyPreview, senderLabel, showTime, onAvatarClick, originationMediaFile,
                onCopyFile, onSwipeStart, composableVanillaLogic, onFileClick
            ),
            composer
        )

        if (highlightRecipient) {
            composer.b0(-959146149)
            val rowModifier = q1_2.c(baseModifier, 1.0f)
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

            zg.c_2.a(
                msg.sender, 32, j1.c_2.x(baseModifier, ii.e_2.d, 0.0f, 0.0f, ii.e_2.b, 6),
                false, false, composer, 432, 24
            )

            if (!(1.0f > 0.0)) {
                k1.a_2.a("invalid weight; must be greater than zero")
            }
            val weightModifier = j1.w0_2(1.0f, true)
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

            veil_3.invoke(composer, 6)

            // The three closes pair with the inner box, the row and the b0 group, in that order.
            composer.p(true)
            composer.p(true)
            composer.p(false)
        } else {
            composer.b0(-958744234)
            veil_3.invoke(composer, 6)
            composer.p(false)
        }

        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            MessageBubble(
                msg, showDateHeader, isNewMessage, isHighlighted, showTime, onFileClick, onAvatarClick,
                onReply, onSwipeStart, onCopyFile, c as m2.r_2, changed or 1
            )
        }
    }
}

private fun MessageContent(
    ui: ChatMessageUI,
    dataMessageIdFile: Long,
    highlightRecipient: Boolean,
    onCopyFile: () -> Unit,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-998260920)

    var effectiveModifier = if (changed and 6 == 0) (if (composer.h(ui)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.e(dataMessageIdFile)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.g(highlightRecipient)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onCopyFile)) 2048 else 1024)
    }

    if (effectiveModifier and 0x493 == 1170 && composer.E()) {
        composer.V()
    } else {
        val hasApk = if (ui.isFile && !ui.isVoiceMessage) {
            cg.b_2.j(ui.fileMimeType) && ui.localUri != null
        } else {
            false
        }

        // Deleted-for-everyone wins over every other state, including view-once.
        if (ui.deletedForEveryone) {
            composer.b0(898945211)
            DeletedMessageNotice(0, composer, ui.isFromMe)
            composer.p(false)
        } else {
            val baseModifier = a3.p_2.a
            // The branch order matters: an opened view-once message shows only the label, even
            // when it is outgoing.
            if (ui.viewOnce && ui.viewOnceOpened) {
                composer.b0(899097080)
                ViewOnceOpenedLabel(
                    dataMessageIdFile, j1.c_2.t(baseModifier, ii.e_2.c), composer,
                    effectiveModifier shr 3 and 0xe or 0x30
                )
                composer.p(false)
            } else if (ui.viewOnce && ui.isFromMe && ui.status != MessageStatus.SENDING) {
                composer.b0(899404383)
                ViewOnceSentMessage(
                    ui, dataMessageIdFile, j1.c_2.t(baseModifier, ii.e_2.c), composer,
                    effectiveModifier and 0x70 or (effectiveModifier and 0xe or 0x180)
                )
                composer.p(false)
            } else {
                val empty = m2.m_2.a
                if (ui.viewOnce && !ui.isFromMe) {
                    composer.b0(899694233)
                    composer.b0(-1633541493)
                    // The remembered click is rebuilt when highlightRecipient's slot (0x380 ==
                    // 256) or onCopyFile's slot (0x1c00 == 2048) is 4.
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    var rememberedViewOnceClick = composer.P()
                    if (invalidateOnCopyFile || rememberedViewOnceClick === empty) {
                        rememberedViewOnceClick = e1.h_2(highlightRecipient, onCopyFile, 7)
                        composer.m0(rememberedViewOnceClick)
                    }
                    val onViewOnceClick = rememberedViewOnceClick as () -> Unit
                    composer.p(false)

                    ViewOnceMessage(
                        ui, dataMessageIdFile, onViewOnceClick, j1.c_2.t(baseModifier, ii.e_2.c), composer,
                        effectiveModifier and 0xe or 0xc00 or (effectiveModifier and 0x70)
                    )
                    composer.p(false)
                } else if (ui.isVoiceMessage) {
                    composer.b0(900009286)
                    MediaMessage(ui, dataMessageIdFile, highlightRecipient, onCopyFile, composer, effectiveModifier and 0x1ffe)
                    composer.p(false)
                } else if (ui.isFile && hasApk) {
                    composer.b0(900326850)
                    composer.b0(-1633521333)
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    var rememberedClick = composer.P()
                    if (invalidateOnCopyFile || rememberedClick === empty) {
                        rememberedClick = e1.h_2(highlightRecipient, onCopyFile, 8)
                        composer.m0(rememberedClick)
                    }
                    val onAttachmentClick = rememberedClick as () -> Unit
                    composer.p(false)

                    renderMessageAttachment(ui, dataMessageIdFile, onAttachmentClick, null, composer, effectiveModifier and 0x7e)
                    composer.p(false)
                } else if (ui.isFile) {
                    composer.b0(900566914)
                    composer.b0(-1633513589)
                    val invalidateOnCopyFile = (effectiveModifier and 0x380 == 256) or
                            (effectiveModifier and 0x1c00 == 2048)
                    var rememberedClick = composer.P()
                    if (invalidateOnCopyFile || rememberedClick === empty) {
                        rememberedClick = e1.h_2(highlightRecipient, onCopyFile, 9)
                        composer.m0(rememberedClick)
                    }
                    val onAttachmentClick = rememberedClick as () -> Unit
                    composer.p(false)

                    renderMessageAttachment(ui, dataMessageIdFile, onAttachmentClick, null, composer, effectiveModifier and 0x7e)
                    composer.p(false)
                } else {
                    composer.b0(900839869)
                    // Only a leading "SYSTEM:" is removed. Example: "SYSTEM:joined" shows
                    // "joined".
                    val cleanText = if (ui.text.startsWith("SYSTEM:")) {
                        ui.text.removePrefix("SYSTEM:")
                    } else {
                        ui.text
                    }

                    MessageText(cleanText, dataMessageIdFile, ui.isFromMe, null, composer, effectiveModifier and 0x70)
                    composer.p(false)
                }
            }
        }
    }

    val endRestartGroup = composer.t()
    if (endRestartGroup != null) {
        endRestartGroup.d = { c, _ ->
            MessageContent(ui, dataMessageIdFile, highlightRecipient, onCopyFile, c as m2.r_2, changed or 1)
        }
    }
}

fun ContactsList(
    contacts: List<ContactUI>,
    isOwner: Boolean,
    modifier: a3.s_2,
    onScanQrClick: (Boolean) -> Unit,
    onClearSingleContact: () -> Unit,
    onClearAllContacts: () -> Unit,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-1737201415)

    // The modifier slot is fixed at 0x180, so modifier never blocks the skip test.
    val effectiveModifier = changed or
            (if (composer.h(contacts)) 4 else 2) or
            (if (composer.g(isOwner)) 32 else 16) or
            0x180 or
            (if (composer.h(onScanQrClick)) 2048 else 1024) or
            (if (composer.h(onClearSingleContact)) 16384 else 8192) or
            (if (composer.h(onClearAllContacts)) 131072 else 65536)

    val loopModifier: a3.s_2
    if (0x12493 and effectiveModifier == 74898 && composer.E()) {
        composer.V()
        loopModifier = modifier
    } else {
        val contextNode = composer.j(b4.u0_2.b) as Context
        composer.b0(1835244292)
        var stateField1 = composer.P()
        val empty = m2.m_2.a
        if (stateField1 === empty) {
            stateField1 = m2.s_2.s("")
            composer.m0(stateField1)
        }
        val activeFilterQueryState = stateField1 as m2.y0_2
        composer.p(false)

        val currentQuery = activeFilterQueryState.value as String
        composer.b0(1835246090)
        // The filtered list is recomputed only when the query text or the contacts list changes.
        val invalidateFilterList = composer.f(currentQuery) or composer.f(contacts)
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
        composer.p(false)

        // Contacts with a blank id are dropped from both the verified and unverified lists.
        val trustedContacts = displayList.filter { !it.id.isBlank() }
        val signalClient: ICryptoEngine = zf.i.g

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

        val layoutPlain = q1_2.c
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

        ca.l0_2.d(s6.e_2.M(R.string.contacts_tab_title, composer), null, null, composer, 0, 14)

        val baseModifier = a3.p_2.a
        j1.c_2.e(q1_2.d(baseModifier, ii.e_2.c), composer)

        val horizontalPadding = ii.e_2.e
        val paddingHorizontal = j1.c_2.v(baseModifier, horizontalPadding, 0.0f, 2)
        val topStart = a3.d_2.a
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

        val queryVal = activeFilterQueryState.value as String
        composer.b0(1031685367)
        var queryUpdateLambda = composer.P()
        if (queryUpdateLambda === empty) {
            queryUpdateLambda = { value: String -> activeFilterQueryState.value = value }
            composer.m0(queryUpdateLambda)
        }
        val filterUpdater = queryUpdateLambda as (String) -> Unit
        composer.p(false)

        val hintText = s6.e_2.M(R.string.contacts_search_placeholder, composer)
        tj.g0_2.c(queryVal, filterUpdater, hintText, null, composer, 48)
        composer.p(true)

        j1.c_2.e(q1_2.d(baseModifier, ii.e_2.d), composer)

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

        // The owner branch tests the unfiltered list. A search with no hits on a non-empty list
        // falls through to the no-results notice.
        if (isOwner && contacts.isEmpty()) {
            composer.b0(1917778642)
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

            n4_2.b(null, ii.a_2.f, 0.0f, 0L, 0, composer, 48, 29)
            composer.p(true)
            composer.p(false)
        } else if (displayList.isEmpty()) {
            composer.b0(1918021930)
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
            composer.p(false)
        } else {
            composer.b0(1918357474)
            val innerParams = j1.c_2.d(7, ii.e_2.i)
            composer.b0(1031718177)
            // The list body is rebuilt when onClearAllContacts' slot (0x70000) or onScanQrClick's
            // slot (0x1c00) is 4, or when either partition list changes.
            val invalidateListContent = (effectiveModifier and 0x70000 == 131072) or
                    composer.h(pinnedContacts) or
                    (effectiveModifier and 0x1c00 == 2048) or
                    composer.h(unverifiedContacts)
            var listContent = composer.P()
            if (invalidateListContent || listContent === empty) {
                val content = a2.a_2(
                    pinnedContacts, unverifiedContacts, activeFilterQueryState, onClearAllContacts, onScanQrClick, 8
                )
                composer.m0(content)
                listContent = content
            }
            val listBody = listContent as (Any?) -> Unit
            composer.p(false)

            qc.f_2.e(null, null, innerParams, false, null, null, null, false, null, listBody, composer, 384, 507)
            composer.p(false)
        }

        val localizedLabel = s6.e_2.M(R.string.contacts_add, composer)
        val bottomCenter = a3.d_2.s
        // `shr 9 and 0x70` moves onClearSingleContact's slot (bits 13-15) into the button's second
        // slot. The button's own onClick is that callback.
        PrimaryButton(
            localizedLabel,
            onClearSingleContact,
            j1.c_2.t(j1.t_2.a.a(baseModifier, bottomCenter), horizontalPadding),
            null,
            composer,
            effectiveModifier shr 9 and 0x70
        )
        composer.p(true)
        composer.p(true)
        loopModifier = baseModifier
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            ContactsList(
                contacts, isOwner, loopModifier, onScanQrClick, onClearSingleContact, onClearAllContacts,
                c as m2.r_2, changed or 1
            )
        }
    }
}

fun ViewOnceIcon(
    tintColor: Long,
    isOutgoing: Boolean,
    iconSizeDp: Float,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(693361699)

    var changedCheck = if (changed and 6 == 0) (if (composer.e(tintColor)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        changedCheck = changedCheck or (if (composer.g(isOutgoing)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        changedCheck = changedCheck or (if (composer.c(iconSizeDp)) 256 else 128)
    }

    if (changedCheck and 0x93 == 146 && composer.E()) {
        composer.V()
    } else {
        val imageVector: n3.f_2
        if (isOutgoing) {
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
        } else {
            imageVector = s6.e_2.x()
        }

        g2.b(
            imageVector,
            s6.e_2.M(R.string.chat_cd_view_once, composer),
            q1_2.j(a3.p_2.a, iconSizeDp),
            tintColor,
            composer,
            changedCheck shl 9 and 0x1c00,
            0
        )
    }

    val recomposeTail = composer.t()
    if (recomposeTail != null) {
        recomposeTail.d = { c, _ -> ViewOnceIcon(tintColor, isOutgoing, iconSizeDp, c as m2.r_2, changed or 1) }
    }
}

fun ViewOnceMessage(
    msg: ChatMessageUI,
    ownerId: Long,
    onClick: () -> Unit,
    messageModifier: a3.s_2,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(199425620)

    var changedCheck = if (changed and 6 == 0) (if (composer.h(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        changedCheck = changedCheck or (if (composer.e(ownerId)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        changedCheck = changedCheck or (if (composer.h(onClick)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        changedCheck = changedCheck or (if (composer.f(messageModifier)) 2048 else 1024)
    }

    if (changedCheck and 0x493 == 1170 && composer.E()) {
        composer.V()
    } else {
        composer.b0(-266946393)
        var emptyCallback = composer.P()
        if (emptyCallback === m2.m_2.a) {
            emptyCallback = { }
            composer.m0(emptyCallback)
        }
        val safeNoOpHandler = emptyCallback as () -> Unit
        composer.p(false)

        val updatedModifier = d1.o_2.m(messageModifier, safeNoOpHandler, onClick)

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

        // ownerId serves as the color for the icon and both texts. `shr 3 and 0xe` moves its slot
        // first, and 0x1b0 fills the slots of the two literal arguments.
        ViewOnceIcon(ownerId, false, 24f, composer, changedCheck shr 3 and 0xe or 0x1b0)

        val baseModifier = a3.p_2.a
        j1.p_2.a(q1_2.j(baseModifier, ii.e_2.c), composer, 6)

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

        val artifactTitle = ViewOnceMessageText(msg, composer)
        val typography = l7_2.a
        val labelStyle = (composer.j(typography) as k7_2).l

        d7_2.b(
            artifactTitle, null, ownerId, 0L, null, p4.s_2.s, null, 0L, null, 0L, 0, false, 0, 0,
            labelStyle, composer, changedCheck shl 3 and 0x380 or 0x30000, 0, 65498
        )

        val interactionSummary = s6.e_2.M(R.string.chat_tap_to_open, composer)
        val supportSize = (composer.j(typography) as k7_2).o

        // The second line reuses the same color at 0.6 and has no slot hints (0).
        d7_2.b(
            interactionSummary, null, h3.s_2.b(0.6f, ownerId), 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            supportSize, composer, 0, 0, 65530
        )

        composer.p(true)
        composer.p(true)
    }

    val recomposeTail = composer.t()
    if (recomposeTail != null) {
        recomposeTail.d = { c, _ ->
            ViewOnceMessage(msg, ownerId, onClick, messageModifier, c as m2.r_2, changed or 1)
        }
    }
}

fun ViewOnceSentMessage(
    msg: ChatMessageUI,
    tintColor: Long,
    modifier: a3.s_2,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-1080950936)

    var tagMaskedId = if (changed and 6 == 0) (if (composer.h(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        tagMaskedId = tagMaskedId or (if (composer.e(tintColor)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        tagMaskedId = tagMaskedId or (if (composer.f(modifier)) 256 else 128)
    }

    if (tagMaskedId and 0x93 == 146 && composer.E()) {
        composer.V()
    } else {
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

        // tintColor's slot moves to the first position, and 0x1b0 covers the literal false and
        // 24f.
        ViewOnceIcon(tintColor, false, 24f, composer, tagMaskedId shr 3 and 0xe or 0x1b0)

        j1.p_2.a(q1_2.j(a3.p_2.a, ii.e_2.c), composer, 6)

        val nestedText = ViewOnceMessageText(msg, composer)
        val currentStyle = (composer.j(l7_2.a) as k7_2).l

        d7_2.b(
            nestedText, null, tintColor, 0L, p4.o_2(1), null, null, 0L, null, 0L, 0, false, 0, 0,
            currentStyle, composer, tagMaskedId shl 3 and 0x380, 0, 65514
        )

        composer.p(true)
    }

    val recomposeTail = composer.t()
    if (recomposeTail != null) {
        recomposeTail.d = { c, _ -> ViewOnceSentMessage(msg, tintColor, modifier, c as m2.r_2, changed or 1) }
    }
}

fun ViewOnceOpenedLabel(
    tintColor: Long,
    modifier: a3.s_2,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(388146222)

    var effectiveModifier = if (changed and 6 == 0) changed or (if (composer.e(tintColor)) 4 else 2) else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.f(modifier)) 32 else 16)
    }

    if (effectiveModifier and 0x13 == 18 && composer.E()) {
        composer.V()
    } else {
        val mutedColor = h3.s_2.b(0.5f, tintColor)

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

        // 432 fills the slots for isOutgoing and the size. mutedColor's slot is left 0, so it is
        // always compared.
        ViewOnceIcon(mutedColor, true, 20f, composer, 432)

        j1.p_2.a(q1_2.j(a3.p_2.a, ii.e_2.b), composer, 6)

        val labelText = s6.e_2.M(R.string.chat_opened, composer)
        val labelStyle = (composer.j(l7_2.a) as k7_2).l

        d7_2.b(
            labelText, null, mutedColor, 0L, p4.o_2(1), null, null, 0L, null, 0L, 0, false, 0, 0,
            labelStyle, composer, 0, 0, 65514
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> ViewOnceOpenedLabel(tintColor, modifier, c as m2.r_2, changed or 1) }
    }
}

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

fun ViewOnceMessageText(ui: ChatMessageUI, composer: m2.r_2): String {
    composer.b0(-347855903)
    val groupKey: Int
    val labelRes: Int
    // The MIME checks run before isVoiceMessage, so a voice note whose MIME type passes cg.b_2.h
    // or cg.b_2.l is labelled photo or video.
    if (cg.b_2.h(ui.fileMimeType)) {
        groupKey = -696050809
        labelRes = R.string.chat_type_photo
    } else if (cg.b_2.l(ui.fileMimeType)) {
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
    composer.p(false)
    return label
}

fun ContactDetailsScreen(
    contactId: String,
    name: String,
    secure: Boolean,
    viewModel: eh.c_2,
    onBackClick: () -> Unit,
    onVerifyIdentityClick: () -> Unit,
    onDeleteConversation: () -> Unit,
    onStorageClick: () -> Unit,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-983720724)
    val dirty = changed or
            (if (composer.f(contactId)) 4 else 2) or
            (if (composer.f(name)) 32 else 16) or
            (if (composer.g(secure)) 256 else 128) or
            (if (composer.h(viewModel)) 2048 else 1024) or
            (if (composer.h(onBackClick)) 16384 else 8192) or
            (if (composer.h(onVerifyIdentityClick)) 131072 else 65536) or
            (if (composer.h(onDeleteConversation)) 1048576 else 524288) or
            (if (composer.h(onStorageClick)) 8388608 else 4194304)

    // 4793490 is 0x492492. The else branch is skipped only when every slot has its 2/16/128...
    // flag and bit 0 is clear. The restart lambda passes `changed or 1`, so a restart always
    // composes the body.
    if (0x492493 and dirty == 4793490 && composer.E()) {
        composer.V()
    } else {
        val uiState = m2.s_2.g(viewModel.d, composer)
        val displayName = (uiState.value as eh.b_2).a
        val localAlias = (uiState.value as eh.b_2).b

        composer.b0(366063554)
        val invalidateSetAlias = composer.h(viewModel)
        // The stored references change only with the viewModel instance, so the child sees stable
        // callbacks across state updates.
        var setAliasHolder = composer.P()
        val empty = m2.m_2.a
        if (invalidateSetAlias || setAliasHolder === empty) {
            val setAliasRef = viewModel::setLocalAlias
            composer.m0(setAliasRef)
            setAliasHolder = setAliasRef
        }
        val setAliasFunction = setAliasHolder as KFunction<*>
        composer.p(false)
        val onSetLocalAlias = setAliasFunction as (String) -> Unit

        val isBlocked = (uiState.value as eh.b_2).c
        val isBlockLoading = (uiState.value as eh.b_2).d

        composer.b0(366068288)
        val invalidateToggle = composer.h(viewModel)
        var toggleHolder = composer.P()
        if (invalidateToggle || toggleHolder === empty) {
            val toggleRef = viewModel::toggleBlock
            composer.m0(toggleRef)
            toggleHolder = toggleRef
        }
        val toggleFunction = toggleHolder as KFunction<*>
        composer.p(false)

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

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            ContactDetailsScreen(
                contactId, name, secure, viewModel, onBackClick, onVerifyIdentityClick, onDeleteConversation,
                onStorageClick, c as m2.r_2, changed or 1
            )
        }
    }
}

fun ForwardedLabel(changed: Int, composer: m2.r_2) {
    composer.d0(1216801418)
    // There are no parameters, so any nonzero changed (a restart passes 1) forces the body to run.
    if (changed == 0 && composer.E()) {
        composer.V()
    } else {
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

        val icon = i0.h_2.E()
        val tint = ii.a_2.h
        g2.b(icon, null, q1_2.j(baseModifier, ii.b_2.h), tint, composer, 3504, 0)
        d7_2.b(
            s6.e_2.M(R.string.chat_forwarded, composer), null, tint, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0,
            l4.n0_2.a(ii.f_2.j, 0L, 0L, null, p4.o_2(1), null, 0L, 0L, null, 16777207),
            composer, 384, 0, 65530
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> ForwardedLabel(changed or 1, c as m2.r_2) }
    }
}

fun PermissionGate(content: u2.e_2, composer: m2.r_2, changed: Int) {
    composer.d0(-821505481)
    if (changed and 3 == 2 && composer.E()) {
        composer.V()
    } else {
        val context = composer.j(b4.u0_2.b) as Context
        composer.b0(968754517)
        var permissionsHolder = composer.P()
        val empty = m2.m_2.a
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
            composer.m0(permissionsHolder)
        }
        val permissions = permissionsHolder as Array<String>

        var grantedHolder = f0.e_2.h(968780637, composer, false)
        if (grantedHolder === empty) {
            // 0 is PackageManager.PERMISSION_GRANTED. The initial value is read once, and after
            // that only the result callback updates it.
            grantedHolder = m2.s_2.s(permissions.all { f5.a_2.checkSelfPermission(context, it) == 0 })
            composer.m0(grantedHolder)
        }
        val allGranted = grantedHolder as m2.y0_2
        composer.p(false)

        val contract = f6.f0_2(2)
        composer.b0(968791365)
        var resultHolder = composer.P()
        if (resultHolder === empty) {
            resultHolder = bi.a0_2(allGranted, 20)
            composer.m0(resultHolder)
        }
        val onPermissionResult = resultHolder as (Any?) -> Unit
        composer.p(false)

        val launcher = qc.f_2.M(contract, onPermissionResult, composer, 48)
        composer.b0(968796888)
        val invalidateRequest = composer.h(launcher) or composer.h(permissions)
        var requestHolder = composer.P()
        // The request effect is recreated when the launcher or the permission array changes.
        if (invalidateRequest || requestHolder === empty) {
            val request = ci.j_2(launcher, permissions, allGranted, null, 9)
            composer.m0(request)
            requestHolder = request
        }
        val requestEffect = requestHolder as suspend CoroutineScope.() -> Unit
        composer.p(false)
        m2.k0_2.e(requestEffect, Unit, composer)

        // content is shown only when every listed permission is granted. Otherwise the fixed-text
        // prompt is shown.
        if (allGranted.value as Boolean) {
            composer.b0(-31938985)
            content.invoke(composer, 6)
            composer.p(false)
        } else {
            composer.b0(-31880643)
            val boxModifier = j1.c_2.t(d1.o_2.g(q1_2.c, ii.a_2.b, h3.z_2.b), 32f)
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

            val textColor = h3.s_2.c
            val titleStyle = (composer.j(l7_2.a) as k7_2).f
            d7_2.b(
                "Acc\u00e8s s\u00e9curis\u00e9 requis", null, textColor, 0L, null, null, null, 0L, w4.k(3), 0L, 0,
                false, 0, 0, titleStyle, composer, 390, 0, 65018
            )
            j1.c_2.e(q1_2.d(baseModifier, 16f), composer)
            d7_2.b(
                "Pour continuer, autorisez l'acc\u00e8s aux permissions requises", null, h3.s_2.b(0.7f, textColor),
                0L, null, null, null, 0L, w4.k(3), 0L, 0, false, 0, 0, null, composer, 390, 0, 130554
            )
            mh.b_2.r(composer, true, true, false)
        }
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> PermissionGate(content, c as m2.r_2, changed or 1) }
    }
}

fun ForwardForbiddenLabel(changed: Int, composer: m2.r_2) {
    composer.d0(1322721879)
    // As in ForwardedLabel, a restart's changed of 1 always runs the body.
    if (changed == 0 && composer.E()) {
        composer.V()
    } else {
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

        val icon = em.i.C()
        val tint = ii.a_2.h
        g2.b(icon, null, q1_2.j(baseModifier, ii.b_2.h), tint, composer, 3504, 0)
        d7_2.b(
            s6.e_2.M(R.string.chat_forward_forbidden, composer), null, tint, 0L, null, null, null, 0L, null, 0L, 0,
            false, 0, 0, l4.n0_2.a(ii.f_2.j, 0L, 0L, null, p4.o_2(1), null, 0L, 0L, null, 16777207),
            composer, 384, 0, 65530
        )
        composer.p(true)
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> ForwardForbiddenLabel(changed or 1, c as m2.r_2) }
    }
}

fun MediaMessage(
    msg: ChatMessageUI,
    contentColor: Long,
    highlightRecipient: Boolean,
    onCopyFile: () -> Unit,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-546839170)
    var dirty = if (changed and 6 == 0) (if (composer.h(msg)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        dirty = dirty or (if (composer.e(contentColor)) 32 else 16)
    }
    if (changed and 0x180 == 0) {
        dirty = dirty or (if (composer.g(highlightRecipient)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        dirty = dirty or (if (composer.h(onCopyFile)) 2048 else 1024)
    }

    if (dirty and 0x493 == 1170 && composer.E()) {
        composer.V()
    } else {
        val localUri = msg.localUri
        // A local copy wins, even when the status is DONE.
        if (localUri != null) {
            composer.b0(-54734428)
            qd.p_2.f(
                null, msg.messageId, msg.localUri, msg.fileDuration, null, contentColor,
                msg.status == MessageStatus.SENDING, highlightRecipient, composer,
                dirty shl 15 and 0x1c00000 or (dirty shl 12 and 0x70000), 17
            )
            composer.p(false)
        } else if (msg.downloadStatus == DownloadStatus.DONE) {
            composer.b0(-54722915)
            qd.p_2.f(
                null, msg.messageId, null, msg.fileDuration, null, contentColor, false, highlightRecipient, composer,
                dirty shl 12 and 0x70000 or 0x180 or (dirty shl 15 and 0x1c00000), 81
            )
            composer.p(false)
        } else {
            composer.b0(-54714876)
            composer.b0(-54711817)
            // The attachment click is rebuilt when highlightRecipient's slot (0x380) or
            // onCopyFile's slot (0x1c00) is 4.
            val invalidateClick = (dirty and 0x380 == 256) or (dirty and 0x1c00 == 2048)
            var clickHolder = composer.P()
            if (invalidateClick || clickHolder === m2.m_2.a) {
                clickHolder = e1.h_2(highlightRecipient, onCopyFile, 5)
                composer.m0(clickHolder)
            }
            val onAttachmentClick = clickHolder as () -> Unit
            composer.p(false)
            renderMessageAttachment(msg, contentColor, onAttachmentClick, null, composer, dirty and 0x7e)
            composer.p(false)
        }
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ ->
            MediaMessage(msg, contentColor, highlightRecipient, onCopyFile, c as m2.r_2, changed or 1)
        }
    }
}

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

fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed, as an exclusive end. Only a larger value throws.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun u9.a_2.executeSql(sql: String) {
    // use closes the object returned by B even when x throws, and the exception still propagates.
    B(sql).use { statement ->
        statement.x()
    }
}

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
