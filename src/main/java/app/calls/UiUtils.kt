@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.calls

import app.invite.QrScannerStartContinuation
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.hardware.camera2.CameraCharacteristics
import android.icu.text.DecimalFormatSymbols
import android.os.Build
import android.os.Trace
import android.security.identity.IdentityCredential
import android.security.identity.PresentationSession
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.ActionMode
import android.widget.TextView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import app.call5.CallViewModel
import app.call5.UpdateScreenContent
import app.ui2.MiscLambda
import app.ui2.ComposableSlotRenderer
import app.security2.AuthDialogLambdas
import app.ui.panic.ComposeLambda
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.groupcall.GroupCallViewModel
import app.call2.CallScreen
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import app.ui.theme.AppTypography
import app.ui.theme.Dimensions
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.lifecycle.compose.LocalLifecycleOwner
/* Library code that R8 merged here, not built (the library's own copy runs):
import com.google.android.gms.common.internal.g0_2
import com.google.android.gms.internal.firebase_auth_api.zzags
*/
import com.cyvofen.govchat.core.model.CallFlowState
import com.cyvofen.govchat.core.model.CallUiState
import com.cyvofen.govchat.core.model.TypingParticipant
import com.sylisec.omniiasec.R
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.foundation.BorderStroke
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.Signature
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import kotlinx.coroutines.CoroutineScope
import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.camera.view.PreviewView
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.material.icons.filled.Mic
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.LifecycleOwner
import app.chat2.LayoutNodes
import androidx.compose.runtime.cache
import app.chat2.composableValue
import app.ui.theme.ColorPalette
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import ui.compose.runComposable
import androidx.compose.runtime.MutableState
import chat.TtlSettingsContent
import app.contacts.NameResolver
import app.navigation.DefaultValueFactory
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.coroutines.TtlManager
import app.cache.ConversationTtlSettings
import androidx.compose.ui.unit.sp

object UiUtils {

    /**
     * These fields cache reflective lookups used below API 29. traceTagApp stays 0 until
     * isTraceEnabled loads it.
     */
    @JvmField var traceTagApp: Long = 0
    @JvmField var isTagEnabledMethod: Method? = null
    @JvmField var traceTagMethod: Method? = null
    @JvmField var appTagMethod: Method? = null
    @JvmField var traceCounterMethod: Method? = null

