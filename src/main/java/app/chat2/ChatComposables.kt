@file:JvmName("ChatComposables")
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package app.chat2

import app.chat.ChatButtonContent as FlagContent
import app.call.IndexedAction
import app.chat.TaskRunner as TripleAction
import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import animation.HostRestart
*/
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.cache
import app.call.IndexedAction as ResultCallback
import linkpreview.LinkPreviewData as LinkPreview
import androidx.compose.runtime.collectAsState
import com.cyvofen.govchat.core.model.MentionCandidate
import com.cyvofen.govchat.core.model.MentionVisualTransformation
import com.sylisec.omniiasec.R
import androidx.compose.runtime.LaunchedEffect
/* Library code that R8 merged here, not built (the library's own copy runs): imports of kotlinx.serialization's AbstractDecoder and the stdlib helpers below
import context.EmptyContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import decoding.ElementReader
*/
import androidx.compose.runtime.DisposableEffect
/* Library code that R8 merged here, not built (the library's own copy runs): an import of kotlinx.serialization's AbstractDecoder below
import descriptors.ElementDescriptor
*/
import app.security2.SecurityRecoveryContent as ResetContent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.DisposableEffectResult
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import effects.DialogSync
*/
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
/* Library code that R8 merged here, not built (the library's own copy runs): an import of kotlin's index checks below
import format.Messages
*/
/* Library code that R8 merged here, not built (the library's own copy runs): imports of navigation-compose's DialogHost and of the runtime-saveable state saver below
import handlers.DismissAction
import handlers.SaverPart
*/
/* Library code that R8 merged here, not built (the library's own copy runs): the imports of the two stdlib coroutine helpers below
import intrinsics.ContextStart
import intrinsics.ContextWrap
import intrinsics.RestrictedStart
import intrinsics.RestrictedWrap
*/
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import ui.compose.runComposable
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.foundation.clickable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
/* Library code that R8 merged here, not built (the library's own copy runs): imports of navigation-compose's DialogHost below
import navcompose.DialogDestination
import navcompose.DialogNav
import navigation.BackStackEntry
*/
import androidx.compose.foundation.shape.CircleShape
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import observers.LifecycleWatch
*/
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import platform.InspectionLocals
*/
import androidx.compose.ui.graphics.RectangleShape
import app.tasks.LambdaDispatcher as CancelAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import restart.DialogContent
*/
import androidx.compose.ui.res.painterResource
import app.ui.panic.PinComposableWithCallbacks as ResetDialogRestart
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Icon
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.MutableState as MutableValue
import androidx.compose.runtime.Composer as SlotComposer
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
/* Library code that R8 merged here, not built (the library's own copy runs): imports of the runtime-saveable state saver and kotlinx.serialization's AbstractDecoder below
import savers.SaverPair
import serialization.DecodingException
*/
import androidx.compose.material3.TextFieldDefaults
/* Library code that R8 merged here, not built (the library's own copy runs): an import of navigation-compose's DialogHost below
import snapshots.StateList
*/
import androidx.compose.material3.Surface
import app.ui.chat.ActionLambda as QuadHandler
import androidx.compose.material3.Text
/* Library code that R8 merged here, not built (the library's own copy runs): an import of kotlin's hex formatting below
import text.HexTable
*/
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.ui.text.input.TextFieldValue as FieldValue
import androidx.compose.animation.core.animateFloat
import androidx.compose.ui.text.input.VisualTransformation as TextTransform
import androidx.compose.animation.core.infiniteRepeatable
import app.ui.theme.AppColors
import app.ui.theme.Dimens as AppDimens
import app.ui.theme.AppShapes
import app.ui.theme.Spacing as AppSpacing
import app.ui.theme.AppTypography
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.ui.Modifier as UiModifier
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import audio2.AudioRecorder as VoiceRecorder
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.foundation.text.KeyboardOptions
import kotlinx.coroutines.CoroutineScope
import ui.compose.composableAs

/* Library code that R8 merged here, not built (the library's own copy runs): kotlinx.serialization's AbstractDecoder (BaseDecoder); its companion object held the app's chat composables, which stay below in the object ChatComposables
/**
 * Base for decoders that implement only the integral reads (decodeInt, decodeLong, decodeShort,
 * decodeByte). Every other primitive read goes through rejectUntyped and fails with
 * DecodingException. Element reads ignore the descriptor and index and simply take the next value
 * in order.
 */
abstract class BaseDecoder : Decoder, ElementReader {

    override fun decodeFloat(): Float {
        rejectUntyped()
        // Reached only if a subclass overrides rejectUntyped to return normally, and even then the
        // read fails, here with NullPointerException.
        throw NullPointerException()
    }

    override fun booleanElement(descriptor: ElementDescriptor, index: Int): Boolean {
        // Takes the same path as the other unsupported primitives, since d() calls rejectUntyped.
        return d()
    }

    override fun decodeDouble(): Double {
        rejectUntyped()
        throw NullPointerException()
    }

    /**
     * Open so a subclass can change the failure. The message names the concrete decoder class.
     */
    open fun rejectUntyped() {
        throw DecodingException("${this::class} can't retrieve untyped values")
    }

    override fun endStructure(descriptor: SerialDescriptor) {
    }

    /**
     * Nested structures are read from this same decoder, so one flat sequence of values backs the
     * whole object tree, and endStructure has nothing to close.
     */
    override fun beginStructure(descriptor: SerialDescriptor): ElementReader {
        return this
    }

    override fun d(): Boolean {
        rejectUntyped()
        throw NullPointerException()
    }

    override fun inlineElement(descriptor: ElementDescriptor, index: Int): Decoder {
        // Looks up the element's own descriptor first. decodeInline returns this decoder, so the
        // value is read in place.
        return decodeInline(descriptor.elementDescriptor(index))
    }

    override fun decodeChar(): Char {
        rejectUntyped()
        throw NullPointerException()
    }

    override fun floatElement(descriptor: ElementDescriptor, index: Int): Float {
        return decodeFloat()
    }

    override fun shortElement(descriptor: ElementDescriptor, index: Int): Short {
        return decodeShort()
    }

