package app.chat

import app.auth.ui.StateActionRunner
import app.auth.ui.UiMath
import app.chat.ui.BooleanStateAction
import app.chat.ui.ComposableKeys
import app.invite.InviteLambdas
import app.ui.panic.FailedState
import app.ui.panic.PinScreenLambdas
import app.ui.panic.LockedState as ReauthMismatch
import app.ui.panic.PendingState as ReauthPrompt
import app.ui.panic.UnlockState as ReauthState
import app.ui.panic.UnlockedState as ReauthSuccess
import app.ui.panic.ValueSetter
import app.ui.theme.ColorPalette
import app.ui.theme.Dimensions
import app.ui.theme.TextStyles
import androidx.compose.foundation.background
import chat.ChatLambdaCache
import com.sylisec.omniiasec.R
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableState as y0_2
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FlashOff
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.chat2.LayoutNodes
import ui.compose.runComposable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.cache
import ui.compose.composableAs

/**
 * Composable content for several dialogs and fields, selected by [index] and driven by [state].
 */
class DeviceLinkContent(
    @JvmField val state: y0_2<Any>,
    @JvmField val index: Int
) : (Any?, Any?) -> Any? {

    /**
     * Content for index 22: a column holding one text field bound to state, whose value must be a
     * String. The field also gets a q0_2(3, 0, 123) options object, which no other field in this
     * class receives.
     */
    private fun inputColumnContent(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // When the low two bits of the second argument equal 2 and E() is true, V() is called and
        // nothing is emitted. Every branch of invoke repeats this check.
        if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
            val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val materialized = a3.a_2.c(a3.p_2.a, composer)
            val nodeFactory = a4.f_2.b
            // f0() opens the node, and the p(true) at the end of the else branch closes it. Keep
            // the pair intact if an early return is ever added between them.
            composer.f0()
            // When S is true, a new node is created from nodeFactory. Otherwise p0() is called
            // instead.
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer)
            m2.s_2.z(a4.f_2.d, localMap, composer)
            m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, materialized, composer)
            */
            LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), Modifier)
            val value = state.value as String
            val options = KeyboardOptions(keyboardType = KeyboardType.Number)
            composer.startReplaceGroup(-1175733511)
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            var remembered = composer.P()
            // The setter is created and stored with m0 only while P() still returns the empty
            // marker. Later passes reuse the stored instance, even if state has since changed.
            if (remembered == m2.m_2.a) {
                remembered = ValueSetter(state, 23)
                composer.m0(remembered)
            }
            */
            val remembered = composer.cache(false) { ValueSetter(state, 23) }
            @Suppress("UNCHECKED_CAST")
            val onValueChange = remembered as (String) -> Unit
            // Closes the b0(-1175733511) group opened for the remembered setter, before the field
            // is emitted.
            composer.endReplaceGroup()
            runComposable(composer, 0) { OutlinedTextField(value, onValueChange, label = InviteLambdas.fieldLabel as @Composable () -> Unit, keyboardOptions = options, singleLine = true) }
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true)
            */
            composer.endNode()
        }
        return Unit
    }

    /**
     * index selects the content, and each index expects a particular type in state.value. 0, 8,
     * 10, 12, 14 and the else branch expect a Boolean. 3, 17, 21 and 22 expect a String. 4 expects
     * a ReauthState and 20 expects a Set. Pairing an index with the wrong type throws
     * ClassCastException at the cast.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val modifier = Modifier
        /* Library code inlined here (Compose's remember: the empty-slot marker that its body compares with), not built (the library's own copy runs):
        val empty = m2.m_2.a
        */
        // Any index outside 0..22, including negative values, falls through to the flash-icon
        // branch at the end.
        when (index) {
            0 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A 40-unit box whose background alpha depends on EngineState.isActive(state):
                    // 0.12 of colorSlotF when active, otherwise 0.5 of colorSlotB.
                    val background = modifier.size(40.dp).clip(CircleShape).background(
                            if (EngineState.isActive(state)) Color(ColorPalette.colorSlotF.toULong()).copy(alpha = 0.12f) else Color(ColorPalette.colorSlotB.toULong()).copy(alpha = 0.5f),
                            RectangleShape
                    )
                    /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
                    val boxPolicy = j1.p_2.d(a3.d_2.e, false)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(background, composer)
                    val nodeFactory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, boxPolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Center, false), background)
                    val icon = Icons.Filled.FlashOn
                    // The icon tint reads state.value as a Boolean, while the background above
                    // passes state itself to EngineState.isActive. Both must work on the same
                    // state object. The icon is 22 units inside the 40-unit box.
                    val tint = if (state.value as Boolean) Color(ColorPalette.colorSlotF.toULong()) else Color.White.copy(alpha = 0.5f)
                    runComposable(composer, 0) { Icon(icon, null, modifier = modifier.size(22.dp), tint = tint) }
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                return Unit
            }
            1 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Each callback site opens b0 with its own literal key and closes it with
                    // p(false) before the button is emitted.
                    composer.startReplaceGroup(1569521641)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        // The adapter captures the state passed in on the first pass. Because it
                        // is rebuilt only when P() returns the empty marker, a later instance with
                        // a different state at this position keeps the old adapter. Index 17
                        // avoids this by also checking f(state).
                        remembered = CallbackAdapterC(state, 5)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 5) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = AppScreens.primaryActionLabel as @Composable RowScope.() -> Unit) }
                }
                return Unit
            }
            2 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(1569606435)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 6)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 6) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = AppScreens.secondaryActionLabel as @Composable RowScope.() -> Unit) }
                }
                return Unit
            }
            3 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val measurePolicy = j1.v_2.a(j1.i.g(Dimensions.spacingD), a3.d_2.Z, composer, 6)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(modifier, composer)
                    val nodeFactory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimensions.spacingD), Alignment.Start, composer, 6), modifier)
                    // The confirm text is emitted above the field, in the column's order.
                    runComposable(composer, 0) { Text(stringResource(R.string.link_device_confirm_text), color = Color(ColorPalette.colorSlotG.toULong()), style = TextStyles.textStyleH) }
                    // The PIN field writes back through ValueSetter(state, 1). Whatever that
                    // setter accepts becomes the next state.value.
                    val value = state.value as String
                    composer.startReplaceGroup(-509855511)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = ValueSetter(state, 1)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { ValueSetter(state, 1) }
                    @Suppress("UNCHECKED_CAST")
                    val onValueChange = remembered as (String) -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { OutlinedTextField(value, onValueChange, label = PinScreenLambdas.PIN_FIELD_DEFAULT as @Composable () -> Unit, singleLine = true) }
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                return Unit
            }
            4 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val measurePolicy = j1.v_2.a(j1.i.g(Dimensions.spacingD), a3.d_2.Z, composer, 6)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(modifier, composer)
                    val nodeFactory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.spacedBy(Dimensions.spacingD), Alignment.Start, composer, 6), modifier)
                    // Exactly one message is shown per ReauthState. ReauthPrompt, ReauthSuccess
                    // and ReauthMismatch are compared by equality. FailedState is matched by type
                    // so that its own message can be shown.
                    val reauthState = state.value as ReauthState
                    if (reauthState == ReauthPrompt) {
                        composer.startReplaceGroup(1717485426)
                        runComposable(composer, 0) { Text(stringResource(R.string.link_device_reauth_yubikey_prompt), color = Color(ColorPalette.colorSlotG.toULong()), style = TextStyles.textStyleH) }
                        // Only the prompt state adds an n4_2 element below the text, in
                        // colorSlotF.
                        runComposable(composer, 0) { CircularProgressIndicator(color = Color(ColorPalette.colorSlotF.toULong())) }
                        composer.endReplaceGroup()
                    } else if (reauthState == ReauthSuccess) {
                        composer.startReplaceGroup(471057695)
                        runComposable(composer, 0) { Text(stringResource(R.string.link_device_reauth_yubikey_ok), color = Color(ColorPalette.colorSlotG.toULong()), style = TextStyles.textStyleH) }
                        composer.endReplaceGroup()
                    } else if (reauthState == ReauthMismatch) {
                        composer.startReplaceGroup(471066145)
                        // Mismatch and failure use colorSlotR. Prompt and success use colorSlotG.
                        runComposable(composer, 0) { Text(stringResource(R.string.link_device_reauth_yubikey_mismatch), color = Color(ColorPalette.colorSlotR.toULong()), style = TextStyles.textStyleH) }
                        composer.endReplaceGroup()
                    } else if (reauthState is FailedState) {
                        composer.startReplaceGroup(471074638)
                        runComposable(composer, 0) { Text(reauthState.message, color = Color(ColorPalette.colorSlotR.toULong()), style = TextStyles.textStyleH) }
                        composer.endReplaceGroup()
                    } else {
                        // Any other ReauthState is not expected here. Its group is closed with
                        // p(false) before f6.s_2(0) is thrown, so the group stays balanced.
                        composer.startReplaceGroup(471043470)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                return Unit
            }
            5 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1953870312)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 21)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 21) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(app.storage.ComposableLambdas.summaryLambda)) }
                }
                return Unit
            }
            6 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1918688603)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 24)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 24) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(app.storage.ComposableLambdas.confirmLambda)) }
                }
                return Unit
            }
            7 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1918653952)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 25)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 25) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(app.storage.ComposableLambdas.dialogLambda)) }
                }
                return Unit
            }
            8 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The icon and its description are both chosen from the same Boolean: true
                    // gives a_2.l() with cd_hide, and false gives B() with cd_show. Each
                    // formatPage call has its own key.
                    runComposable(composer, 0) { Icon(
                            if (state.value as Boolean) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            if (state.value as Boolean) UiMath.formatPage(composer, -155960969, R.string.cd_hide, composer, false) else UiMath.formatPage(composer, -155959753, R.string.cd_show, composer, false),
                            tint = Color(ColorPalette.colorSlotG.toULong())
                    )
                    }
                }
                return Unit
            }
            9 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(932895294)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 28)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 28) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    // The button's content is a fresh DeviceLinkContent with index 8 on the same
                    // state. Indexes 11, 13 and 15 pair with 10, 12 and 14 in the same way.
                    runComposable(composer, 0) { IconButton(onClick, content = rememberComposableLambda(1254608004, true, DeviceLinkContent(state, 8)) as @Composable () -> Unit) }
                }
                return Unit
            }
            10 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same icon choice as index 8, but with no content description.
                    runComposable(composer, 0) { Icon(if (state.value as Boolean) Icons.Filled.VisibilityOff else Icons.Filled.Visibility, null, tint = Color(ColorPalette.colorSlotG.toULong())) }
                }
                return Unit
            }
            11 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-1980477642)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = CallbackAdapterC(state, 29)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { CallbackAdapterC(state, 29) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { IconButton(onClick, content = rememberComposableLambda(-1831759722, true, DeviceLinkContent(state, 10)) as @Composable () -> Unit) }
                }
                return Unit
            }
            12 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same icon choice, drawn at 20 units. Index 14 is identical.
                    val icon = if (state.value as Boolean) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
                    val tint = Color(ColorPalette.colorSlotG.toULong())
                    runComposable(composer, 0) { Icon(icon, null, modifier = modifier.size(20.dp), tint = tint) }
                }
                return Unit
            }
            13 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-101876518)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = StateActionRunner(state, 6)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { StateActionRunner(state, 6) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { IconButton(onClick, content = rememberComposableLambda(-1703015071, true, DeviceLinkContent(state, 12)) as @Composable () -> Unit) }
                }
                return Unit
            }
            14 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val icon = if (state.value as Boolean) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
                    val tint = Color(ColorPalette.colorSlotG.toULong())
                    runComposable(composer, 0) { Icon(icon, null, modifier = modifier.size(20.dp), tint = tint) }
                }
                return Unit
            }
            15 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-101827240)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = StateActionRunner(state, 7)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { StateActionRunner(state, 7) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { IconButton(onClick, content = rememberComposableLambda(-756853608, true, DeviceLinkContent(state, 14)) as @Composable () -> Unit) }
                }
                return Unit
            }
            16 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(-728446284)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = StateActionRunner(state, 22)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { StateActionRunner(state, 22) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(ChatLambdaCache.trailingContent)) }
                }
                return Unit
            }
            17 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(modifier, composer)
                    val nodeFactory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), modifier)
                    val value = state.value as String
                    composer.startReplaceGroup(1210389991)
                    // Unlike the other remembered callbacks, this setter is rebuilt whenever
                    // f(state) reports a change, so it always writes to the current state.
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    val changed = composer.f(state)
                    var remembered = composer.P()
                    if (changed || remembered == empty) {
                        remembered = ValueSetter(state, 11)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(composer.changed(state)) { ValueSetter(state, 11) }
                    @Suppress("UNCHECKED_CAST")
                    val onValueChange = remembered as (String) -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { OutlinedTextField(value, onValueChange, label = ComposableKeys.deleteSheetKey as @Composable () -> Unit, singleLine = true) }
                    // A 12-unit explanatory note goes under the rename field.
                    val explain = UiMath.pageText2(modifier, 8f, composer, R.string.contact_rename_local_explain, composer)
                    val fontSize = 12.sp
                    runComposable(composer, 0) { Text(explain, color = Color(ColorPalette.colorSlotG.toULong()), fontSize = fontSize) }
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                return Unit
            }
            18 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(138137684)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = BooleanStateAction(state, 8)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { BooleanStateAction(state, 8) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(ComposableKeys.confirmLabel)) }
                }
                return Unit
            }
            19 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceGroup(137982997)
                    /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    var remembered = composer.P()
                    if (remembered == empty) {
                        remembered = BooleanStateAction(state, 9)
                        composer.m0(remembered)
                    }
                    */
                    val remembered = composer.cache(false) { BooleanStateAction(state, 9) }
                    @Suppress("UNCHECKED_CAST")
                    val onClick = remembered as () -> Unit
                    composer.endReplaceGroup()
                    runComposable(composer, 0) { TextButton(onClick, content = composableAs<@Composable RowScope.() -> Unit>(ComposableKeys.dismissLabel)) }
                }
                return Unit
            }
            20 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    /* Library code inlined here (Compose's Column), not built (the library's own copy runs):
                    val measurePolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val compositeKeyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val materialized = a3.a_2.c(modifier, composer)
                    val nodeFactory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(nodeFactory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(a4.f_2.e, measurePolicy, composer)
                    m2.s_2.z(a4.f_2.d, localMap, composer)
                    m2.s_2.p(composer, compositeKeyHash, a4.f_2.f)
                    m2.s_2.v(composer, a4.f_2.g)
                    m2.s_2.z(a4.f_2.c, materialized, composer)
                    */
                    LayoutNodes.startNode(composer, LayoutNodes.column(Arrangement.Top, Alignment.Start, composer, 0), modifier)
                    runComposable(composer, 0) { Text(stringResource(R.string.group_create_title), color = Color(ColorPalette.colorSlotF.toULong()), fontWeight = FontWeight.SemiBold) }
                    // The b0/p(false) pair wraps the conditional text, so both paths leave the
                    // group balanced.
                    composer.startReplaceGroup(344840125)
                    // The count line is shown only for a non-empty set. For example, 3 selected
                    // entries pass 3 as the format argument of group_n_members_selected.
                    if (!(state.value as Set<*>).isEmpty()) {
                        runComposable(composer, 0) { Text(stringResource(R.string.group_n_members_selected, (state.value as Set<*>).size), color = Color(ColorPalette.colorSlotG.toULong()), fontSize = 12.sp) }
                    }
                    composer.endReplaceGroup()
                    /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
                    composer.p(true)
                    */
                    composer.endNode()
                }
                return Unit
            }
            21 -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The counter shows the String length over a fixed 40. For example, "hello"
                    // shows "5/40". Nothing here clamps the length, so 45 characters show "45/40".
                    // length counts UTF-16 units, so a character outside the BMP counts as 2.
                    runComposable(composer, 0) { Text("${(state.value as String).length}/40", color = Color(ColorPalette.colorSlotG.toULong()), fontSize = 11.sp) }
                }
                return Unit
            }
            // Index 22 is handled in inputColumnContent.
            22 -> return inputColumnContent(obj, obj2)
            else -> {
                val composer = obj as Composer
                if (((obj2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Flash icon: FlashOn when state.value is true, FlashOff otherwise.
                    var icon: ImageVector?
                    // Flash icons are built once and cached in their static fields.
                    if (state.value as Boolean) {
                        /* Library code that R8 merged here, not built (the library's own copy runs):
                        icon = e0.c_2.e
                        if (icon == null) {
                            // A 24 by 24 icon on a 24 by 24 viewport, so the path coordinates
                            // below are in icon units.
                            val builder = n3.e_2("Filled.FlashOn", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fillType = h0_2.a
                            val fill = h3.p0_2(h3.s_2.b)
                            // The capacity of 32 covers the 8 nodes added below.
                            val nodes = ArrayList<Any>(32)
                            nodes.add(n3.n(7.0f, 2.0f))
                            nodes.add(n3.z_2(11.0f))
                            nodes.add(n3.t_2(3.0f))
                            nodes.add(n3.z_2(9.0f))
                            nodes.add(n3.u_2(7.0f, -12.0f))
                            nodes.add(n3.t_2(-4.0f))
                            nodes.add(n3.u_2(4.0f, -8.0f))
                            nodes.add(n3.j_2.c)
                            n3.e_2.a(builder, nodes, fill)
                            icon = builder.b()
                            // The icon is built on the first call only. Every later call reads it
                            // from e0.c_2.e, so changing the path here has no effect once it is
                            // cached.
                            e0.c_2.e = icon
                        }
                        */
                        icon = Icons.Filled.FlashOn
                    } else {
                        /* Library code that R8 merged here, not built (the library's own copy runs):
                        icon = da.y_2.e
                        if (icon == null) {
                            val builder = n3.e_2("Filled.FlashOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
                            val fillType = h0_2.a
                            val fill = h3.p0_2(h3.s_2.b)
                            // FlashOff is two closed subpaths: the crossed bolt from (3.27, 3) and
                            // the upper bolt from (17, 10). Each ends with a().
                            val path = a1.a_2.i(3.27f, 3.0f, 2.0f, 4.27f)
                            path.g(5.0f, 5.0f)
                            path.l(13.0f)
                            path.e(3.0f)
                            path.m(9.0f)
                            path.g(3.58f, -6.14f)
                            path.f(17.73f, 20.0f)
                            path.f(19.0f, 18.73f)
                            path.f(3.27f, 3.0f)
                            path.a()
                            path.h(17.0f, 10.0f)
                            path.e(-4.0f)
                            path.g(4.0f, -8.0f)
                            path.d(7.0f)
                            path.m(2.18f)
                            path.g(8.46f, 8.46f)
                            path.f(17.0f, 10.0f)
                            path.a()
                            n3.e_2.a(builder, path.a, fill)
                            icon = builder.b()
                            // This is cached the same way as FlashOn, in da.y_2.e.
                            da.y_2.e = icon
                        }
                        */
                        icon = Icons.Filled.FlashOff
                    }
                    // The description is cd_flash in both states. Only the icon and the tint
                    // (colorSlotF when true, c otherwise) show which state is on.
                    runComposable(composer, 0) { Icon(icon, stringResource(R.string.cd_flash), tint = if (state.value as Boolean) Color(ColorPalette.colorSlotF.toULong()) else Color.White) }
                }
                return Unit
            }
        }
    }
}