    @JvmStatic
    fun truncateTo127(str: String): String {
        // Strings of 127 characters or fewer are returned unchanged; a 200-character name keeps
        // its first 127.
        if (str.length <= 127) {
            return str
        }
        return str.substring(0, 127)
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun wrapActionModeCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
        // Wrapping happens only on API 27 and below. An already wrapped callback is returned as is
        // so it is never wrapped twice, and null passes straight through.
        if (Build.VERSION.SDK_INT <= 27 && callback !is v5.h_2 && callback != null) {
            return v5.h_2(callback, view)
        }
        return callback
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun toCryptoObject(cryptoObject: g0.e_2?): BiometricPrompt.CryptoObject? {
        // Fields are checked in a fixed order: cipher, signature, mac, then identity credential
        // from API 30 and presentation session from API 33. The first non-null one is used. A
        // wrapper holding none of them, or only a type the running API lacks, gives null.
        if (cryptoObject == null) {
            return null
        }
        val cipher = cryptoObject.c as Cipher?
        if (cipher != null) {
            return u.y_2.b(cipher)
        }
        val signature = cryptoObject.b as Signature?
        if (signature != null) {
            return u.y_2.a(signature)
        }
        val mac = cryptoObject.d as Mac?
        if (mac != null) {
            return u.y_2.c(mac)
        }
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt >= 30) {
            val identityCredential = cryptoObject.e as IdentityCredential?
            if (identityCredential != null) {
                return u.z_2.a(identityCredential)
            }
        }
        if (sdkInt >= 33) {
            val presentationSession = cryptoObject.a_3 as PresentationSession?
            if (presentationSession != null) {
                return u.a0_2.a(presentationSession)
            }
        }
        return null
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun convertAccountList(list: List<zzags>?): ArrayList<pd.p_2> {
        // Null and empty input both return a new empty list, so the result is always a fresh
        // ArrayList.
        if (list != null && !list.isEmpty()) {
            val arrayList = ArrayList<pd.p_2>()
            for (info in list) {
                val entry = toAccountEntry(info)
                // Entries that toAccountEntry cannot convert are dropped, so the result may be
                // shorter than the input.
                if (entry != null) {
                    arrayList.add(entry)
                }
            }
            return arrayList
        }
        return ArrayList()
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun toAccountEntry(info: zzags?): pd.p_2? {
        if (info != null) {
            // A non-empty zze takes precedence and makes a pd.u_2 even when zzb is also set. The
            // zzb branch is tried only without it, and null is returned when neither is present.
            if (!TextUtils.isEmpty(info.zze())) {
                val uid = info.zzd()
                val displayName = info.zzc()
                val enrollmentTimestamp = info.zza()
                val phoneNumber = info.zze()
                g0_2.e(phoneNumber)
                // The argument order differs between the two constructors: the timestamp comes
                // first here but third in pd.x_2 below.
                return pd.u_2(enrollmentTimestamp, uid, displayName, phoneNumber)
            }
            if (info.zzb() != null) {
                val uid = info.zzd()
                val displayName = info.zzc()
                val enrollmentTimestamp = info.zza()
                val totpInfo = info.zzb()
                g0_2.j(totpInfo, "totpInfo cannot be null.")
                return pd.x_2(uid, displayName, enrollmentTimestamp, totpInfo)
            }
        }
        return null
    }
    */

    @JvmStatic
    fun renderCallScreen(callViewModel: CallViewModel, composer: Composer, changed: Int) {
        composer.startRestartGroup(-1304133298)
        // Each parameter gets a slot of bits in dirty: 4 if composer.h reports a change, 2
        // otherwise. (dirty and 3) == 2 holds only when the slot reads 2 and bit 0 is clear.
        val dirty = (if (composer.changedInstance(callViewModel)) 4 else 2) or changed
        if ((dirty and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(1378814619)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            val empty = m2.m_2.a
            if (rememberedValue === empty) {
                // Created once with no keys, so the same object is kept across recompositions.
                rememberedValue = sh.x_2(2)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(false) { MiscLambda(2) }
            val disposableEffect = rememberedValue as DisposableEffectScope.() -> DisposableEffectResult
            composer.endReplaceGroup()
            runComposable(composer, 0) { DisposableEffect(Unit, disposableEffect) }
            composer.startReplaceGroup(1378827592)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue2 = composer.P()
            if (rememberedValue2 === empty) {
                rememberedValue2 = nf.h_2(14)
                composer.m0(rememberedValue2)
            }
            */
            val rememberedValue2 = composer.cache(false) { DefaultValueFactory(14) }
            val onBack = rememberedValue2 as () -> Unit
            composer.endReplaceGroup()
            // callViewModel's slot bits pass through in the low slot, and 0x30 is ORed into the
            // next slot, which belongs to onBack.
            runComposable(composer, 0) { CallScreen(callViewModel, onBack) }
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderCallScreen(callViewModel, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderCallTargetHeader(
        targetId: String,
        isVideo: Boolean,
        callViewModel: CallViewModel,
        onAction: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(74262526)
        // The slots are targetId 4/2, isVideo 32/16, callViewModel 256/128 and onAction 2048/1024.
        // Masking with 0x493 and comparing to 1170 (1024+128+16+2) is true only when all four
        // slots read their low value and bit 0 is clear.
        val dirty = changed or (if (composer.changed(targetId)) 4 else 2) or (if (composer.changed(isVideo)) 32 else 16) or
            (if (composer.changedInstance(callViewModel)) 256 else 128) or (if (composer.changedInstance(onAction)) 2048 else 1024)
        if ((dirty and 0x493) == 1170 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val uiState = composableValue(composer) { callViewModel.uiState.collectAsState() }
            composer.startReplaceGroup(1984074833)
            val sameTarget = (uiState.value as CallUiState).targetId == targetId
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            val empty = m2.m_2.a
            */
            val targetName: String
            // The view model's name is used only when it belongs to this target and is not the
            // "..." placeholder. Otherwise a name derived from targetId alone is shown.
            if (sameTarget && (uiState.value as CallUiState).targetName != "...") {
                targetName = (uiState.value as CallUiState).targetName
            } else {
                composer.startReplaceGroup(1984078268)
                // (dirty and 0xe) == 4 means targetId's slot reports a change, which forces the
                // derived name to be rebuilt.
                val targetChanged = (dirty and 0xe) == 4
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var rememberedName = composer.P()
                if (targetChanged || rememberedName === empty) {
                    rememberedName = qf.e_2.c(targetId)
                    composer.m0(rememberedName)
                }
                */
                val rememberedName = composer.cache(targetChanged) { NameResolver.getDisplayName(targetId) }
                targetName = rememberedName as String
                composer.endReplaceGroup()
            }
            composer.endReplaceGroup()
            val flowState = composableValue(composer) { callViewModel.callStateFlow.collectAsState() }
            val fillMaxSize = Modifier.fillMaxSize()
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.a, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(fillMaxSize, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
            val setLocalMap = a4.f_2.d
            m2.s_2.z(setLocalMap, localMap, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, keyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(composer, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), fillMaxSize)
            composer.startReplaceGroup(-814789542)
            val viewModelChanged = composer.changedInstance(callViewModel)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedToggle = composer.P()
            if (viewModelChanged || rememberedToggle === empty) {
                rememberedToggle = nh.c_2(callViewModel, 2)
                composer.m0(rememberedToggle)
            }
            */
            val rememberedToggle = composer.cache(viewModelChanged) { nh.c_2(callViewModel, 2) }
            val onToggle = rememberedToggle as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-814784051)
            // onAction's slot is bits 0x1c00, and 2048 there means onAction changed, so the click
            // wrapper is rebuilt.
            val actionChanged = (dirty and 0x1c00) == 2048
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedClick = composer.P()
            if (actionChanged || rememberedClick === empty) {
                rememberedClick = ai.d_2(25, onAction)
                composer.m0(rememberedClick)
            }
            */
            val rememberedClick = composer.cache(actionChanged) { { onAction() } }
            val onClick = rememberedClick as () -> Unit
            composer.endReplaceGroup()
            // dirty and 0x70 passes isVideo's slot bits along unchanged, because isVideo is the
            // second argument here as well.
            i0.h_2.e(targetName, isVideo, onToggle, onClick, composer, dirty and 0x70)
            composer.startReplaceGroup(-814777441)
            // The overlay is emitted after the header inside the same container, at 0.92 alpha,
            // while the call is taken on another device.
            if (flowState.value as CallFlowState == CallFlowState.TAKEN_ON_OTHER_DEVICE) {
                val overlayModifier = fillMaxSize.background(Color(ColorPalette.colorSlotB.toULong()).copy(alpha = 0.92F), RectangleShape)
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val centerPolicy = j1.p_2.d(a3.d_2.e, false)
                val overlayKeyHash = composer.T.hashCode()
                val overlayLocalMap = composer.l()
                val overlayModifierApplied = a3.a_2.c(overlayModifier, composer)
                composer.f0()
                if (composer.S) {
                    composer.k(constructor)
                } else {
                    composer.p0()
                }
                m2.s_2.z(setMeasurePolicy, centerPolicy, composer)
                m2.s_2.z(setLocalMap, overlayLocalMap, composer)
                a1.a_2.u(overlayKeyHash, composer, setKeyHash, composer, applyKeyHash)
                m2.s_2.z(setModifier, overlayModifierApplied, composer)
                */
                LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), overlayModifier)
                runComposable(composer, 0) { Text(stringResource(R.string.call_taken_on_other_device), color = Color(ColorPalette.colorSlotF.toULong()),
                    style = AppTypography.h.copy(fontWeight = FontWeight.SemiBold)) }
                /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                composer.p(true)
                */
                composer.endNode()
            }
            composer.endReplaceGroup()
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            // The restart block captures the caller's changed value, not dirty.
            scope.updateScope { c, _ -> renderCallTargetHeader(targetId, isVideo, callViewModel, onAction, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderTypingParticipants(participants: List<TypingParticipant>, composer: Composer, changed: Int) {
        composer.startRestartGroup(2107392069)
        if ((((if (composer.changedInstance(participants)) 4 else 2) or changed) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Only the entries in shown, derived from participants with the limit 3, are drawn.
            val shown: List<*> = (participants as Iterable<*>).take(3)
            val base = Modifier
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = l1_2.a(j1.i.g(-10.0f), a3.d_2.W, composer, 6)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val base = a3.p_2.a
            val modifier = a3.a_2.c(base, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, rowPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(-10.0f.dp), Alignment.Top, composer, 6), base)
            composer.startReplaceGroup(1974231863)
            for (item in shown) {
                val participant = item as TypingParticipant
                val displayName = participant.displayName
                composer.startReplaceGroup(749798141)
                // Initials are rebuilt only when displayName changes; otherwise the remembered
                // string is reused.
                val nameChanged = composer.changed(displayName)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var rememberedInitials = composer.P()
                if (nameChanged || rememberedInitials === m2.m_2.a) {
                */
                val rememberedInitials = composer.cache(nameChanged) {
                    val trimmed = participant.displayName.trim().toString()
                    val initials: String
                    if (trimmed.isBlank()) {
                        initials = "??"
                    } else {
                        // Split the name on runs of whitespace
                        val pattern = Pattern.compile("\\s+")
                        requireNonNegativeLimit(0)
                        val matcher = pattern.matcher(trimmed)
                        val parts: List<*>
                        // With no whitespace match, the whole string is the only piece. Otherwise
                        // the text between matches becomes pieces, plus the tail after the last
                        // match. For example, "Ann  Mary Lee" gives "Ann", "Mary" and "Lee".
                        if (!matcher.find()) {
                            parts = listOf(trimmed.toString())
                        } else {
                            val pieces = ArrayList<String>(10)
                            var start = 0
                            do {
                                pieces.add(trimmed.subSequence(start, matcher.start()).toString())
                                start = matcher.end()
                            } while (matcher.find())
                            pieces.add(trimmed.subSequence(start, trimmed.length).toString())
                            parts = pieces
                        }
                        if (parts.size > 1) {
                            // Locale.ROOT keeps uppercasing the same on every device, for example
                            // avoiding the Turkish dotted capital I.
                            initials = ((parts.first() as String).take(1) + (parts.last() as String).take(1))
                                .uppercase(Locale.ROOT)
                        } else {
                            initials = trimmed.take(2).uppercase(Locale.ROOT)
                        }
                    }
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    rememberedInitials = initials
                    composer.m0(rememberedInitials)
                    */
                    initials
                }
                val initialsText = rememberedInitials as String
                composer.endReplaceGroup()
                runComposable(composer, 0) { Surface(base.size(28.0f.dp).clip(CircleShape), color = Color(ColorPalette.colorSlotD.toULong()), border = BorderStroke(1.0f.dp, Color(ColorPalette.colorSlotB.toULong())),
                    content = { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text(initialsText) } }) }
            }
            composer.endReplaceGroup()
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderTypingParticipants(participants, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderInviteScanner(changed: Int, onClose: () -> Unit, onQrScanned: (String) -> Unit, composer: Composer) {
        composer.startRestartGroup(-2093513149)
        val dirtyScanned: Int
        // Bits the caller already set for a slot are kept as they are; composer.h is asked only
        // when that slot is 0. onQrScanned takes the low slot (4/2) and onClose the next one
        // (32/16).
        if ((changed and 6) == 0) {
            dirtyScanned = changed or (if (composer.changedInstance(onQrScanned)) 4 else 2)
        } else {
            dirtyScanned = changed
        }
        val dirty = if ((changed and 0x30) == 0) dirtyScanned or (if (composer.changedInstance(onClose)) 32 else 16) else dirtyScanned
        // 0x13 compared to 18 means bit 0 is clear and both slots read 2 and 16.
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            /* Library code inlined here (Compose's CompositionLocal.current), not built (the library's own copy runs):
            val context = composer.j(u0_2.b) as Context
            val lifecycleOwner = composer.j(j6.d_2.a) as androidx.lifecycle.u_2
            */
            val context = composableValue(composer) { LocalContext.current }
            val lifecycleOwner = composableValue(composer) { LocalLifecycleOwner.current }
            composer.startReplaceGroup(-1360543371)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            val empty = m2.m_2.a
            if (rememberedValue === empty) {
                rememberedValue = m2.s_2.s(false)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(false) { mutableStateOf(false) }
            val scannedState = rememberedValue as MutableState<Any?>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue2 = f0.e_2.h(-1360541483, composer, false)
            if (rememberedValue2 === empty) {
                rememberedValue2 = m2.s_2.s(false)
                composer.m0(rememberedValue2)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1360541483)
            val rememberedValue2 = composer.cache(false) { mutableStateOf(false) }
            val torchState = rememberedValue2 as MutableState<Any?>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue3 = f0.e_2.h(-1360539758, composer, false)
            if (rememberedValue3 === empty) {
                rememberedValue3 = m2.s_2.s(null)
                composer.m0(rememberedValue3)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1360539758)
            val rememberedValue3 = composer.cache(false) { mutableStateOf(null) }
            val cameraState = rememberedValue3 as MutableState<Any?>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue4 = f0.e_2.h(-1360537004, composer, false)
            if (rememberedValue4 === empty) {
                rememberedValue4 = u0.j_2(context)
                composer.m0(rememberedValue4)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1360537004)
            val rememberedValue4 = composer.cache(false) { PreviewView(context) }
            val previewView = rememberedValue4 as PreviewView
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue5 = f0.e_2.h(-1360533120, composer, false)
            if (rememberedValue5 === empty) {
                val newReader = oe.f_2()
                rememberedValue5 = newReader
                // The reader accepts only QR codes, and is built once so its hints are applied a
                // single time.
                val formats = qh.p_2.F(oe.a_2.QR_CODE)
                newReader.c(tj.c0.d0(Pair(oe.c_2.POSSIBLE_FORMATS, formats)))
                composer.m0(rememberedValue5)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1360533120)
            val rememberedValue5 = composer.cache(false) {
                val newReader = MultiFormatReader()
                newReader.setHints(mapOf(Pair(DecodeHintType.POSSIBLE_FORMATS, listOf(BarcodeFormat.QR_CODE))))
                newReader
            }
            val reader = rememberedValue5 as MultiFormatReader
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1360524728)
            // The camera block is rebuilt when the context, preview view, reader, onQrScanned (its
            // slot reading 4) or lifecycle owner changes.
            val keysChanged = composer.changedInstance(context) or composer.changedInstance(previewView) or composer.changedInstance(reader) or
                ((dirty and 0xe) == 4) or composer.changedInstance(lifecycleOwner)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue6 = composer.P()
            if (keysChanged || rememberedValue6 === empty) {
                rememberedValue6 = xh.n(context, lifecycleOwner, previewView, reader, scannedState, onQrScanned, cameraState, null)
                composer.m0(rememberedValue6)
            }
            */
            val rememberedValue6 = composer.cache(keysChanged) { QrScannerStartContinuation(context, lifecycleOwner, previewView, reader, scannedState, onQrScanned as (Any?) -> Unit, cameraState) }
            val cameraEffect = rememberedValue6 as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { LaunchedEffect(Unit, cameraEffect) }
            // torchKey is read here so the call below receives the current torch flag, while the
            // torch block itself is remembered only once.
            val torchKey: Boolean = unboxBoolean(torchState)
            composer.startReplaceGroup(-1360455789)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue7 = composer.P()
            if (rememberedValue7 === empty) {
                rememberedValue7 = a2.p_2(cameraState, torchState, null, 18)
                composer.m0(rememberedValue7)
            }
            */
            val rememberedValue7 = composer.cache(false) { applyTorch(cameraState, torchState) }
            val torchEffect = rememberedValue7 as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { LaunchedEffect(torchKey, torchEffect) }
            val fillMaxSize = Modifier.fillMaxSize()
            val topStart = Alignment.TopStart
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(topStart, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(fillMaxSize, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
            val setLocalMap = a4.f_2.d
            m2.s_2.z(setLocalMap, localMap, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, keyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(composer, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), fillMaxSize)
            composer.startReplaceGroup(704707425)
            val previewChanged = composer.changedInstance(previewView)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue8 = composer.P()
            if (previewChanged || rememberedValue8 === empty) {
                rememberedValue8 = r1.a_2(previewView, 14)
                composer.m0(rememberedValue8)
            }
            */
            val rememberedValue8 = composer.cache(previewChanged) { { _: Any? -> previewView } }
            val viewFactory = rememberedValue8 as (Context) -> PreviewView
            composer.endReplaceGroup()
            runComposable(composer, 0) { AndroidView(viewFactory, fillMaxSize) }
            // The scan line is emitted after the preview, inside the same container.
            renderScanLine(0, composer)
            val base = Modifier
            val rowModifier = base.fillMaxWidth().statusBarsPadding().padding(16.0f.dp)
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = l1_2.a(j1.i.g, a3.d_2.X, composer, 54)
            val rowKeyHash = composer.T.hashCode()
            val rowLocalMap = composer.l()
            val rowModifierApplied = a3.a_2.c(rowModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
            m2.s_2.z(setLocalMap, rowLocalMap, composer)
            a1.a_2.u(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            m2.s_2.z(setModifier, rowModifierApplied, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.SpaceBetween, Alignment.CenterVertically, composer, 54), rowModifier)
            val buttonSize = 44.0f
            val closeButtonSize = base.size(buttonSize.dp)
            val circle = CircleShape
            val closeButtonClip = closeButtonSize.clip(circle)
            val scrimColor = Color.Black
            val halfScrim = scrimColor.copy(alpha = 0.5F)
            val rectangle = RectangleShape
            // (dirty shr 3) and 0xe moves onClose's slot down into the first slot, so 16 becomes 2
            // and 32 becomes 4.
            runComposable(composer, 0) { IconButton(onClose, closeButtonClip.background(halfScrim, rectangle)) {
                Icon(Icons.Filled.Close, null, tint = Color.White) } }
            val scanLabel = composableValue(composer) { stringResource(R.string.invite_scan_btn) }
            val labelColor = Color.White
            runComposable(composer, 0) { Text(scanLabel, color = labelColor, fontSize = 17.sp,
                fontWeight = FontWeight.SemiBold) }
            composer.startReplaceGroup(-103937455)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue9 = composer.P()
            if (rememberedValue9 === empty) {
                rememberedValue9 = xh.c_2(torchState, 3)
                composer.m0(rememberedValue9)
            }
            */
            val rememberedValue9 = composer.cache(false) { { torchState.value = !(torchState.value as Boolean) } }
            val onToggleTorch = rememberedValue9 as () -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { IconButton(onToggleTorch, base.size(buttonSize.dp).clip(circle).background(scrimColor.copy(alpha = 0.5F), rectangle),
                content = { Icon(if (torchState.value as Boolean) Icons.Filled.FlashOn else Icons.Filled.FlashOff, null, tint = Color.White) }) }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            val bottomCenter = Alignment.BottomCenter
            val hintAlign = LayoutNodes.align(base, bottomCenter).padding(bottom = 80.0f.dp)
            val hintCorner = 20.0f
            val hintModifier = hintAlign.clip(RoundedCornerShape(hintCorner.dp)).background(scrimColor.copy(alpha = 0.6F), rectangle)
                .padding(hintCorner.dp, 10.0f.dp)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val hintPolicy = j1.p_2.d(topStart, false)
            val hintKeyHash = composer.T.hashCode()
            val hintLocalMap = composer.l()
            val hintModifierApplied = a3.a_2.c(hintModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, hintPolicy, composer)
            m2.s_2.z(setLocalMap, hintLocalMap, composer)
            a1.a_2.u(hintKeyHash, composer, setKeyHash, composer, applyKeyHash)
            m2.s_2.z(setModifier, hintModifierApplied, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(topStart, false), hintModifier)
            runComposable(composer, 0) { Text(stringResource(R.string.invite_scanner_hint), color = labelColor.copy(alpha = 0.9F), fontSize = 14.sp,
                textAlign = TextAlign.Center) }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderInviteScanner(changed or 1, onClose, onQrScanned, c) }
        }
    }

    @JvmStatic
    fun unboxBoolean(state: MutableState<*>): Boolean {
        // state.value must hold a non-null Boolean, or the cast throws.
        return state.value as Boolean
    }

    @JvmStatic
    fun renderTtlDialog(contactId: String, onDismiss: () -> Unit, onSelected: () -> Unit, composer: Composer, changed: Int) {
        composer.startRestartGroup(2088154777)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(contactId)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(onDismiss)) 32 else 16)
        }
        val dirtyAll = if ((changed and 0x180) == 0) dirty or (if (composer.changedInstance(onSelected)) 256 else 128) else dirty
        // The slots are contactId 4/2, onDismiss 32/16 and onSelected 256/128. 0x93 compared to
        // 146 (128+16+2) means all three are unchanged and bit 0 is clear.
        if ((dirtyAll and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val settingsState = composableValue(composer) { TtlManager.globalTtlState.collectAsState() }
            // Values are in milliseconds: 300000 = 5 × 60 × 1000, and 7200000 is 2 hours. -1L goes
            // with the use-global label and 0L with the disabled label.
            val pairs = arrayOf(
                Pair(composableValue(composer) { stringResource(R.string.contact_use_global) }, -1L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_5min) }, 300000L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_10min) }, 600000L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_15min) }, 900000L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_30min) }, 1800000L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_1h) }, 3600000L),
                Pair(composableValue(composer) { stringResource(R.string.settings_ttl_2h) }, 7200000L),
                Pair(composableValue(composer) { stringResource(R.string.contact_ttl_disabled) }, 0L)
            )
            val options = listOf(*pairs)
            composer.startReplaceGroup(-960047101)
            val idChanged = (dirtyAll and 0xe) == 4
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            // The contact's stored config is read once per contactId and kept until contactId's
            // slot reports a change.
            if (idChanged || rememberedValue === m2.m_2.a) {
                rememberedValue = ag.d_2.g.get(contactId) as lg.a_2?
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(idChanged) { TtlManager.overrides.get(contactId) as ConversationTtlSettings? }
            val contactConfig = rememberedValue as ConversationTtlSettings?
            composer.endReplaceGroup()
            // No stored config, or one whose b is null, counts as using the global setting.
            val usesGlobal = contactConfig?.enabled == null
            val containerColor = ColorPalette.colorSlotC
            val shape = RoundedCornerShape(16.0f.dp)
            // onDismiss's slot is shifted into the first slot, since onDismiss is the first
            // argument.
            val confirmButton = composableValue(composer) { rememberComposableLambda(432817377, true, ComposableSlotRenderer(5, onDismiss)) }
            val textContent = composableValue(composer) { rememberComposableLambda(-352476954, true,
                TtlSettingsContent(options, usesGlobal, contactConfig, contactId, onSelected, onDismiss, settingsState)) }
            runComposable(composer, 0) { AlertDialog(onDismiss, { confirmButton(currentComposer, 0) }, title = { AuthDialogLambdas.dismissLambda(currentComposer, 0) },
                text = { textContent(currentComposer, 0) }, shape = shape, containerColor = Color(containerColor.toULong())) }
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderTtlDialog(contactId, onDismiss, onSelected, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderGroupCallGate(
        callViewModel: CallViewModel,
        groupCallViewModel: GroupCallViewModel,
        onDecline: () -> Unit,
        composer: Composer,
        changed: Int
    ) {
        composer.startRestartGroup(1887030727)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changedInstance(callViewModel)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(groupCallViewModel)) 32 else 16)
        }
        if (((if ((changed and 0x180) == 0) dirty or (if (composer.changedInstance(onDecline)) 256 else 128) else dirty) and 0x93) == 146 &&
            composer.skipping
        ) {
            composer.skipToGroupEnd()
        } else {
            val groupCallState = composableValue(composer) { of.g_2.c.collectAsState() }
            val activeState = composableValue(composer) { kg.o_2.d.collectAsState() }
            val dismissedState = composableValue(composer) { of.o_2.b.collectAsState() }
            // stateKey is read, and the block below registered, before any early exit, so it stays
            // keyed on stateKey even when nothing is drawn.
            val stateKey = (groupCallState.value as of.m_2).a()
            composer.startReplaceGroup(-1814981950)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            if (rememberedValue === m2.m_2.a) {
                rememberedValue = b4.y0_2(2, null, 7)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(false) { b4.y0_2(2, null, 7) }
            val effect = rememberedValue as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { LaunchedEffect(stateKey, effect) }
            // Three exits draw nothing: not active, dismissed, or a state of type of.i. Each still
            // sets a restart block, with a last argument of 0, 1 or 2 instead of the 3 used on the
            // normal path.
            if (!(activeState.value as Boolean)) {
                val scope = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateScope { c, _ -> renderGroupCallGate(callViewModel, groupCallViewModel, onDecline, c, changed or 1) }
                    return
                }
                return
            }
            if (dismissedState.value as Boolean) {
                val scope = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateScope { c, _ -> renderGroupCallGate(callViewModel, groupCallViewModel, onDecline, c, changed or 1) }
                    return
                }
                return
            }
            if (groupCallState.value as of.m_2 is of.i) {
                val scope = composer.endRestartGroup()
                if (scope != null) {
                    scope.updateScope { c, _ -> renderGroupCallGate(callViewModel, groupCallViewModel, onDecline, c, changed or 1) }
                    return
                }
                return
            }
            renderPointerArea(composableValue(composer) { rememberComposableLambda(-518627504, true, UpdateScreenContent(callViewModel, onDecline, groupCallViewModel, groupCallState, 0)) },
                composer, 6)
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderGroupCallGate(callViewModel, groupCallViewModel, onDecline, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderPointerArea(content: ComposableLambda, composer: Composer, changed: Int) {
        composer.startRestartGroup(680483840)
        // content's slot arrives only through changed; composer.h is not consulted for it.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            /* Library code inlined here (Compose's CompositionLocal.current), not built (the library's own copy runs):
            val focusManager = composer.j(w1_2.i) as f3.l_2
            val keyboardController = composer.j(w1_2.p) as z2_2
            */
            val focusManager = composableValue(composer) { LocalFocusManager.current }
            val keyboardController = composableValue(composer) { LocalSoftwareKeyboardController.current }
            composer.startReplaceGroup(-1773780360)
            val keysChanged = composer.changedInstance(focusManager) or composer.changed(keyboardController)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            val empty = m2.m_2.a
            if (keysChanged || rememberedValue === empty) {
                rememberedValue = a2.p_2(focusManager, keyboardController, null, 17)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(keysChanged) { hideKeyboard(focusManager, keyboardController) }
            val effect = rememberedValue as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            val unit = Unit
            runComposable(composer, 0) { LaunchedEffect(unit, effect) }
            val fillMaxSize = Modifier.fillMaxSize()
            composer.startReplaceGroup(-1773774566)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue2 = composer.P()
            if (rememberedValue2 === empty) {
                rememberedValue2 = tg.z_2.a
                composer.m0(rememberedValue2)
            }
            */
            val rememberedValue2 = composer.cache(false) { tg.z_2.a }
            val handler = rememberedValue2 as PointerInputEventHandler
            composer.endReplaceGroup()
            val pointerModifier = fillMaxSize.pointerInput(unit, handler)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.a, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(pointerModifier, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, boxPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), pointerModifier)
            // content always receives 6 as its changed value, whatever this function's flags are.
            content.invoke(composer, 6)
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderPointerArea(content, c, changed or 1) }
        }
    }

    /** The effect renderPointerArea starts once: clears the focus and hides the soft keyboard. */
    @JvmStatic
    fun hideKeyboard(focusManager: FocusManager, keyboardController: SoftwareKeyboardController?): suspend CoroutineScope.() -> Unit = {
        focusManager.clearFocus()
        keyboardController?.hide()
    }

    @JvmStatic
    fun renderPulseDots(color: Long, size: Float, composer: Composer, changed: Int) {
        var dotColor = color
        var dotSize = size
        composer.startRestartGroup(785745157)
        // ORing in 0x36 forces both slots to their set state, so the test depends only on bit 0 of
        // changed being clear.
        if (((changed or 0x36) and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The arguments are replaced here, so the dots always use this color at size 6.0f.
            // Those values, not the arguments, go to the restart block.
            dotColor = ColorPalette.colorSlotF
            dotSize = 6.0f
            composer.startReplaceGroup(1169096400)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            val empty = m2.m_2.a
            if (rememberedValue === empty) {
                rememberedValue = b1.e_2.a(0.0F)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(false) { Animatable(0.0F) }
            val firstDot = rememberedValue as Animatable<*, *>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue2 = f0.e_2.h(1169097584, composer, false)
            if (rememberedValue2 === empty) {
                rememberedValue2 = b1.e_2.a(0.0F)
                composer.m0(rememberedValue2)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(1169097584)
            val rememberedValue2 = composer.cache(false) { Animatable(0.0F) }
            val secondDot = rememberedValue2 as Animatable<*, *>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue3 = f0.e_2.h(1169098768, composer, false)
            if (rememberedValue3 === empty) {
                rememberedValue3 = b1.e_2.a(0.0F)
                composer.m0(rememberedValue3)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(1169098768)
            val rememberedValue3 = composer.cache(false) { Animatable(0.0F) }
            // Three values start at 0.0, one per dot, and the same list feeds both the effect loop
            // and the drawing loop.
            val animatables = arrayOf(firstDot, secondDot, rememberedValue3 as Animatable<*, *>)
            composer.endReplaceGroup()
            val dots: List<*> = listOf(*animatables)
            composer.startReplaceGroup(1169100799)
            var index = 0
            for (item in dots) {
                val nextIndex = index + 1
                if (index < 0) {
                    throwIndexOverflow()
                }
                val dot = item as Animatable<*, *>
                composer.startReplaceGroup(-1227381937)
                // The index (0, 1 or 2) together with the dot keys each block, so every dot keeps
                // its own remembered block.
                val keysChanged = composer.changed(index) or composer.changedInstance(dot)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var rememberedEffect = composer.P()
                if (keysChanged || rememberedEffect === empty) {
                    rememberedEffect = fi.t_2(index, dot, null, 2)
                    composer.m0(rememberedEffect)
                }
                */
                val rememberedEffect = composer.cache(keysChanged) { fi.t_2(index, dot, null, 2) }
                val effect = rememberedEffect as suspend CoroutineScope.() -> Unit
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(dot, effect) }
                index = nextIndex
            }
            composer.endReplaceGroup()
            val centerVertically = Alignment.CenterVertically
            val base = Modifier
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = l1_2.a(j1.i.g(4.0f), centerVertically, composer, 54)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val base = a3.p_2.a
            val modifier = a3.a_2.c(base, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, rowPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.spacedBy(4.0f.dp), centerVertically, composer, 54), base)
            composer.startReplaceGroup(-1227359050)
            for (item in dots) {
                val dot = item as Animatable<*, *>
                val sizeModifier = base.size(dotSize.dp)
                composer.startReplaceGroup(-1602104804)
                val dotChanged = composer.changedInstance(dot)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var rememberedBlock = composer.P()
                if (dotChanged || rememberedBlock === empty) {
                    rememberedBlock = di.a_2(dot, 1)
                    composer.m0(rememberedBlock)
                }
                */
                val rememberedBlock = composer.cache(dotChanged) { di.a_2(dot, 1) }
                val graphicsBlock = rememberedBlock as (Any?) -> Unit
                composer.endReplaceGroup()
                runComposable(composer, 0) { Box(sizeModifier.graphicsLayer(graphicsBlock as GraphicsLayerScope.() -> Unit).clip(CircleShape).background(Color(dotColor.toULong()), RectangleShape)) }
            }
            composer.endReplaceGroup()
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderPulseDots(dotColor, dotSize, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderCaption(changed: Int, modifier: Modifier?, text: String, composer: Composer) {
        composer.startRestartGroup(1984331413)
        // 0x30 forces the modifier slot to set, so only text's slot and bit 0 decide whether to
        // skip.
        val dirty = changed or (if (composer.changed(text)) 4 else 2) or 0x30
        val usedModifier: Modifier?
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            // When skipped, the caller's modifier goes to the restart block; after drawing, the
            // plain base modifier does.
            usedModifier = modifier
        } else {
            val base = Modifier
            val fullWidth = base.fillMaxWidth(1.0F)
            val verticalPadding = Dimensions.d
            val rowModifier = fullWidth.padding(vertical = verticalPadding)
            /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
            val rowPolicy = l1_2.a(j1.i.e, a3.d_2.W, composer, 6)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val rowModifierApplied = a3.a_2.c(rowModifier, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            val setMeasurePolicy = a4.f_2.e
            m2.s_2.z(setMeasurePolicy, rowPolicy, composer)
            val setLocalMap = a4.f_2.d
            m2.s_2.z(setLocalMap, localMap, composer)
            val setKeyHash = a4.f_2.f
            m2.s_2.p(composer, keyHash, setKeyHash)
            val applyKeyHash = a4.f_2.g
            m2.s_2.v(composer, applyKeyHash)
            val setModifier = a4.f_2.c
            m2.s_2.z(setModifier, rowModifierApplied, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.row(Arrangement.Center, Alignment.Top, composer, 6), rowModifier)
            val chipModifier = base.clip(CircleShape).background(Color(ColorPalette.colorSlotC.toULong()), RectangleShape).padding(verticalPadding, Dimensions.b)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.a, false)
            val chipKeyHash = composer.T.hashCode()
            val chipLocalMap = composer.l()
            val chipModifierApplied = a3.a_2.c(chipModifier, composer)
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(setMeasurePolicy, boxPolicy, composer)
            m2.s_2.z(setLocalMap, chipLocalMap, composer)
            a1.a_2.u(chipKeyHash, composer, setKeyHash, composer, applyKeyHash)
            m2.s_2.z(setModifier, chipModifierApplied, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), chipModifier)
            runComposable(composer, 0) { Text(text, color = Color(ColorPalette.colorSlotG.toULong()), style = AppTypography.i) }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
            usedModifier = base
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderCaption(changed or 1, usedModifier, text, c) }
        }
    }

    @JvmStatic
    fun renderPermissionRequest(onRequestPermission: () -> Unit, onClose: () -> Unit, composer: Composer, changed: Int) {
        composer.startRestartGroup(-62083840)
        val dirtyRequest: Int
        if ((changed and 6) == 0) {
            dirtyRequest = changed or (if (composer.changedInstance(onRequestPermission)) 4 else 2)
        } else {
            dirtyRequest = changed
        }
        val dirty = if ((changed and 0x30) == 0) dirtyRequest or (if (composer.changedInstance(onClose)) 32 else 16) else dirtyRequest
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val columnModifier = Modifier.fillMaxSize().padding(32.0f.dp)
            val centerHorizontally = Alignment.CenterHorizontally
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val columnPolicy = j1.v_2.a(j1.i.e, centerHorizontally, composer, 54)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(columnModifier, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, columnPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Center, centerHorizontally, composer, 54), columnModifier)
            runComposable(composer, 0) { Text("\ud83d\udcf7", fontSize = 48.sp) }
            val base = Modifier
            val title = composableValue(composer) { Spacer(base.height(16.0f.dp)); stringResource(R.string.invite_perm_required) }
            val accentColor = Color(ColorPalette.colorSlotF.toULong())
            runComposable(composer, 0) { Text(title, color = accentColor, fontSize = 20.sp, fontWeight = FontWeight.Bold) }
            runComposable(composer, 0) { Spacer(base.height(8.0f.dp)); Text(stringResource(R.string.invite_perm_desc), color = Color(ColorPalette.colorSlotG.toULong()), fontSize = 14.sp,
                textAlign = TextAlign.Center) }
            runComposable(composer, 0) { Spacer(base.height(24.0f.dp)) }
            val buttonColors = composableValue(composer) { ButtonDefaults.buttonColors(containerColor = accentColor) }
            val cornerRadius = 12.0f
            // (dirty and 0xe) passes onRequestPermission's slot unchanged.
            runComposable(composer, 0) { Button(onRequestPermission, shape = RoundedCornerShape(cornerRadius.dp), colors = buttonColors,
                content = { Text(stringResource(R.string.invite_perm_grant)) }) }
            runComposable(composer, 0) { Spacer(base.height(cornerRadius.dp)) }
            // onClose's slot is shifted down into the first slot (16 becomes 2, 32 becomes 4),
            // matching onClose as the first argument.
            runComposable(composer, 0) { TextButton(onClose) { Text(stringResource(R.string.btn_close)) } }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderPermissionRequest(onRequestPermission, onClose, c, changed or 1) }
        }
    }

    @JvmStatic
    fun renderMicIcon(changed: Int, composer: Composer) {
        composer.startRestartGroup(511419816)
        // With no parameters, changed == 0 is the only unchanged case checked.
        if (changed == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Alpha runs between 0.3 and 1.0 and reverses each cycle, and the tint below uses its
            // current value.
            val alpha = composableValue(composer) { rememberInfiniteTransition("mic").animateFloat(0.3F, 1.0F,
                infiniteRepeatable(tween(800, 0, FastOutSlowInEasing), RepeatMode.Reverse), "alpha") }
            /* Library code inlined here (the Icons.Filled.Mic getter), not built (the library's own copy runs):
            var micIcon = a.a_2.e
            // The vector is built on first use and stored in the static a.a_2.e, so later calls
            // reuse the same instance.
            if (micIcon == null) {
                // Build and cache the filled microphone vector
                val builder = n3.e_2("Filled.Mic", 24.0F, 24.0F, 24.0F, 24.0F, 0L, 0, false, 96)
                val fill = p0_2(h3.s_2.b)
                // Path coordinates are in the 24 × 24 viewport given to the builder.
                val path = f0.e_2.f(12.0F, 14.0F)
                path.c(1.66F, 0.0F, 2.99F, -1.34F, 2.99F, -3.0F)
                path.f(15.0F, 5.0F)
                path.c(0.0F, -1.66F, -1.34F, -3.0F, -3.0F, -3.0F)
                path.j(9.0F, 3.34F, 9.0F, 5.0F)
                path.m(6.0F)
                path.c(0.0F, 1.66F, 1.34F, 3.0F, 3.0F, 3.0F)
                path.a()
                path.h(17.3F, 11.0F)
                path.c(0.0F, 3.0F, -2.54F, 5.1F, -5.3F, 5.1F)
                path.j(6.7F, 14.0F, 6.7F, 11.0F)
                path.f(5.0F, 11.0F)
                path.c(0.0F, 3.41F, 2.72F, 6.23F, 6.0F, 6.72F)
                path.f(11.0F, 21.0F)
                path.e(2.0F)
                path.m(-3.28F)
                path.c(3.28F, -0.48F, 6.0F, -3.3F, 6.0F, -6.72F)
                path.e(-1.7F)
                path.a()
                n3.e_2.a(builder, path.a, fill)
                micIcon = builder.b()
                a.a_2.e = micIcon
            }
            */
            val micIcon = Icons.Filled.Mic
            val accentColor = Color(ColorPalette.colorSlotF.toULong())
            val tint = accentColor.copy(alpha = (alpha.value as Number).toFloat())
            runComposable(composer, 0) { Icon(micIcon, null, Modifier.size(16.0f.dp), tint) }
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderMicIcon(changed or 1, c) }
        }
    }