    override fun longElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLong()
    }

    abstract override fun decodeInt(): Int

    override fun intElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeInt()
    }

    override fun byteElement(descriptor: ElementDescriptor, index: Int): Byte {
        return decodeByte()
    }

    override fun decodeString(): String {
        rejectUntyped()
        throw NullPointerException()
    }

    abstract override fun decodeLong(): Long

    override fun <T> p(deserializer: KSerializer<T>): T {
        return deserializer.deserialize(this)
    }

    override fun stringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeString()
    }

    /**
     * Returns true here, so nullableElement always decodes a value unless a subclass returns
     * false.
     */
    override fun r(): Boolean {
        return true
    }

    override fun <T> nullableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T>,
        previousValue: T?
    ): T? {
        // Null comes back only when both checks fail. While r() stays true, a value is always
        // decoded.
        if (!deserializer.descriptor.c() && !r()) {
            return null
        }
        return p(deserializer)
    }

    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return this
    }

    override fun <T> serializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: KSerializer<T>,
        previousValue: T?
    ): T {
        // previousValue is never merged; a fresh value is always decoded.
        return p(deserializer)
    }

    override fun doubleElement(descriptor: ElementDescriptor, index: Int): Double {
        return decodeDouble()
    }

    abstract override fun decodeByte(): Byte

    override fun charElement(descriptor: ElementDescriptor, index: Int): Char {
        return decodeChar()
    }

    abstract override fun decodeShort(): Short

    companion object {
*/
object ChatComposables {

        /**
         * Idle state (blank text, not recording) shows a microphone icon that toggles recording.
         * Otherwise a round button is shown, coloured for recording or primary, with its click
         * built from hasText and both callbacks.
         */
        @JvmStatic
        fun SendButton(
            changed: Int,
            onSend: () -> Unit,
            onToggleRecording: () -> Unit,
            text: String,
            composer: SlotComposer,
            isRecording: Boolean
        ) {
            composer.startRestartGroup(309799785)
            // Each parameter gets its own bit slot, where 4 means changed and 2 means the same as
            // the last composition. The caller's changed bits are merged in first.
            val dirty = changed or (if (composer.changed(text)) 4 else 2) or
                (if (composer.changed(isRecording)) 32 else 16) or
                (if (composer.changedInstance(onSend)) 256 else 128) or
                (if (composer.changedInstance(onToggleRecording)) 2048 else 1024)
            // 0x493 keeps the "same" bit of each of the four slots plus bit 0. Since 1170 is
            // 2+16+128+1024, skipping needs all four parameters unchanged and bit 0 clear.
            if ((dirty and 0x493) == 1170 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Recording wins over text: while recording, typed text never turns this into the
                // send state.
                val hasText = !text.isBlank() && !isRecording
                val root = UiModifier
                val empty = SlotComposer.Empty
                // Idle branch: nothing to send and not recording.
                if (!hasText && !isRecording) {
                    composer.startReplaceGroup(-848395876)
                    // The clip is applied before clickable, so the click modifier sits inside the
                    // 56 circle.
                    val clipped = root.size(56.dp).clip(CircleShape)
                    composer.startReplaceGroup(-1135741756)
                    // 2048 is the "changed" value of the onToggleRecording slot. Otherwise the
                    // remembered lambda is reused, so clickable keeps a stable callback.
                    val toggleChanged = (dirty and 0x1c00) == 2048
                    // Remembered values are read by position inside the group, so the order of
                    // rememberedValue calls must match on every pass.
                    var clickSlot = composer.rememberedValue()
                    if (toggleChanged || clickSlot === empty) {
                        clickSlot = IndexedAction(17, onToggleRecording)
                        composer.updateRememberedValue(clickSlot)
                    }
                    val onClick = clickSlot as () -> Unit
                    composer.endReplaceGroup()
                    val buttonModifier = clipped.clickable(onClick = onClick)
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val policy = Boxes.boxPolicy(Alignments.CENTER, false)
                    val keyHash = composer.compoundKeyHash.hashCode()
                    val locals = composer.currentLocals()
                    val materialized = Modifiers.materialize(buttonModifier, composer)
                    val createNode = NodeOps.CREATE
                    // The first composition creates the layout node. Later passes reuse the
                    // existing node and only set its properties again below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.setNodeProperty(NodeOps.SET_MEASURE_POLICY, policy, composer)
                    ComposeUtils.setNodeProperty(NodeOps.SET_LOCALS, locals, composer)
                    ComposeUtils.setKeyHash(composer, keyHash, NodeOps.SET_KEY_HASH)
                    ComposeUtils.runNodeHook(composer, NodeOps.HOOK)
                    ComposeUtils.setNodeProperty(NodeOps.SET_MODIFIER, materialized, composer)
                    */
                    val policy = LayoutNodes.box(Alignment.Center, false)
                    LayoutNodes.startNode(composer, policy, buttonModifier)
                    val painter = composableValue(composer) { painterResource(R.drawable.microphone) }
                    val description = composableValue(composer) { stringResource(R.string.chat_cd_record) }
                    val tint = Color.Unspecified
                    runComposable(composer, 0) { Icon(painter, description, root.size(52.dp), tint) }
                    // true closes the node group opened by startReusableNode; the false call after
                    // it closes the replace group.
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    composer.end(true)
                    */
                    composer.endNode()
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-847810472)
                    val containerColor = if (isRecording) AppColors.RECORDING else AppColors.PRIMARY
                    val contentColor = if (isRecording) Color.White else AppColors.SURFACE
                    val shape = CircleShape
                    val buttonModifier = root.size(56.dp)
                    composer.startReplaceGroup(-1135726135)
                    // hasText is derived rather than passed in, so it is compared on its own. The
                    // click lambda captures it and must be rebuilt when it flips.
                    val clickChanged = ((dirty and 0x380) == 256) or composer.changed(hasText) or
                        ((dirty and 0x1c00) == 2048)
                    var clickSlot = composer.rememberedValue()
                    if (clickChanged || clickSlot === empty) {
                        clickSlot = ToggleAction(hasText, onSend, onToggleRecording, 1)
                        composer.updateRememberedValue(clickSlot)
                    }
                    val onClick = clickSlot as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0, { FloatingActionButton(
                        onClick, buttonModifier, shape, containerColor, contentColor,
                        content = composableLambda(composer, 1391338540, true, FlagContent(3, isRecording)) as @Composable () -> Unit
                        ) }
                    )
                    composer.endReplaceGroup()
                }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart re-invokes with the caller's original changed bits, not the computed
                // dirty bits.
                scope.updateScope(SendButtonRestart(text, isRecording, onSend, onToggleRecording, changed))
            }
        }

        @JvmStatic
        fun PulsingDot(changed: Int, composer: SlotComposer) {
            composer.startRestartGroup(-367526029)
            // With no parameters, only the caller's changed bits can force this body to run again.
            if (changed == 0 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Scale runs from 0.8 to 1.2 and back, 800 ms each way, linear. On the 12 dot that
                // gives 9.6 to 14.4.
                val pulse = composableValue(composer, { rememberInfiniteTransition("pulse").animateFloat(
                    0.8f, 1.2f,
                    infiniteRepeatable(tween(800, 0, LinearEasing), RepeatMode.Reverse),
                    "pulseScale") }
                )
                runComposable(composer, 0, { Box(
                    UiModifier.size(12.dp)
                        .scale(
                            (pulse.value as Number).toFloat()
                        ).background(
                        AppColors.RECORDING,
                        CircleShape
                    ),
                    ) }
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(MultiLambda(changed, 13))
            }
        }

        /**
         * Input row with an attachment button, then either the text field or the live recording
         * view, then the send/record button. A mention popup, a link preview and a voice preview
         * bar sit above the row. Parameters flagged in defaults are replaced below.
         */
        @JvmStatic
        fun ChatInputBar(
            modifier: UiModifier?,
            onSendMessage: (String) -> Unit,
            onAttachClick: () -> Unit,
            isUploading: Boolean,
            onVoiceMessageReady: (Any?) -> Unit,
            onUserTyping: () -> Unit,
            onUserRecording: (Boolean) -> Unit,
            draftText: String?,
            onDraftChanged: ((String) -> Unit)?,
            mentionsEnabled: Boolean,
            mentionCandidates: List<MentionCandidate>?,
            composer: SlotComposer,
            changed: Int,
            defaults: Int
        ) {
            composer.startRestartGroup(-823457151)
            // 6 marks the modifier slot as settled, so modifier never takes part in the
            // comparison.
            var dirty = changed or 6
            // A slot the caller already filled is trusted as is; only an empty slot is compared
            // here.
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changedInstance(onSendMessage)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onAttachClick)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(isUploading)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onVoiceMessageReady)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedInstance(onUserTyping)) 131072 else 65536)
            }
            if ((0x180000 and changed) == 0) {
                dirty = dirty or (if (composer.changedInstance(onUserRecording)) 1048576 else 524288)
            }
            // Defaults bits 0x80, 0x100, 0x200 and 0x400 stand for draftText, onDraftChanged,
            // mentionsEnabled and mentionCandidates. A defaulted parameter gets a fixed dirty
            // value instead of a comparison.
            val textDefaulted = defaults and 0x80
            var text = draftText
            if (textDefaulted != 0) {
                dirty = dirty or 0xc00000
            } else {
                dirty = dirty or (if (composer.changed(draftText)) 8388608 else 4194304)
            }
            val draftDefaulted = defaults and 0x100
            var draftCallback = onDraftChanged
            if (draftDefaulted != 0) {
                dirty = dirty or 0x6000000
            } else {
                dirty = dirty or (if (composer.changedInstance(onDraftChanged)) 67108864 else 33554432)
            }
            val mentionsDefaulted = defaults and 0x200
            var mentions = mentionsEnabled
            if (mentionsDefaulted != 0) {
                dirty = dirty or 0x30000000
            } else {
                dirty = dirty or (if (composer.changed(mentionsEnabled)) 536870912 else 268435456)
            }
            val candidatesDefaulted = defaults and 0x400
            var candidates: List<*>? = mentionCandidates
            // The dirty int has no room left, so the candidates slot is tracked in its own small
            // int with the same 4/2 scheme.
            val candidatesDirty = if (candidatesDefaulted != 0) 6 else if (composer.changedInstance(mentionCandidates)) 4 else 2
            // Skipping needs every slot in dirty to read "same" (0x12492492, the "same" bit of
            // each slot with bit 0 clear), candidatesDirty to read 2, and the composer to allow
            // skipping.
            val restartModifier: UiModifier?
            if ((dirty and 0x12492493) == 306783378 && (candidatesDirty and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
                restartModifier = modifier
            } else {
                // Defaults are resolved only on a full pass; a skipped pass keeps the incoming
                // values for the restart.
                if (textDefaulted != 0) {
                    text = ""
                }
                val empty = SlotComposer.Empty
                // A defaulted onDraftChanged becomes a remembered no-op, so the same instance is
                // reused and the lambdas keyed on it are not rebuilt.
                if (draftDefaulted != 0) {
                    composer.startReplaceGroup(1627358316)
                    var draftSlot = composer.rememberedValue()
                    if (draftSlot === empty) {
                        draftSlot = NoOp(8)
                        composer.updateRememberedValue(draftSlot)
                    }
                    draftCallback = draftSlot as (String) -> Unit
                    composer.endReplaceGroup()
                }
                if (mentionsDefaulted != 0) {
                    mentions = false
                }
                val fallback: List<*> = emptyList<Any?>()
                // From here on, a defaulted list is the empty fallback, which the filter below
                // also returns when nothing applies.
                candidates = if (candidatesDefaulted != 0) fallback else mentionCandidates
                val context = composableValue(composer) { LocalContext.current }

                composer.startReplaceGroup(1627363604)
                // The recorder is created once for the life of this group. onResult is set only at
                // creation, so it keeps the onVoiceMessageReady of the first composition.
                var recorderSlot = composer.rememberedValue()
                if (recorderSlot === empty) {
                    val created = VoiceRecorder(context)
                    recorderSlot = created
                    created.listener = ResultCallback(6, onVoiceMessageReady)
                    composer.updateRememberedValue(recorderSlot)
                }
                val recorder = recorderSlot as VoiceRecorder
                composer.endReplaceGroup()

                val inputs = arrayOf<Any?>()
                composer.startReplaceGroup(1627371526)
                val textDirty = dirty and 0x1c00000
                val textChanged = textDirty == 8388608
                var initSlot = composer.rememberedValue()
                // 8388608 is the "changed" value of the draft text slot.
                if (textChanged || initSlot === empty) {
                    initSlot = InitialValue(text, 1)
                    composer.updateRememberedValue(initSlot)
                }
                val initializer = initSlot as () -> Any?
                composer.endReplaceGroup()
                /* Library code that R8 merged here, not built (the library's own copy runs): runtime-saveable's mutableStateSaver around TextFieldValue.Saver, which rememberSaveable below builds itself
                val restorePart = MultiLambda(17)
                val savePart = SaverPart(15)
                */
                // With no inputs the state is never reset by a key. The saver pair carries it
                // across state restoration, and later draft changes reach it through the sync
                // effect below.
                val textState = (composableValue(composer) { rememberSaveable(
                    *inputs, stateSaver = TextFieldValue.Saver, init = initializer as () -> MutableState<TextFieldValue>) }
                ) as MutableValue<*>

                // Keeps the field in step with an externally supplied draft text.
                composer.startReplaceGroup(1627377055)
                // Rebuilt when the draft text or the text state changes, so the effect always
                // captures the current pair.
                val syncChanged = (textDirty == 8388608) or composer.changed(textState)
                var syncSlot = composer.rememberedValue()
                if (syncChanged || syncSlot === empty) {
                    syncSlot = TextStateUpdater(text, textState, null, 0)
                    composer.updateRememberedValue(syncSlot)
                }
                val syncEffect = syncSlot as Function2<Any?, Any?, Any?>
                composer.endReplaceGroup()
                // Keyed on text: a new draft relaunches the sync, while equal text leaves the
                // running one alone.
                runComposable(composer, 0) { LaunchedEffect(text, syncEffect as suspend CoroutineScope.() -> Unit) }

                composer.startReplaceGroup(1627384588)
                // Mention popup state: visibility, the current query and a start offset that
                // begins at -1.
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var showSlot = composer.rememberedValue()
                if (showSlot === empty) {
                    showSlot = ComposeUtils.stateOf(false)
                    composer.updateRememberedValue(showSlot)
                }
                val showMentions = showSlot as MutableValue<*>
                // Each nextGroupSlot reads the next remembered slot of this group, so this order
                // must stay fixed.
                var querySlot = SharedSteps.nextGroupSlot(1627386473, composer, false)
                if (querySlot === empty) {
                    querySlot = ComposeUtils.stateOf("")
                    composer.updateRememberedValue(querySlot)
                }
                val mentionQuery = querySlot as MutableValue<*>
                var startSlot = SharedSteps.nextGroupSlot(1627388329, composer, false)
                if (startSlot === empty) {
                    startSlot = ComposeUtils.stateOf(-1)
                    composer.updateRememberedValue(startSlot)
                }
                val mentionStart = startSlot as MutableValue<*>
                */
                val showMentions = composer.cache(false) { mutableStateOf(false) } as MutableValue<*>
                val mentionQuery = composer.run { endReplaceGroup(); startReplaceGroup(1627386473); cache(false) { mutableStateOf("") } } as MutableValue<*>
                val mentionStart = composer.run { endReplaceGroup(); startReplaceGroup(1627388329); cache(false) { mutableStateOf(-1) } } as MutableValue<*>
                composer.endReplaceGroup()

                val query = mentionQuery.value as String
                composer.startReplaceGroup(1627390875)
                // The filtered list is recomputed only when the query or the candidate list
                // changes.
                val filterChanged = composer.changed(query) or composer.changed(candidates)
                var filterSlot = composer.rememberedValue()
                if (filterChanged || filterSlot === empty) {
                    var filtered: Iterable<*>
                    // With mentions off or no candidates, the popup gets the empty list.
                    if (mentions && !candidates!!.isEmpty()) {
                        // Both sides are lowercased with Locale.ROOT, so matching never depends on
                        // the device locale. A name matches when it contains the query.
                        val needle = (mentionQuery.value as String).lowercase(Locale.ROOT)
                        val everyone = MentionCandidate("__ALL__", "Tous")
                        val matches = ArrayList<Any?>()
                        filtered = matches
                        for (item in candidates) {
                            val name = (item as MentionCandidate).displayName.lowercase(Locale.ROOT)
                            if (name.contains(needle, false)) {
                                matches.add(item)
                            }
                        }
                        val everyoneName = "Tous".lowercase(Locale.ROOT)
                        if (everyoneName.contains(needle, false)) {
                            // The "__ALL__" entry goes after the real matches when its label
                            // matches. For example, query "to" lists the matching users and then
                            // "Tous".
                            filtered = filtered + listOf(everyone)
                        }
                    } else {
                        filtered = fallback
                    }
                    composer.updateRememberedValue(filtered)
                    filterSlot = filtered
                }
                val filteredCandidates = filterSlot as List<*>
                var transformSlot = SharedSteps.nextGroupSlot(1627411828, composer, false)
                if (transformSlot === empty) {
                    // One transformation instance is kept for the life of the group.
                    transformSlot = MentionVisualTransformation()
                    composer.updateRememberedValue(transformSlot)
                }
                val mentionTransformation: TextTransform = transformSlot as MentionVisualTransformation
                composer.endReplaceGroup()

                val fieldValue = textState.value as FieldValue
                composer.startReplaceGroup(1627416920)
                // 536870912 is the "changed" value of the mentionsEnabled slot.
                val trackChanged = ((dirty and 0x70000000) == 536870912) or composer.changed(textState)
                var trackSlot = composer.rememberedValue()
                if (trackChanged || trackSlot === empty) {
                    trackSlot = MentionTracker(mentions, showMentions, textState, mentionStart, mentionQuery, null)
                    composer.updateRememberedValue(trackSlot)
                }
                val trackEffect = trackSlot as Function2<Any?, Any?, Any?>
                composer.endReplaceGroup()
                // Keyed on the whole field value, so the tracker relaunches whenever that value
                // changes.
                runComposable(composer, 0) { LaunchedEffect(fieldValue, trackEffect as suspend CoroutineScope.() -> Unit) }

                val recordingState = composableValue(composer) { recorder.isRecordingFlow.collectAsState() }
                val elapsedState = composableValue(composer) { recorder.elapsedMsFlow.collectAsState() }
                val amplitudeState = composableValue(composer) { recorder.waveformFlow.collectAsState() }

                composer.startReplaceGroup(1627456571)
                val recorderChanged = composer.changedInstance(recorder)
                val recordingDirty = dirty and 0x380000
                // 1048576 is the "changed" value of onUserRecording. A new recorder instance also
                // relaunches the effect.
                val recordEffectChanged = recorderChanged or (recordingDirty == 1048576)
                var recordSlot = composer.rememberedValue()
                if (recordEffectChanged || recordSlot === empty) {
                    recordSlot = RecordingEffect(recorder, onUserRecording, null, 5)
                    composer.updateRememberedValue(recordSlot)
                }
                val recordEffect = recordSlot as Function2<Any?, Any?, Any?>
                composer.endReplaceGroup()
                runComposable(composer, 0) { LaunchedEffect(recorder, recordEffect as suspend CoroutineScope.() -> Unit) }

                composer.startReplaceGroup(1627461347)
                val disposeBase = composer.changedInstance(recorder) or (recordingDirty == 1048576)
                val draftDirty = dirty and 0xe000000
                val disposeChanged = disposeBase or (draftDirty == 67108864) or composer.changed(textState)
                var disposeSlot = composer.rememberedValue()
                if (disposeChanged || disposeSlot === empty) {
                    val created = QuadHandler(recorder, onUserRecording, draftCallback, textState, 6)
                    composer.updateRememberedValue(created)
                    disposeSlot = created
                }
                val disposeEffect = disposeSlot as (Any?) -> Any?
                composer.endReplaceGroup()
                // Keyed on Unit, so the key never changes while this group stays in composition.
                runComposable(composer, 0) { DisposableEffect(Unit, disposeEffect as DisposableEffectScope.() -> DisposableEffectResult) }

                val surface = AppColors.SURFACE
                val root = UiModifier
                val rectangle = RectangleShape
                val columnModifier = root.background(surface, rectangle)
                /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                val columnPolicy = Columns.policy(Arrangements.TOP, Alignments.START, composer, 0)
                val columnKey = composer.compoundKeyHash.hashCode()
                val columnLocals = composer.currentLocals()
                val columnMaterialized = Modifiers.materialize(columnModifier, composer)
                val createNode = NodeOps.CREATE
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createNode)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = NodeOps.SET_MEASURE_POLICY
                ComposeUtils.setNodeProperty(setMeasurePolicy, columnPolicy, composer)
                val setLocals = NodeOps.SET_LOCALS
                ComposeUtils.setNodeProperty(setLocals, columnLocals, composer)
                val setKeyHash = NodeOps.SET_KEY_HASH
                ComposeUtils.setKeyHash(composer, columnKey, setKeyHash)
                val nodeHook = NodeOps.HOOK
                ComposeUtils.runNodeHook(composer, nodeHook)
                val setModifier = NodeOps.SET_MODIFIER
                ComposeUtils.setNodeProperty(setModifier, columnMaterialized, composer)
                */
                val columnPolicy = LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0)
                LayoutNodes.startNode(composer, columnPolicy, columnModifier)

                // Inside the column the popup comes first, above the preview, the voice bar and
                // the input row.
                val showingMentions = showMentions.value as Boolean
                composer.startReplaceGroup(-1232961449)
                val selectChanged = composer.changed(textState)
                var selectSlot = composer.rememberedValue()
                if (selectChanged || selectSlot === empty) {
                    // Rebuilt only when textState changes. The other three states are remembered
                    // without keys and keep their identity.
                    selectSlot = QuadHandler(textState, mentionStart, showMentions, mentionQuery, 7)
                    composer.updateRememberedValue(selectSlot)
                }
                val onMentionSelected = selectSlot as (Any?) -> Unit
                composer.endReplaceGroup()
                MentionPopup.show(showingMentions, filteredCandidates, onMentionSelected, null, composer, 0)

                composer.startReplaceGroup(-1232947085)
                /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                var urlSlot = composer.rememberedValue()
                if (urlSlot === empty) {
                    // Link preview state: URL, result, loading flag, dismissed flag and error,
                    // each starting as null or false.
                    urlSlot = ComposeUtils.stateOf(null)
                    composer.updateRememberedValue(urlSlot)
                }
                val previewUrlState = urlSlot as MutableValue<*>
                var previewSlot = SharedSteps.nextGroupSlot(-1232944836, composer, false)
                if (previewSlot === empty) {
                    previewSlot = ComposeUtils.stateOf(null)
                    composer.updateRememberedValue(previewSlot)
                }
                val linkPreview = previewSlot as MutableValue<*>
                var loadingSlot = SharedSteps.nextGroupSlot(-1232942389, composer, false)
                if (loadingSlot === empty) {
                    loadingSlot = ComposeUtils.stateOf(false)
                    composer.updateRememberedValue(loadingSlot)
                }
                val previewLoading = loadingSlot as MutableValue<*>
                var dismissedSlot = SharedSteps.nextGroupSlot(-1232940405, composer, false)
                if (dismissedSlot === empty) {
                    dismissedSlot = ComposeUtils.stateOf(false)
                    composer.updateRememberedValue(dismissedSlot)
                }
                val previewDismissed = dismissedSlot as MutableValue<*>
                var errorSlot = SharedSteps.nextGroupSlot(-1232938317, composer, false)
                if (errorSlot === empty) {
                    errorSlot = ComposeUtils.stateOf(null)
                    composer.updateRememberedValue(errorSlot)
                }
                val previewErrorState = errorSlot as MutableValue<*>
                */
                val previewUrlState = composer.cache(false) { mutableStateOf(null) } as MutableValue<*>
                val linkPreview = composer.run { endReplaceGroup(); startReplaceGroup(-1232944836); cache(false) { mutableStateOf(null) } } as MutableValue<*>
                val previewLoading = composer.run { endReplaceGroup(); startReplaceGroup(-1232942389); cache(false) { mutableStateOf(false) } } as MutableValue<*>
                val previewDismissed = composer.run { endReplaceGroup(); startReplaceGroup(-1232940405); cache(false) { mutableStateOf(false) } } as MutableValue<*>
                val previewErrorState = composer.run { endReplaceGroup(); startReplaceGroup(-1232938317); cache(false) { mutableStateOf(null) } } as MutableValue<*>
                composer.endReplaceGroup()

                val currentText = (textState.value as FieldValue).text
                composer.startReplaceGroup(-1232933327)
                val fetchChanged = composer.changed(textState)
                var fetchSlot = composer.rememberedValue()
                if (fetchChanged || fetchSlot === empty) {
                    fetchSlot = PreviewFetch(
                        textState, previewUrlState, linkPreview, previewErrorState, previewLoading, previewDismissed, null
                    )
                    composer.updateRememberedValue(fetchSlot)
                }
                val fetchEffect = fetchSlot as Function2<Any?, Any?, Any?>
                var showPreview = false
                composer.endReplaceGroup()
                // Keyed on the plain text, so a value change that leaves the text equal does not
                // refetch.
                runComposable(composer, 0) { LaunchedEffect(currentText, fetchEffect as suspend CoroutineScope.() -> Unit) }
                // The preview is hidden while dismissed or recording. It shows while loading, and
                // otherwise only when a preview with content exists.
                if (!(previewDismissed.value as Boolean) && !isRecording(recordingState)) {
                    if (!(previewLoading.value as Boolean)) {
                        val preview = linkPreview.value as LinkPreview?
                        if (preview != null && preview.hasTitleOrDescription()) {
                            showPreview = true
                        }
                    } else {
                        showPreview = true
                    }
                }
                runComposable(composer, 0, { AnimatedVisibility(
                    showPreview, UiModifier, fadeIn(), fadeOut(), "AnimatedVisibility",
                    composableAs<@Composable AnimatedVisibilityScope.() -> Unit>(composableLambda(
                        composer, 488715727, true, PreviewContent(linkPreview, previewLoading, previewDismissed, 4)
                    ))
                    ) }
                )

                composer.startReplaceGroup(-1232889149)
                // The voice bar sits above the input row only while recording.
                if (isRecording(recordingState)) {
                    val elapsed = (elapsedState.value as Number).toLong()
                    val amplitudes = amplitudeState.value as List<*>
                    composer.startReplaceGroup(-1232883994)
                    val voiceSendChanged = composer.changedInstance(recorder) or ((dirty and 0xe000) == 16384)
                    var voiceSendSlot = composer.rememberedValue()
                    if (voiceSendChanged || voiceSendSlot === empty) {
                        voiceSendSlot = PairAction(26, recorder, onVoiceMessageReady)
                        composer.updateRememberedValue(voiceSendSlot)
                    }
                    val onSendVoice = voiceSendSlot as () -> Unit
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(-1232877145)
                    val cancelChanged = composer.changedInstance(recorder)
                    var cancelSlot = composer.rememberedValue()
                    if (cancelChanged || cancelSlot === empty) {
                        cancelSlot = CancelAction(recorder, 27)
                        composer.updateRememberedValue(cancelSlot)
                    }
                    val onCancelVoice = cancelSlot as () -> Unit
                    composer.endReplaceGroup()
                    VoicePreviewBar(elapsed, amplitudes, onSendVoice, onCancelVoice, composer, 0)
                }
                composer.endReplaceGroup()

                val rowBase = root.fillMaxWidth(1.0f)
                val gap = 8f
                val rowModifier = rowBase.padding(gap.dp)
                val centerVertically = Alignment.CenterVertically
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                val rowPolicy = Rows.policy(Arrangements.START, centerVertically, composer, 48)
                val rowKey = composer.compoundKeyHash.hashCode()
                val rowLocals = composer.currentLocals()
                val rowMaterialized = Modifiers.materialize(rowModifier, composer)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createNode)
                } else {
                    composer.useNode()
                }
                ComposeUtils.setNodeProperty(setMeasurePolicy, rowPolicy, composer)
                ComposeUtils.setNodeProperty(setLocals, rowLocals, composer)
                Outlined.keyHashAndHook(rowKey, composer, setKeyHash, composer, nodeHook)
                ComposeUtils.setNodeProperty(setModifier, rowMaterialized, composer)
                */
                val rowPolicy = LayoutNodes.row(Arrangement.Start, centerVertically, composer, 48)
                LayoutNodes.startNode(composer, rowPolicy, rowModifier)
                // Attachment is disabled while recording. The shifted dirty moves onAttachClick's
                // slot (bits 7-9) down to bits 1-3, the first slot of IconAction.
                runComposable(composer, 0, { IconButton(
                    onAttachClick, UiModifier, !isRecording(recordingState),
                    content = composableLambda(composer, 50795768, true, FlagContent(4, isUploading)) as @Composable () -> Unit
                    ) }
                )
                // The text field shows when not recording. While recording, a 56-high box shows
                // the pulsing dot, the elapsed time and the waveform instead.
                if (!isRecording(recordingState)) {
                    composer.startReplaceGroup(-288145253)
                    val value = textState.value as FieldValue
                    val fieldModifier = LayoutNodes.weight(1.0f, true)
                    val fieldBackground = AppColors.FIELD_BACKGROUND
                    val white = Color.White
                    val primary = AppColors.PRIMARY
                    val colors = composableValue(composer, { TextFieldDefaults.colors(
                        focusedTextColor = white, unfocusedTextColor = white, focusedContainerColor = fieldBackground, unfocusedContainerColor = fieldBackground,
                        cursorColor = primary, focusedIndicatorColor = fieldBackground, unfocusedIndicatorColor = fieldBackground) }
                    )
                    val fieldShape = RoundedCornerShape(24.dp)
                    // The mention highlight transformation is used only with mentions on.
                    val transformation: TextTransform = if (!mentions) VisualTransformation.None else mentionTransformation
                    composer.startReplaceGroup(-840577324)
                    // 131072 is the "changed" value of onUserTyping.
                    val changeChanged = composer.changed(textState) or ((dirty and 0x70000) == 131072)
                    var changeSlot = composer.rememberedValue()
                    if (changeChanged || changeSlot === empty) {
                        changeSlot = ValueChange(24, onUserTyping, textState)
                        composer.updateRememberedValue(changeSlot)
                    }
                    val onValueChange = changeSlot as (Any?) -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0, { TextField(
                        value, onValueChange, fieldModifier, keyboardOptions = KeyboardOptions.Default,
                        leadingIcon = composableLambda(composer, -2075829651, true, FlagContent(5, isUploading)) as @Composable () -> Unit,
                        visualTransformation = transformation, maxLines = 4, shape = fieldShape, colors = colors) }
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-285915547)
                    val boxModifier = LayoutNodes.weight(1.0f, true).height(56.dp)
                        .clip(RoundedCornerShape(24.dp))
                        .background(
                            AppColors.FIELD_BACKGROUND,
                            rectangle
                        ).padding(
                        horizontal = 16.dp
                    )
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = Boxes.boxPolicy(Alignments.CENTER_START, false)
                    val boxKey = composer.compoundKeyHash.hashCode()
                    val boxLocals = composer.currentLocals()
                    val boxMaterialized = Modifiers.materialize(boxModifier, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.setNodeProperty(setMeasurePolicy, boxPolicy, composer)
                    ComposeUtils.setNodeProperty(setLocals, boxLocals, composer)
                    Outlined.keyHashAndHook(boxKey, composer, setKeyHash, composer, nodeHook)
                    ComposeUtils.setNodeProperty(setModifier, boxMaterialized, composer)
                    */
                    val boxPolicy = LayoutNodes.box(Alignment.CenterStart, false)
                    LayoutNodes.startNode(composer, boxPolicy, boxModifier)
                    /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                    val innerPolicy = Rows.policy(Arrangements.spacedBy(12f), centerVertically, composer, 54)
                    val innerKey = composer.compoundKeyHash.hashCode()
                    val innerLocals = composer.currentLocals()
                    val innerMaterialized = Modifiers.materialize(root, composer)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(createNode)
                    } else {
                        composer.useNode()
                    }
                    ComposeUtils.setNodeProperty(setMeasurePolicy, innerPolicy, composer)
                    ComposeUtils.setNodeProperty(setLocals, innerLocals, composer)
                    Outlined.keyHashAndHook(innerKey, composer, setKeyHash, composer, nodeHook)
                    ComposeUtils.setNodeProperty(setModifier, innerMaterialized, composer)
                    */
                    val innerPolicy = LayoutNodes.row(Arrangement.spacedBy(12.dp), centerVertically, composer, 54)
                    LayoutNodes.startNode(composer, innerPolicy, root)
                    PulsingDot(0, composer)
                    // Minutes and seconds of the recording, for example 75500 ms shows "01:15".
                    runComposable(composer, 0, { Text(
                        formatDuration((elapsedState.value as Number).toLong()), color = Color.White,
                        fontSize = 16.sp, fontWeight = FontWeight.Medium
                        ) }
                    )
                    // The waveform takes the row width left after the dot and the time.
                    Waveform(amplitudeState.value as List<*>, LayoutNodes.weight(1.0f, true), composer, 0)
                    /* Library code inlined here (Compose's Row and Box), not built (the library's own copy runs):
                    composer.end(true)
                    composer.end(true)
                    */
                    composer.endNode()
                    composer.endNode()
                    composer.endReplaceGroup()
                }
                // The gap matches the row padding of 8.
                runComposable(composer, 0) { Spacer(root.width(gap.dp)) }
                val sendText = (textState.value as FieldValue).text
                val recording = isRecording(recordingState)
                composer.startReplaceGroup(-840457903)
                // 32 and 67108864 are the "changed" values of onSendMessage and onDraftChanged.
                val sendChanged = ((dirty and 0x70) == 32) or composer.changed(textState) or (draftDirty == 67108864)
                var sendSlot = composer.rememberedValue()
                if (sendChanged || sendSlot === empty) {
                    sendSlot = TripleAction(onSendMessage, draftCallback, textState, 21)
                    composer.updateRememberedValue(sendSlot)
                }
                val onSend = sendSlot as () -> Unit
                composer.endReplaceGroup()
                composer.startReplaceGroup(-840451130)
                val toggleChanged = composer.changed(recordingState) or composer.changedInstance(recorder) or
                    ((dirty and 0xe000) == 16384)
                var toggleSlot = composer.rememberedValue()
                if (toggleChanged || toggleSlot === empty) {
                    toggleSlot = TripleAction(recorder, onVoiceMessageReady, recordingState, 22)
                    composer.updateRememberedValue(toggleSlot)
                }
                val onToggleRecording = toggleSlot as () -> Unit
                composer.endReplaceGroup()
                // changed is 0, so SendButton compares every parameter itself.
                SendButton(0, onSend, onToggleRecording, sendText, composer, recording)
                /* Library code inlined here (Compose's Row and Column), not built (the library's own copy runs):
                composer.end(true)
                composer.end(true)
                */
                composer.endNode()
                composer.endNode()
                restartModifier = root
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                // The restart carries the original changed and defaults masks, so a restart
                // resolves defaulted parameters the same way again.
                scope.updateScope(ComposeLayout(
                    restartModifier, onSendMessage, onAttachClick, isUploading, onVoiceMessageReady, onUserTyping,
                    onUserRecording, text, draftCallback, mentions, candidates, changed, defaults
                ) as (SlotComposer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun isRecording(state: State<*>): Boolean {
            // The state must hold a Boolean; any other value fails the cast.
            return state.value as Boolean
        }

        /* Library code that R8 merged here, not built (the library's own copy runs): navigation-compose's DialogHost (nothing in the app calls it)
        @JvmStatic
        fun DialogHost(navigator: DialogNav, composer: SlotComposer, changed: Int) {
            composer.startRestartGroup(294589392)
            // The body runs unless the navigator slot reads "same" (2) and the composer allows
            // skipping.
            if ((((if (composer.changedInstance(navigator)) 4 else 2) or changed) and 3) != 2 || !composer.isSkipping()) {
                val holder = Saveables.rememberHolder(composer)
                val backStackState = ComposeUtils.collectAsState(navigator.state().backStack, composer)
                val backStack = backStackState.value as List<*>
                val inspecting = composer.consume(InspectionLocals.MODE) as Boolean
                val backStackChanged = composer.changed(backStack)
                var visibleSlot = composer.rememberedValue()
                val empty = Slots.EMPTY
                // Recomputed only when the back-stack list changes, not when an entry's lifecycle
                // moves. ObserveEntries below receives this list so it can follow those moves.
                if (backStackChanged || visibleSlot === empty) {
                    val list = StateList<Any?>()
                    visibleSlot = list
                    val visible = ArrayList<Any?>()
                    for (item in backStack) {
                        val entry = item as BackStackEntry
                        // In inspection mode every entry counts; otherwise only entries whose
                        // comparison against STARTED is at or above it.
                        if (inspecting || entry.lifecycleHolder.registry.g.compareTo(androidx.lifecycle.p_2.STARTED) >= 0) {
                            visible.add(item)
                        }
                    }
                    list.addAll(visible)
                    composer.updateRememberedValue(visibleSlot)
                }
                val visibleEntries = visibleSlot as StateList<Any?>
                ObserveEntries(visibleEntries, backStackState.value as List<*>, composer, 0)
                val transitionsState = ComposeUtils.collectAsState(navigator.state().transitions, composer)
                var disposedSlot = composer.rememberedValue()
                if (disposedSlot === empty) {
                    disposedSlot = StateList<Any?>()
                    composer.updateRememberedValue(disposedSlot)
                }
                val disposed = disposedSlot as StateList<Any?>
                composer.startReplaceGroup(-367418626)
                // One dialog per visible entry, in list order. The dismiss slot inside the loop is
                // positional, so entries map to remembered slots by index.
                val iterator = visibleEntries.listIterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next() as BackStackEntry
                    val destination = entry.destination as DialogDestination
                    val dismissChanged = composer.changedInstance(navigator) or composer.changedInstance(entry)
                    var dismissSlot = composer.rememberedValue()
                    if (dismissChanged || dismissSlot === empty) {
                        dismissSlot = DismissAction(9, navigator, entry)
                        composer.updateRememberedValue(dismissSlot)
                    }
                    Dialogs.show(
                        dismissSlot as () -> Unit, destination.properties,
                        ComposableLambdas.remember(
                            1129586364, DialogContent(entry, navigator, holder, disposed, destination, 3), composer
                        ),
                        composer, 384, 0
                    )
                }
                composer.end(false)
                val transitions = transitionsState.value as Set<*>
                val syncChanged = composer.changed(transitionsState) or composer.changedInstance(navigator)
                var syncSlot = composer.rememberedValue()
                if (syncChanged || syncSlot === empty) {
                    val created = DialogSync(transitionsState, navigator, disposed, null, 10)
                    composer.updateRememberedValue(created)
                    syncSlot = created
                }
                // Relaunched when the transitions set or the disposed list changes.
                Effects.launchedEffect2(transitions, disposed, syncSlot as Function2<Any?, Any?, Any?>, composer)
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.onRestart = HostRestart(changed, 28, navigator)
            }
        }
        */

        /* Library code that R8 merged here, not built (the library's own copy runs): compose's packFloats (the app calls its own Packing.packFloats)
        // Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits.
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = first.toRawBits().toLong()
            // The mask drops the sign extension from toLong. For example, -1f has raw bits
            // 0xBF800000 and toLong gives 0xFFFFFFFFBF800000; unmasked, the ones would overwrite
            // the high float. packFloats(1f, 2f) is 0x3F80000040000000.
            return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
        }
        */

        @JvmStatic
        fun LinkPreviewCard(preview: LinkPreview?, isLoading: Boolean, onClose: () -> Unit, composer: SlotComposer, changed: Int) {
            composer.startRestartGroup(-998509476)
            // 0x93 keeps the "same" bits of the first three slots plus bit 0, and 146 is 2+16+128.
            // Only preview and isLoading are compared here, so the onClose slot reads "same" only
            // when the caller's changed says so.
            if (((changed or (if (composer.changed(preview)) 4 else 2) or
                    (if (composer.changed(isLoading)) 32 else 16)) and 0x93) == 146 && composer.skipping
            ) {
                composer.skipToGroupEnd()
            } else {
                val cardModifier = UiModifier.fillMaxWidth(1.0f).padding(8.dp, 4.dp)
                val cardColor = AppColors.FIELD_BACKGROUND
                runComposable(composer, 0, { Surface(
                    cardModifier, RoundedCornerShape(12.dp), cardColor,
                    content = composableLambda(composer, 1839654305, true, ChatMessageComposable(onClose, isLoading, preview)) as @Composable () -> Unit
                    ) }
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(PreviewRestart(changed, 2, preview, onClose, isLoading))
            }
        }

        @JvmStatic
        fun FingerprintBox(changed: Int, modifier: UiModifier?, fingerprint: String, composer: SlotComposer) {
            composer.startRestartGroup(-1872583728)
            // 0x30 fills the modifier slot so it never blocks skipping. 18 is 2+16, meaning
            // fingerprint unchanged and bit 0 clear.
            val dirty = (if (composer.changed(fingerprint)) 4 else 2) or changed or 0x30
            val restartModifier: UiModifier?
            if ((dirty and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
                restartModifier = modifier
            } else {
                val shape = AppShapes.CARD
                val root = UiModifier
                val boxModifier = root.clip(shape)
                    .background(AppColors.FINGERPRINT_BACKGROUND, RectangleShape)
                    .border(
                        AppDimens.BORDER, AppColors.FINGERPRINT_BORDER, shape
                    ).padding(
                    AppSpacing.HORIZONTAL, AppSpacing.VERTICAL
                )
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                val policy = Boxes.boxPolicy(Alignments.TOP_START, false)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val materialized = Modifiers.materialize(boxModifier, composer)
                val createNode = NodeOps.CREATE
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createNode)
                } else {
                    composer.useNode()
                }
                ComposeUtils.setNodeProperty(NodeOps.SET_MEASURE_POLICY, policy, composer)
                ComposeUtils.setNodeProperty(NodeOps.SET_LOCALS, locals, composer)
                ComposeUtils.setKeyHash(composer, keyHash, NodeOps.SET_KEY_HASH)
                ComposeUtils.runNodeHook(composer, NodeOps.HOOK)
                ComposeUtils.setNodeProperty(NodeOps.SET_MODIFIER, materialized, composer)
                */
                val policy = LayoutNodes.box(Alignment.TopStart, false)
                LayoutNodes.startNode(composer, policy, boxModifier)
                val style = AppTypography.CODE.copy(
                    fontFamily = FontFamily.Monospace
                )
                runComposable(composer, 0, { Text(
                    fingerprint, color = AppColors.PRIMARY, style = style
                    ) }
                )
                /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                composer.end(true)
                */
                composer.endNode()
                restartModifier = root
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(FingerprintRestart(fingerprint, restartModifier, changed, 3))
            }
        }

        /* Library code that R8 merged here, not built (the library's own copy runs): navigation-compose's PopulateVisibleList, which DialogHost above calls
        @JvmStatic
        fun ObserveEntries(entries: List<*>, backStack: Collection<*>, composer: SlotComposer, changed: Int) {
            composer.startRestartGroup(1537894851)
            if ((((if (composer.changedInstance(entries)) 4 else 2) or changed or
                    (if (composer.changedInstance(backStack)) 32 else 16)) and 0x13) == 18 && composer.isSkipping()
            ) {
                composer.skipToGroupEnd()
            } else {
                val inspecting = composer.consume(InspectionLocals.MODE) as Boolean
                // One disposable effect per back-stack entry, keyed on that entry's lifecycle
                // registry.
                for (item in backStack) {
                    val entry = item as BackStackEntry
                    val registry = entry.lifecycleHolder.registry
                    // The observer is rebuilt when inspection mode, the target list or the entry
                    // changes.
                    val observerChanged = composer.changedBoolean(inspecting) or composer.changedInstance(entries) or
                        composer.changedInstance(entry)
                    var observerSlot = composer.rememberedValue()
                    if (observerChanged || observerSlot === Slots.EMPTY) {
                        observerSlot = LifecycleWatch(entries, entry, inspecting)
                        composer.updateRememberedValue(observerSlot)
                    }
                    Effects.disposableEffect(registry, observerSlot as (Any?) -> Any?, composer)
                }
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.onRestart = PairRestart(entries, backStack, changed, 27)
            }
        }
        */

        @JvmStatic
        fun VoicePreviewBar(
            elapsed: Long,
            amplitudes: List<*>,
            onSend: () -> Unit,
            onCancel: () -> Unit,
            composer: SlotComposer,
            changed: Int
        ) {
            composer.startRestartGroup(-97888484)
            // elapsed is compared only when the caller left its slot empty.
            var dirty = if ((changed and 6) == 0) {
                (if (composer.changed(elapsed)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInstance(onSend)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changedInstance(onCancel)) 2048 else 1024)
            }
            // 0x483 checks elapsed, onSend and onCancel plus bit 0, and 1154 is 2+128+1024. The
            // amplitudes slot is not part of the check.
            if ((dirty and 0x483) == 1154 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                val fill = UiModifier.fillMaxWidth(1.0f)
                val padding = 8f
                val barModifier = fill.padding(padding.dp, 4.dp)
                // The preview tint is applied at 10% alpha.
                val barColor = AppColors.PREVIEW_TINT.copy(alpha = 0.1f)
                runComposable(composer, 0, { Surface(
                    barModifier, RoundedCornerShape(padding.dp), barColor,
                    content = composableLambda(composer, 897242529, true, VoicePreviewContent(onCancel, onSend, elapsed)) as @Composable () -> Unit
                    ) }
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(ChatMessageContent(elapsed, amplitudes, onSend, onCancel, changed) as (SlotComposer, Int) -> Unit)
            }
        }

        @JvmStatic
        fun ResetConfirmDialog(onConfirmReset: () -> Unit, onDismiss: () -> Unit, composer: SlotComposer, changed: Int) {
            composer.startRestartGroup(-1451885504)
            // Only onConfirmReset is compared. The onDismiss slot reads "same" only when the
            // caller's changed says so (18 is 2+16).
            if ((((if (composer.changedInstance(onConfirmReset)) 4 else 2) or changed) and 0x13) == 18 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                runComposable(composer, 0, { Dialog(
                    onDismiss, DialogProperties(),
                    composableLambda(composer, 744376599, true, ResetContent(onDismiss, onConfirmReset, 1)) as @Composable () -> Unit
                    ) }
                )
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(ResetDialogRestart(onConfirmReset, onDismiss, changed, 5) as (SlotComposer, Int) -> Unit)
            }
        }

        // Draws at most 20 bars, padding the rest with flat placeholder bars.
        @JvmStatic
        fun Waveform(amplitudes: List<*>, modifier: UiModifier, composer: SlotComposer, changed: Int) {
            composer.startRestartGroup(1835503224)
            if ((((if (composer.changedInstance(amplitudes)) 4 else 2) or changed or
                    (if (composer.changed(modifier)) 32 else 16)) and 0x13) != 18 || !composer.skipping
            ) {
                val barsModifier = modifier.height(32.dp)
                val centerVertically = Alignment.CenterVertically
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                val policy = Rows.policy(Arrangements.spacedBy(2f), centerVertically, composer, 54)
                val keyHash = composer.compoundKeyHash.hashCode()
                val locals = composer.currentLocals()
                val materialized = Modifiers.materialize(barsModifier, composer)
                val createNode = NodeOps.CREATE
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(createNode)
                } else {
                    composer.useNode()
                }
                ComposeUtils.setNodeProperty(NodeOps.SET_MEASURE_POLICY, policy, composer)
                ComposeUtils.setNodeProperty(NodeOps.SET_LOCALS, locals, composer)
                ComposeUtils.setKeyHash(composer, keyHash, NodeOps.SET_KEY_HASH)
                ComposeUtils.runNodeHook(composer, NodeOps.HOOK)
                ComposeUtils.setNodeProperty(NodeOps.SET_MODIFIER, materialized, composer)
                */
                val policy = LayoutNodes.row(Arrangement.spacedBy(2.dp), centerVertically, composer, 54)
                LayoutNodes.startNode(composer, policy, barsModifier)
                val bars: List<*> = if (amplitudes.size > 20) {
                    amplitudes.take(20)
                } else {
                    amplitudes
                }
                composer.startReplaceGroup(-634916592)
                val root = UiModifier
                for (amplitude in bars) {
                    // Maps amplitudes 0 to 1 onto heights 8 to 32: 0 gives 8, 0.5 gives 20, and 1
                    // gives 32, the full row height.
                    val barHeight = (amplitude as Number).toFloat() * 24 + 8
                    runComposable(composer, 0, { Box(
                        root.width(3.dp)
                            .height(barHeight.dp).background(
                            AppColors.PRIMARY.copy(alpha = 0.7f),
                            RoundedCornerShape(1.dp)
                        ),
                        ) }
                    )
                }
                composer.endReplaceGroup()
                composer.startReplaceGroup(-634905595)
                // Placeholders fill the row up to 20 bars, so 7 amplitudes give 7 bars and 13
                // placeholders. The clamp keeps the count from going negative.
                var placeholders = 20 - bars.size
                if (placeholders < 0) {
                    placeholders = 0
                }
                for (i in 0 until placeholders) {
                    runComposable(composer, 0, { Box(
                        root.width(3.dp)
                            .height(8.dp).background(
                            AppColors.PRIMARY.copy(alpha = 0.2f),
                            RoundedCornerShape(1.dp)
                        ),
                        ) }
                    )
                }
                composer.endReplaceGroup()
                /* Library code inlined here (Compose's Row), not built (the library's own copy runs):
                composer.end(true)
                */
                composer.endNode()
            } else {
                composer.skipToGroupEnd()
            }
            val scope = composer.endRestartGroup()
            if (scope != null) {
                scope.updateScope(PairRestart(amplitudes, modifier, changed, 19))
            }
        }

        /* Library code that R8 merged here, not built (the library's own copy runs): kotlin's collection toString and index checks (the app calls its own binary.checkRange)
        /**
         * Formats length elements starting at offset, e.g. "[1, 2]". A length of 0 gives "[]".
         */
        @JvmStatic
        fun arrayToString(array: Array<Any?>, offset: Int, length: Int, owner: Collection<*>): String {
            // The capacity guesses three characters per element plus the brackets; the builder
            // grows past it if needed.
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = array[offset + i]
                // Compared by identity. A collection that contains itself prints a marker instead
                // of recursing into its own toString.
                if (element === owner) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * For element access, valid indexes run from 0 to size - 1, so with size 3 an index of 3
         * throws.
         */
        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException(Messages.pairMessage("index: ", index, size, ", size: "))
            }
        }

        @JvmStatic
        fun checkHyphenAt(index: Int, text: String) {
            // An index outside text fails on the read itself, before any message is built.
            if (text[index] != '-') {
                val message = Messages.indexedMessage(index, "Expected '-' (hyphen) at index ", ", but was '")
                    .append(text[index]).append('\'').toString()
                throw IllegalArgumentException(message)
            }
        }

        /**
         * For insertion, size itself is allowed, so with size 3 an index of 3 passes.
         */
        @JvmStatic
        fun checkPosition(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(Messages.pairMessage("index: ", index, size, ", size: "))
            }
        }

        /**
         * Checks a half-open range [fromIndex, toIndex), bounds before order. With size 5,
         * fromIndex 3 and toIndex 2 give IllegalArgumentException, while toIndex 6 gives
         * IndexOutOfBoundsException.
         */
        @JvmStatic
        fun checkRange(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException(
                    SharedSteps.indexMessage("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ")
                        .append(size).toString()
                )
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException(Messages.pairMessage("fromIndex: ", fromIndex, toIndex, " > toIndex: "))
            }
        }
        */

        /* Library code that R8 merged here, not built (the library's own copy runs): kotlin.coroutines.intrinsics' createCoroutineUnintercepted (nothing calls it)
        /**
         * A ResumableBlock builds its own continuation. Any other block gets a wrapper chosen by
         * whether the completion's context is EmptyContext.
         */
        @JvmStatic
        fun ((Any?, Any?) -> Any?).createUnintercepted(receiver: Any?, completion: Continuation<Any?>): Continuation<*> {
            if (this is BaseContinuationImpl) {
                return create(receiver, completion)
            }
            val context = completion.context
            // Identity check against the EmptyContext singleton.
            if (context === EmptyContext.INSTANCE) {
                return RestrictedStart(this, receiver, completion)
            }
            return ContextStart(completion, context, this, receiver)
        }
        */

        /* Library code that R8 merged here, not built (the library's own copy runs): kotlin's hex formatting (nothing calls it)
        // Writes the bytes of [value] between the given byte indexes as two hex digits each.
        @JvmStatic
        fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
            // Byte indexes count from the most significant byte, so startIndex 0 means shift 56.
            // endIndex is exclusive, so endIndex 8 stops at the lowest byte.
            var byteIndex = 7 - startIndex
            val lastIndex = 8 - endIndex
            var position = offset
            // Nothing is written when startIndex >= endIndex. Start 6 with end 8 writes the two
            // lowest bytes into four destination bytes from offset.
            if (lastIndex <= byteIndex) {
                while (true) {
                    val octet = ((value shr (byteIndex shl 3)) and 0xffL).toInt()
                    val digits = HexTable.DIGITS[octet]
                    // Each table entry holds the first digit in bits 8-15 and the second in the
                    // low byte.
                    destination[position] = (digits shr 8).toByte()
                    destination[position + 1] = digits.toByte()
                    position += 2
                    if (byteIndex == lastIndex) {
                        return
                    }
                    byteIndex--
                }
            }
        }
        */

        @JvmStatic
        fun formatDuration(millis: Long): String {
            // Partial seconds are truncated and minutes are not capped at 59. So 75500 ms gives
            // "01:15" and 3600000 ms gives "60:00".
            val totalSeconds = millis / 1000
            val perMinute = 60L
            val minutes = totalSeconds / perMinute
            val seconds = totalSeconds % perMinute
            return String.format("%02d:%02d", minutes, seconds)
        }

        /* Library code that R8 merged here, not built (the library's own copy runs): kotlin.coroutines.intrinsics' intercepted and kotlin's array fill with null (nothing calls them)
        @JvmStatic
        fun Continuation<Any?>.interceptedOrSelf(): Continuation<Any?> {
            // Falls back to this when the continuation is not interceptable or intercepted()
            // returns null.
            val impl = this as? ContinuationImpl
            if (impl != null) {
                val result = impl.intercepted()
                if (result != null) {
                    return result
                }
            }
            return this
        }

        @JvmStatic
        fun Array<Any?>.clearRange(fromIndex: Int, toIndex: Int) {
            // Half-open range, so fromIndex == toIndex clears nothing. Nulling the slots drops the
            // references they held.
            for (i in fromIndex until toIndex) {
                this[i] = null
            }
        }
        */

        /* Library code that R8 merged here, not built (the library's own copy runs): kotlin.coroutines.intrinsics' invoke with a wrapped continuation (nothing calls it)
        @JvmStatic
        fun ((Any?, Any?) -> Any?).invokeWithContinuation(receiver: Any?, completion: Continuation<Any?>): Any? {
            val context = completion.context
            // The wrapper is chosen by whether the completion's context is EmptyContext. The
            // block's return value is passed through unchanged.
            val wrapper: BaseContinuationImpl = if (context === EmptyContext.INSTANCE) {
                RestrictedWrap(completion)
            } else {
                ContextWrap(completion, context)
            }
            return invoke(receiver, wrapper)
        }
        */
    }
/* Library code that R8 merged here, not built (the library's own copy runs): the end of kotlinx.serialization's AbstractDecoder
}
*/