    @JvmStatic
    fun renderQrScannerScreen(changed: Int, onClose: () -> Unit, onQrScanned: (String) -> Unit, composer: Composer) {
        composer.startRestartGroup(993154331)
        var dirty: Int
        if ((changed and 6) == 0) {
            dirty = (if (composer.changedInstance(onQrScanned)) 4 else 2) or changed
        } else {
            dirty = changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changedInstance(onClose)) 32 else 16)
        }
        if ((dirty and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            composer.startReplaceGroup(295483213)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            val empty = m2.m_2.a
            if (rememberedValue === empty) {
                rememberedValue = m2.s_2.s(false)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(false) { mutableStateOf(false) }
            val permissionGrantedState = rememberedValue as MutableState<Any?>
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue2 = f0.e_2.h(295485229, composer, false)
            if (rememberedValue2 === empty) {
                rememberedValue2 = m2.s_2.s(false)
                composer.m0(rememberedValue2)
            }
            */
            composer.endReplaceGroup()
            composer.startReplaceGroup(295485229)
            val rememberedValue2 = composer.cache(false) { mutableStateOf(false) }
            val permissionDeniedState = rememberedValue2 as MutableState<Any?>
            composer.endReplaceGroup()
            val contract = ActivityResultContracts.RequestPermission()
            composer.startReplaceGroup(295490341)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue3 = composer.P()
            if (rememberedValue3 === empty) {
                rememberedValue3 = ai.d0_2(permissionGrantedState, permissionDeniedState, 7)
                composer.m0(rememberedValue3)
            }
            */
            val rememberedValue3 = composer.cache(false) { onCameraPermissionResult(permissionGrantedState, permissionDeniedState) }
            val onPermissionResult = rememberedValue3 as (Any?) -> Unit
            composer.endReplaceGroup()
            val launcher = composableValue(composer) { rememberLauncherForActivityResult(contract, onPermissionResult) }
            composer.startReplaceGroup(295495440)
            val launcherChanged = composer.changedInstance(launcher)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue4 = composer.P()
            // The launch block is rebuilt only when the launcher changes.
            if (launcherChanged || rememberedValue4 === empty) {
                rememberedValue4 = c2.s_2(launcher, null, 13)
                composer.m0(rememberedValue4)
            }
            */
            val rememberedValue4 = composer.cache(launcherChanged) { requestCameraPermission(launcher) }
            val launchEffect = rememberedValue4 as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { LaunchedEffect(Unit, launchEffect) }
            val background = Modifier.fillMaxSize().background(Color.Black, RectangleShape)
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            val boxPolicy = j1.p_2.d(a3.d_2.a, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = a3.a_2.c(background, composer)
            val constructor = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, boxPolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, modifier, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.TopStart, false), background)
            // Granted shows the scanner and denied shows the request screen. Before either flag is
            // set, nothing is drawn inside the background.
            if (permissionGrantedState.value as Boolean) {
                composer.startReplaceGroup(1428189144)
                // dirty and 0x7e passes both slots unshifted, because renderInviteScanner reads
                // onQrScanned from the low slot and onClose from the next, the same layout as
                // here.
                renderInviteScanner(dirty and 0x7e, onClose, onQrScanned, composer)
                composer.endReplaceGroup()
            } else if (permissionDeniedState.value as Boolean) {
                composer.startReplaceGroup(1428381871)
                composer.startReplaceGroup(600268355)
                val launcherChanged2 = composer.changedInstance(launcher)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var rememberedValue5 = composer.P()
                if (launcherChanged2 || rememberedValue5 === empty) {
                    rememberedValue5 = ph.b_2(launcher, 1)
                    composer.m0(rememberedValue5)
                }
                */
                val rememberedValue5 = composer.cache(launcherChanged2) { { launcher.launch(Manifest.permission.CAMERA) } }
                val onRequestPermission = rememberedValue5 as () -> Unit
                composer.endReplaceGroup()
                // Only onClose's slot (0x70) is passed. The low slot is 0, so
                // renderPermissionRequest checks onRequestPermission itself.
                renderPermissionRequest(onRequestPermission, onClose, composer, dirty and 0x70)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(1428621656)
                composer.endReplaceGroup()
            }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderQrScannerScreen(changed or 1, onClose, onQrScanned, c) }
        }
    }

    @JvmStatic
    fun renderScanLine(changed: Int, composer: Composer) {
        composer.startRestartGroup(-30128181)
        if (changed == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // progress runs from 0.0 to 1.0 and back, reversing each cycle.
            val progress = composableValue(composer) { rememberInfiniteTransition("scan").animateFloat(0.0F, 1.0F,
                infiniteRepeatable(tween(2500, 0, LinearEasing), RepeatMode.Reverse), "scanLine") }
            val fillMaxSize = Modifier.fillMaxSize()
            composer.startReplaceGroup(-837128409)
            // The draw block is remembered per progress object and rebuilt if a new one is
            // returned.
            val progressChanged = composer.changed(progress)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var rememberedValue = composer.P()
            if (progressChanged || rememberedValue === m2.m_2.a) {
                rememberedValue = mh.a_2(progress, 4)
                composer.m0(rememberedValue)
            }
            */
            val rememberedValue = composer.cache(progressChanged) { drawScanLine(progress) }
            val onDraw = rememberedValue as (Any?) -> Unit
            composer.endReplaceGroup()
            runComposable(composer, 0) { Canvas(fillMaxSize, onDraw) }
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderScanLine(changed or 1, c) }
        }
    }

    @JvmStatic
    fun renderParticipantsRow(participants: List<*>, compact: Boolean, modifier: Modifier?, composer: Composer, changed: Int) {
        composer.startRestartGroup(1273475031)
        val usedModifier: Modifier?
        if ((((if (composer.changedInstance(participants)) 4 else 2) or changed or (if (composer.changed(compact)) 32 else 16) or 0x180) and 0x93) == 146 &&
            composer.skipping
        ) {
            composer.skipToGroupEnd()
            usedModifier = modifier
        } else {
            // visible is false for an empty list, and the enter and exit transitions below are
            // passed with it.
            val visible = !participants.isEmpty()
            val enterTransition = expandVertically().plus(fadeIn())
            val exitTransition = shrinkVertically().plus(fadeOut())
            val base = Modifier
            runComposable(composer, 0) { AnimatedVisibility(visible, base.fillMaxWidth(1.0F).background(Color(ColorPalette.colorSlotB.toULong()), RectangleShape), enterTransition, exitTransition, "AnimatedVisibility",
                ComposeLambda(compact, 2, participants) as @Composable AnimatedVisibilityScope.() -> Unit) }
            usedModifier = base
        }
        val scope = composer.endRestartGroup()
        if (scope != null) {
            scope.updateScope { c, _ -> renderParticipantsRow(participants, compact, usedModifier, c, changed or 1) }
        }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun addSuppressedSafely(throwable: Throwable, exception: Throwable) {
        // Throwable.addSuppressed rejects a throwable being added to itself, so that case is
        // skipped.
        if (throwable !== exception) {
            val apiVersion = ck.a_2.a
            // A null version counts as new enough, and at 19 and above addSuppressed is called
            // directly. Below that the reflective method is used if it exists; otherwise the
            // exception is dropped without notice.
            if (apiVersion == null || apiVersion.toInt() >= 19) {
                throwable.addSuppressed(exception)
                return
            }
            val addSuppressedMethod = bk.a_2.a
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(throwable, exception)
            }
        }
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun createFakeCryptoObject(): g0.e_2? {
        return try {
            // Each listed keystore or cipher failure is logged and returns null. Exceptions of
            // other types reach the caller.
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null as KeyStore.LoadStoreParameter?)
            val builder = u.x_2.b("androidxBiometric", 3)
            u.x_2.d(builder)
            u.x_2.e(builder)
            val keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore")
            u.x_2.c(keyGenerator, u.x_2.a(builder))
            // The key is generated under the fixed alias androidxBiometric and read back by that
            // same alias.
            keyGenerator.generateKey()
            val secretKey = keyStore.getKey("androidxBiometric", null) as SecretKey?
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKey)
            g0.e_2(cipher)
        } catch (e: NoSuchPaddingException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e)
            null
        } catch (e2: NoSuchAlgorithmException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e2)
            null
        } catch (e3: CertificateException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e3)
            null
        } catch (e4: KeyStoreException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e4)
            null
        } catch (e5: InvalidKeyException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e5)
            null
        } catch (e6: InvalidAlgorithmParameterException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e6)
            null
        } catch (e7: UnrecoverableKeyException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e7)
            null
        } catch (e8: IOException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e8)
            null
        } catch (e9: NoSuchProviderException) {
            Log.w("CryptoObjectUtils", "Failed to create fake crypto object.", e9)
            null
        }
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    /**
     * A duplicate single provider throws IllegalArgumentException and a dependency cycle throws
     * rd.j_2. The list itself is never reordered.
     */
    @JvmStatic
    fun sortDependencies(components: ArrayList<*>) {
        val providers = HashMap<rd.h_2, HashSet<rd.g_2>>(components.size)
        val size = components.size
        var processed = 0
        var index = 0
        while (index < size) {
            val component = components[index] as rd.c_2<*>
            index++
            val node = rd.g_2(component)
            for (provided in component.b) {
                // A component whose e is 0 must be the only provider of each type in b. Any other
                // value lets several components share a key, and that flag is part of the key
                // itself.
                val isSingle = component.e == 0
                val key = rd.h_2(provided, !isSingle)
                if (!providers.containsKey(key)) {
                    providers.put(key, HashSet())
                }
                val nodes = providers.get(key)!!
                // A single-provider key may hold just one node, so a second single provider of the
                // same type throws. The second such component in list order is the one that
                // triggers it.
                if (!nodes.isEmpty() && isSingle) {
                    throw IllegalArgumentException("Multiple components provide " + provided + ".")
                }
                nodes.add(node)
            }
        }
        for (nodes in providers.values) {
            for (node in nodes) {
                for (dependency in node.a.c) {
                    // Only dependencies whose c is 0 add edges; the others play no part in
                    // ordering or cycle detection. A dependency with no provider is skipped, not
                    // reported.
                    if (dependency.c == 0) {
                        val targets = providers.get(rd.h_2(dependency.a, dependency.b == 2)) ?: continue
                        for (target in targets) {
                            // Edges are stored both ways: node.b lists what node depends on, and
                            // target.c lists what depends on target.
                            node.b.add(target)
                            target.c.add(node)
                        }
                    }
                }
            }
        }
        val allNodes = HashSet<rd.g_2>()
        for (nodes in providers.values) {
            allNodes.addAll(nodes)
        }
        // Nodes that nothing depends on are the starting set. ready is a HashSet, so the order in
        // which nodes are removed is unspecified; only the final count is used.
        val ready = HashSet<rd.g_2>()
        for (node in allNodes) {
            if (node.c.isEmpty()) {
                ready.add(node)
            }
        }
        // Peel off nodes nothing depends on; any left over form a cycle
        while (!ready.isEmpty()) {
            val node = ready.iterator().next()
            ready.remove(node)
            processed++
            for (dependency in node.b) {
                dependency.c.remove(node)
                if (dependency.c.isEmpty()) {
                    ready.add(dependency)
                }
            }
        }
        // processed counts the nodes taken out of the graph. If it is lower than the component
        // count, some nodes still have dependents, and the code below reports them as a cycle.
        if (processed == components.size) {
            return
        }
        // A node is listed only if it still has both a dependent and a dependency, so nodes that
        // merely hang off a cycle stay out of the message.
        val cycle = ArrayList<Any?>()
        for (node in allNodes) {
            if (!node.c.isEmpty() && !node.b.isEmpty()) {
                cycle.add(node.a)
            }
        }
        throw rd.j_2("Dependency cycle detected: " + Arrays.toString(cycle.toArray()))
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun createTextLayoutCompat(textView: q.y0_2): o5.a_2 {
        val sdkInt = Build.VERSION.SDK_INT
        // API 28 and up take the params straight from the view. Older releases rebuild them from
        // the view's paint and settings.
        if (sdkInt >= 28) {
            return o5.a_2(b3.i.p(textView))
        }
        // The paint is copied, so later changes to the view's paint do not alter the returned
        // params.
        val textPaint = TextPaint(textView.paint)
        var heuristic: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
        val breakStrategy = textView.breakStrategy
        val hyphenationFrequency = textView.hyphenationFrequency
        // Password fields are always laid out left to right, whatever the text or locale.
        if (textView.transformationMethod is PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR
        } else {
            var isRtlLayout = 1
            if (sdkInt >= 28 && (textView.inputType and 0xf) == 3) {
                // Phone input: follow the direction of the locale's digits
                val directionality = Character.getDirectionality(
                    b3.i.g(DecimalFormatSymbols.getInstance(textView.textLocale))[0].codePointAt(0)
                )
                heuristic = if (directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT &&
                    directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                ) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                // layoutDirection 1 is View.LAYOUT_DIRECTION_RTL, and only then does the fallback
                // pick FIRSTSTRONG_RTL.
                if (textView.layoutDirection != 1) {
                    isRtlLayout = 0
                }
                // The cases follow View's TEXT_DIRECTION constants: 2 any-RTL, 3 LTR, 4 RTL, 5
                // locale, 6 first-strong LTR (the default above is kept), and 7 first-strong RTL.
                // Any other value follows the layout direction.
                when (textView.textDirection) {
                    2 -> heuristic = TextDirectionHeuristics.ANYRTL_LTR
                    3 -> heuristic = TextDirectionHeuristics.LTR
                    4 -> heuristic = TextDirectionHeuristics.RTL
                    5 -> heuristic = TextDirectionHeuristics.LOCALE
                    6 -> {}
                    7 -> heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (isRtlLayout != 0) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
        }
        return o5.a_2(textPaint, heuristic, breakStrategy, hyphenationFrequency)
    }
    */

    @JvmStatic
    fun unwrapInvocationException(e: Exception) {
        // Any other exception returns normally so the caller can fall back. A RuntimeException
        // cause is rethrown unchanged; any other cause, checked or Error, is wrapped in a
        // RuntimeException.
        if (e is InvocationTargetException) {
            val cause = e.cause
            if (cause is RuntimeException) {
                throw cause
            }
            throw RuntimeException(cause)
        }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    @Throws(e0.u0_2::class)
    fun hasRequiredCameraCapability(cameraId: String, cameraManager: y.q_2): Boolean {
        // Under Robolectric the camera query is skipped and every camera counts as capable.
        if ("robolectric" == Build.FINGERPRINT) {
            return true
        }
        val capabilities = try {
            cameraManager.b(cameraId).a(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES) as IntArray?
        } catch (e: y.a_2) {
            throw e0.u0_2(e0.q_2(e))
        }
        // A camera that reports no capability array is treated as lacking the capability.
        if (capabilities != null) {
            for (capability in capabilities) {
                // 0 is the backward-compatible capability
                if (capability == 0) {
                    return true
                }
            }
        }
        return false
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun isTraceEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= 29) {
            return z9.a_2.c()
        }
        return try {
            if (isTagEnabledMethod == null) {
                // The field and method are looked up once and cached. traceTagApp is set only
                // here, so traceCounter below API 29 passes 0 until this has run.
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
            }
            isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (e: Exception) {
            unwrapInvocationException(e)
            false
        }
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun traceCounter(value: Int, counterName: String) {
        if (Build.VERSION.SDK_INT >= 29) {
            z9.a_2.d(value, truncateTo127(counterName))
            return
        }
        // Counter names are cut to 127 characters on both paths.
        val truncatedName = truncateTo127(counterName)
        try {
            if (traceCounterMethod == null) {
                traceCounterMethod = Trace::class.java.getMethod(
                    "traceCounter", Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType
                )
            }
            traceCounterMethod!!.invoke(null, traceTagApp, truncatedName, value)
        } catch (e: Exception) {
            unwrapInvocationException(e)
        }
    }
    */

    /* Library code that R8 merged here, not built (the library's own copy runs):
    @JvmStatic
    fun applyTopFontPadding(textView: TextView, firstBaselineToTopHeight: Int) {
        if (firstBaselineToTopHeight < 0) {
            throw IllegalArgumentException()
        }
        // From API 28 the platform call does the work, and the padding math below runs only on
        // older releases.
        if (Build.VERSION.SDK_INT >= 28) {
            b3.i.u(textView, firstBaselineToTopHeight)
            return
        }
        val fontMetricsInt = textView.paint.fontMetricsInt
        // includeFontPadding picks the metric: top when font padding is included, ascent
        // otherwise.
        val top = if (textView.includeFontPadding) fontMetricsInt.top else fontMetricsInt.ascent
        if (firstBaselineToTopHeight > Math.abs(top)) {
            // top lies above the baseline and is negative, so the new top padding is height plus
            // top. For example, height 40 with top -30 gives padding 10. If height is not larger
            // than |top|, padding is left alone.
            textView.setPadding(textView.paddingLeft, firstBaselineToTopHeight + top, textView.paddingRight, textView.paddingBottom)
        }
    }
    */

    @JvmStatic
    fun applyBottomFontPadding(textView: TextView, lastBaselineToBottomHeight: Int) {
        if (lastBaselineToBottomHeight < 0) {
            throw IllegalArgumentException()
        }
        val fontMetricsInt = textView.paint.fontMetricsInt
        val bottom = if (textView.includeFontPadding) fontMetricsInt.bottom else fontMetricsInt.descent
        if (lastBaselineToBottomHeight > Math.abs(bottom)) {
            // bottom lies below the baseline and is positive, so the padding is height minus
            // bottom. For example, height 20 with bottom 8 gives padding 12. A height not above
            // |bottom| leaves padding unchanged.
            textView.setPadding(textView.paddingLeft, textView.paddingTop, textView.paddingRight, lastBaselineToBottomHeight - bottom)
        }
    }

    @JvmStatic
    fun setLineSpacingCompat(textView: TextView, lineHeight: Int) {
        if (lineHeight < 0) {
            throw IllegalArgumentException()
        }
        val fontHeight = textView.paint.getFontMetricsInt(null)
        if (lineHeight != fontHeight) {
            // The extra spacing is the gap from the font's natural height, with a multiplier of 1.
            // For example, lineHeight 24 over a font height of 19 adds 5, and a smaller lineHeight
            // adds a negative amount. When the two are equal, the existing spacing is kept.
            textView.setLineSpacing((lineHeight - fontHeight).toFloat(), 1.0f)
        }
    }
}
