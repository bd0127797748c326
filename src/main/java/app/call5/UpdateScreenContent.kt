package app.call5

import android.content.Context
import call.CallError
import call.CallEstablished
import call.CallIdle
import call.CallIncoming
import call.CallRoomConnecting
import app.call3.CallState
import callui.CallScreens
import app.calls.GroupCallUi
import com.cyvofen.govchat.data.remote.model.ServerInfoDTO
import com.sylisec.omniiasec.R
import app.navigation.DefaultValueFactory
import app.security2.AccountDialogLambdas
import app.security2.StringButton
import app.groupcall.GroupCallViewModel
import launch.ContextActions
import m2.r_2
import m2.y0_2
import state.StateLambdas
import app.chat.TaskRunner
import app.update.Confirmation
import app.update.ConfirmationRequired
import app.update.DownloadEvent
import app.update.DownloadProgress
import app.update.Failure
import app.update.Idle
import app.update.InstallPermissionRequired
import app.update.ReadyToInstall
import app.chat2.UiHelpers

class UpdateScreenContent(
    val primary: Any?,
    val secondary: Any?,
    val serverInfo: Any?,
    val stateHolder: y0_2,
    val mode: Int,
) : Function2<r_2, Int, Unit> {

    /**
     * This constructor swaps the first two slots: the event goes into primary and the context into
     * secondary. Mode 1 uses the opposite order, with the context in primary and a String in
     * secondary.
     */
    constructor(
        event: DownloadEvent,
        context: Context,
        stateHolder: y0_2,
        serverInfo: ServerInfoDTO,
    ) : this(event, context, serverInfo, stateHolder, 2)

    override fun invoke(composer: r_2, changed: Int) {
        when (mode) {
            // Shows the screen for the current call state.
            0 -> {
                // When the low two bits of changed equal 2 and composer.E() is true, only
                // composer.V() runs. For example, changed = 6 gives 6 and 3 = 2.
                if ((changed and 3) == 2 && composer.E()) {
                    composer.V()
                } else {
                    // Mode 0 casts primary to CallViewModel and secondary to hk.a_2. serverInfo is
                    // cast to GroupCallViewModel only for an incoming call, so other states never
                    // touch it.
                    val state = stateHolder.value as CallState
                    // An idle call emits no content, only the b0/p pair.
                    if (state is CallIdle) {
                        composer.b0(1438537988)
                        composer.p(false)
                    } else if (state is CallError) {
                        composer.b0(1438539505)
                        CallScreens.renderCallTargetHeader(
                            state.title,
                            state.message,
                            primary as CallViewModel,
                            secondary as () -> Unit,
                            composer,
                            0,
                        )
                        composer.p(false)
                    } else if (state !is CallRoomConnecting && state !is CallEstablished) {
                        // Any CallState that is not idle, error, room-connecting, established or
                        // incoming reaches this throw. A new state subtype therefore has to get
                        // its own branch here.
                        if (state !is CallIncoming) {
                            composer.b0(1438536999)
                            composer.p(false)
                            throw f6.s_2(0)
                        }
                        composer.b0(1438549296)
                        val groupViewModel = serverInfo as GroupCallViewModel
                        val callId = state.callId
                        val callerName = state.callerName
                        val isVideo = state.isVideo
                        composer.b0(1438560255)
                        // Only a composer.P() result equal to the m2.m_2.a marker builds a new
                        // DefaultValueFactory(15), which is then passed to composer.m0. Any other
                        // result is reused as it stands.
                        var cancelAndNavigateBack = composer.P()
                        if (cancelAndNavigateBack === m2.m_2.a) {
                            cancelAndNavigateBack = DefaultValueFactory(15)
                            composer.m0(cancelAndNavigateBack)
                        }
                        composer.p(false)
                        GroupCallUi.GroupCallScreen(
                            groupViewModel,
                            callId,
                            callerName,
                            isVideo,
                            cancelAndNavigateBack as () -> Unit,
                            composer,
                            24576,
                        )
                        composer.p(false)
                    } else {
                        // Room-connecting and established calls share renderCallScreen. Only
                        // primary is read for them.
                        composer.b0(1438546875)
                        CallScreens.renderCallScreen(
                            primary as CallViewModel,
                            composer,
                            0,
                        )
                        composer.p(false)
                    }
                }
            }

            // Update banner: icon, title and body, then two action buttons.
            1 -> {
                if ((changed and 3) == 2 && composer.E()) {
                    composer.V()
                } else {
                    val verticalAlignment = a3.d_2.X
                    val arrangement = j1.i.g(8f)
                    val padding = 6f
                    val modifier = a3.p_2.a
                    val rowModifier = j1.c_2.w(modifier, 14f, padding, 4f, padding)
                    // In mode 1, primary must be a Context, secondary the version String passed to
                    // TaskRunner, and serverInfo a ServerInfoDTO.
                    val context = primary as Context
                    val latest = secondary as String
                    val info = serverInfo as ServerInfoDTO
                    val rowPolicy = j1.l1_2.a(arrangement, verticalAlignment, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowMaterialized = a3.a_2.c(rowModifier, composer)
                    val factory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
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
                    m2.s_2.z(setModifier, rowMaterialized, composer)
                    val icon = jd.b_2.G()
                    val colorSchemeLocal = i2.c1_2.a
                    val iconColor = (composer.j(colorSchemeLocal) as i2.a1_2).a
                    i2.g2.b(icon, null, j1.q1_2.j(modifier, 20f), iconColor, composer, 432, 0)
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnMaterialized = a3.a_2.c(modifier, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    m2.s_2.z(setLocalMap, columnLocalMap, composer)
                    m2.s_2.p(composer, columnKeyHash, setKeyHash)
                    m2.s_2.v(composer, applyKeyHash)
                    m2.s_2.z(setModifier, columnMaterialized, composer)
                    val title = s6.e_2.M(R.string.update_available_title, composer)
                    val typographyLocal = i2.l7_2.a
                    val titleStyle = (composer.j(typographyLocal) as i2.k7_2).i
                    i2.d7_2.b(
                        title, null, (composer.j(colorSchemeLocal) as i2.a1_2).q, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, titleStyle, composer, 0, 0, 65530,
                    )
                    // A null latestVersion is formatted as an empty string, never as the text
                    // "null".
                    val latestVersion = info.latestVersion
                    val body = s6.e_2.N(
                        R.string.update_available_body,
                        arrayOf<Any>(latestVersion ?: ""),
                        composer,
                    )
                    val bodyStyle = (composer.j(typographyLocal) as i2.k7_2).l
                    i2.d7_2.b(
                        body, null, (composer.j(colorSchemeLocal) as i2.a1_2).s, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, bodyStyle, composer, 0, 0, 65530,
                    )
                    composer.p(true)
                    composer.b0(1963398307)
                    // `or` is not short-circuiting, so both composer.h(context) and
                    // composer.f(latest) run on every pass. A change in either one rebuilds the
                    // TaskRunner.
                    val inputsChanged = composer.h(context) or composer.f(latest)
                    var fileByName = composer.P()
                    val empty = m2.m_2.a
                    val holder = stateHolder
                    if (inputsChanged || fileByName === empty) {
                        fileByName = TaskRunner(context, latest, holder, 27)
                        composer.m0(fileByName)
                    }
                    composer.p(false)
                    i2.r4_2.j(
                        fileByName as () -> Unit,
                        null,
                        false,
                        null,
                        null,
                        null,
                        AccountDialogLambdas.bannerPrimaryLabel,
                        composer,
                        805306368,
                        510,
                    )
                    composer.b0(1963404323)
                    // This one is built only when composer.P() returns the marker, with no input
                    // check. It keeps the holder it captured on its first build.
                    var launchMain = composer.P()
                    if (launchMain === empty) {
                        launchMain = StateLambdas(holder, 26)
                        composer.m0(launchMain)
                    }
                    composer.p(false)
                    i2.r4_2.f(
                        launchMain as () -> Unit,
                        null,
                        false,
                        null,
                        AccountDialogLambdas.bannerSecondaryLabel,
                        composer,
                        196614,
                        30,
                    )
                    composer.p(true)
                }
            }

            // Update card for the current download event, with progress and actions.
            else -> {
                if ((changed and 3) == 2 && composer.E()) {
                    composer.V()
                } else {
                    val verticalAlignment = a3.d_2.X
                    val spacing = 8f
                    val arrangement = j1.i.g(spacing)
                    val gap = 4f
                    val padding = 6f
                    val modifier = a3.p_2.a
                    val rowModifier = j1.c_2.w(modifier, 14f, padding, gap, padding)
                    val event = primary as DownloadEvent
                    val context = secondary as Context
                    val info = serverInfo as ServerInfoDTO
                    val rowPolicy = j1.l1_2.a(arrangement, verticalAlignment, composer, 54)
                    val keyHash = composer.T.hashCode()
                    val localMap = composer.l()
                    val rowMaterialized = a3.a_2.c(rowModifier, composer)
                    val factory = a4.f_2.b
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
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
                    m2.s_2.z(setModifier, rowMaterialized, composer)
                    val icon = jd.b_2.G()
                    val colorSchemeLocal = i2.c1_2.a
                    val iconColor = (composer.j(colorSchemeLocal) as i2.a1_2).a
                    i2.g2.b(icon, null, j1.q1_2.j(modifier, 20f), iconColor, composer, 432, 0)
                    val weighted = j1.o1_2.a(1.0f)
                    val columnPolicy = j1.v_2.a(j1.i.c, a3.d_2.Z, composer, 0)
                    val columnKeyHash = composer.T.hashCode()
                    val columnLocalMap = composer.l()
                    val columnMaterialized = a3.a_2.c(weighted, composer)
                    composer.f0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.p0()
                    }
                    m2.s_2.z(setMeasurePolicy, columnPolicy, composer)
                    m2.s_2.z(setLocalMap, columnLocalMap, composer)
                    m2.s_2.p(composer, columnKeyHash, setKeyHash)
                    m2.s_2.v(composer, applyKeyHash)
                    m2.s_2.z(setModifier, columnMaterialized, composer)
                    composer.b0(-832763354)
                    // A null latestVersion becomes an empty string before it is formatted into any
                    // of the version titles below.
                    var latest = info.latestVersion
                    val none = ""
                    if (latest == null) {
                        latest = ""
                    }
                    // This flag is computed once and decides the body text and both the primary
                    // and secondary button sets further down.
                    val isConfirmation = event is Confirmation
                    val pair: Pair<String, String>
                    if (isConfirmation) {
                        composer.b0(1811805015)
                        val title = s6.e_2.N(R.string.update_title_version, arrayOf<Any>(latest), composer)
                        val body = s6.e_2.N(
                            R.string.update_data_short,
                            arrayOf<Any>(UiHelpers.formatDataSize((event as Confirmation).size)),
                            composer,
                        )
                        pair = Pair(title, body)
                        composer.p(false)
                    } else if (event is DownloadProgress) {
                        composer.b0(1811811517)
                        val title = s6.e_2.N(R.string.update_title_version, arrayOf<Any>(latest), composer)
                        // A progress event has an empty body, because the percentage is shown
                        // beside the bar instead.
                        pair = Pair(title, "")
                        composer.p(false)
                    } else if (event is ReadyToInstall) {
                        composer.b0(1811815041)
                        val title = s6.e_2.N(R.string.update_ready_title_version, arrayOf<Any>(latest), composer)
                        // A ready-to-install event shows the auto-install note only when
                        // autoInstall is set. Otherwise its body stays empty and is not drawn.
                        val body = if (event.autoInstall) {
                            s6.e_2.M(R.string.update_ready_auto_short, composer)
                        } else {
                            none
                        }
                        pair = Pair(title, body)
                        composer.p(false)
                    } else if (event is ConfirmationRequired) {
                        composer.b0(1811822019)
                        val title = s6.e_2.N(R.string.update_ready_title_version, arrayOf<Any>(latest), composer)
                        pair = Pair(title, "")
                        composer.p(false)
                    } else if (event is InstallPermissionRequired) {
                        composer.b0(1811826107)
                        val title = s6.e_2.M(R.string.update_allow_title, composer)
                        val body = s6.e_2.M(R.string.update_allow_short, composer)
                        pair = Pair(title, body)
                        composer.p(false)
                    } else if (event is Failure) {
                        composer.b0(1811830493)
                        val title = s6.e_2.M(R.string.update_failed_title, composer)
                        val body = s6.e_2.M(R.string.update_failed_short, composer)
                        pair = Pair(title, body)
                        composer.p(false)
                    } else {
                        // Event types with no branch above end in this throw. Idle is the only
                        // remaining event allowed, and it renders an empty title and body.
                        if (event != Idle) {
                            composer.b0(1811803508)
                            composer.p(false)
                            throw f6.s_2(0)
                        }
                        composer.b0(1811834409)
                        composer.p(false)
                        pair = Pair("", "")
                    }
                    composer.p(false)
                    val title = pair.first
                    val body = pair.second
                    val typographyLocal = i2.l7_2.a
                    val titleStyle = (composer.j(typographyLocal) as i2.k7_2).i
                    i2.d7_2.b(
                        title, null, (composer.j(colorSchemeLocal) as i2.a1_2).q, 0L, null, null, null, 0L, null, 0L,
                        0, false, 0, 0, titleStyle, composer, 0, 0, 65530,
                    )
                    composer.b0(-1569663662)
                    // An empty body skips the second text entirely, so a title-only card has no
                    // blank line. A non-empty body uses different arguments from mode 1, including
                    // the two 2 values.
                    if (body.length > 0) {
                        val bodyStyle = (composer.j(typographyLocal) as i2.k7_2).l
                        i2.d7_2.b(
                            body, null, (composer.j(colorSchemeLocal) as i2.a1_2).s, 0L, null, null, null, 0L, null,
                            0L, 2, false, 2, 0, bodyStyle, composer, 0, 3120, 55290,
                        )
                    }
                    composer.p(false)
                    composer.b0(-1569649367)
                    val isProgress = event is DownloadProgress
                    val empty = m2.m_2.a
                    if (isProgress) {
                        // Animated progress bar with the percentage beside it.
                        val percent = (event as DownloadProgress).percent
                        // The em.i.v result is divided by 100f to give the fraction passed to the
                        // bar. For example, 45 becomes 0.45.
                        val progress = b1.h_2.b(
                            percent.coerceIn(0, 100) / 100.0f,
                            b1.e_2.r(650, 0, b1.a0_2.d, 2),
                            "avancement",
                            composer,
                            3072,
                            20,
                        )
                        val barRowModifier = j1.c_2.x(j1.q1_2.c(modifier, 1.0f), 0.0f, 7f, spacing, 0.0f, 9)
                        val barRowPolicy = j1.l1_2.a(j1.i.a, verticalAlignment, composer, 48)
                        val barKeyHash = composer.T.hashCode()
                        val barLocalMap = composer.l()
                        val barRowMaterialized = a3.a_2.c(barRowModifier, composer)
                        composer.f0()
                        if (composer.S) {
                            composer.k(factory)
                        } else {
                            composer.p0()
                        }
                        m2.s_2.z(setMeasurePolicy, barRowPolicy, composer)
                        m2.s_2.z(setLocalMap, barLocalMap, composer)
                        m2.s_2.p(composer, barKeyHash, setKeyHash)
                        m2.s_2.v(composer, applyKeyHash)
                        m2.s_2.z(setModifier, barRowMaterialized, composer)
                        val barModifier = j1.q1_2.d(j1.o1_2.a(1.0f), gap)
                        composer.b0(340704114)
                        // A new c2.r0_2 wrapper is built whenever composer.f(progress) reports a
                        // change, or the slot still holds the marker.
                        val progressChanged = composer.f(progress)
                        var progressProvider = composer.P()
                        if (progressChanged || progressProvider === empty) {
                            progressProvider = c2.r0_2(3, progress)
                            composer.m0(progressProvider)
                        }
                        composer.p(false)
                        i2.n4_2.c(progressProvider as () -> Float, barModifier, 0L, 0L, 1, 0.0f, null, composer, 0)
                        // The label formats the raw percent from the event, not the em.i.v value
                        // used for the bar.
                        val percentText = s6.e_2.N(R.string.update_percent, arrayOf<Any>(percent), composer)
                        val percentStyle = (composer.j(typographyLocal) as i2.k7_2).o
                        val percentColor = (composer.j(colorSchemeLocal) as i2.a1_2).s
                        i2.d7_2.b(
                            percentText, j1.c_2.x(modifier, spacing, 0.0f, 0.0f, 0.0f, 14), percentColor, 0L, null,
                            null, null, 0L, null, 0L, 0, false, 0, 0, percentStyle, composer, 48, 0, 65528,
                        )
                        composer.p(true)
                    }
                    composer.p(false)
                    composer.p(true)
                    // A confirmation gets two primary-style buttons, ContextActions 8 and 9. Each
                    // is rebuilt when the context changes.
                    if (isConfirmation) {
                        composer.b0(-214856702)
                        composer.b0(1517090912)
                        val contextChanged = composer.h(context)
                        var manifest = composer.P()
                        if (contextChanged || manifest === empty) {
                            manifest = ContextActions(context, 8)
                            composer.m0(manifest)
                        }
                        composer.p(false)
                        i2.r4_2.j(
                            manifest as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            AccountDialogLambdas.confirmPrimaryLabel,
                            composer,
                            805306368,
                            510,
                        )
                        composer.b0(1517095642)
                        val contextChangedAgain = composer.h(context)
                        var secondAction = composer.P()
                        if (contextChangedAgain || secondAction === empty) {
                            secondAction = ContextActions(context, 9)
                            composer.m0(secondAction)
                        }
                        composer.p(false)
                        i2.r4_2.j(
                            secondAction as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            null,
                            AccountDialogLambdas.confirmSecondaryLabel,
                            composer,
                            805306368,
                            510,
                        )
                        composer.p(false)
                    } else {
                        composer.b0(-214531884)
                        // Ready-to-install and confirmation-required show an install label, while
                        // install-permission-required shows an allow label. Progress, failure and
                        // idle get no primary button.
                        val installResId = when {
                            event is ReadyToInstall || event is ConfirmationRequired -> R.string.update_install
                            event is InstallPermissionRequired -> R.string.update_allow
                            else -> null
                        }
                        if (installResId != null) {
                            composer.b0(-1569589570)
                            val contextChanged = composer.h(context)
                            // This action is keyed only on the context, not on installResId. The
                            // same ContextActions(context, 10) serves both the install and the
                            // allow label.
                            var getMainLooper = composer.P()
                            if (contextChanged || getMainLooper === empty) {
                                getMainLooper = ContextActions(context, 10)
                                composer.m0(getMainLooper)
                            }
                            composer.p(false)
                            i2.r4_2.j(
                                getMainLooper as () -> Unit,
                                null,
                                false,
                                null,
                                null,
                                null,
                                u2.j_2.c(
                                    1096250511,
                                    StringButton(
                                        installResId,
                                    ),
                                    composer,
                                ),
                                composer,
                                805306368,
                                510,
                            )
                        }
                        composer.p(false)
                    }
                    composer.b0(1517106262)
                    // Every event except a confirmation gets this secondary button. A change of
                    // stateHolder rebuilds its StateLambdas.
                    if (!isConfirmation) {
                        composer.b0(1517108124)
                        val holder = stateHolder
                        val holderChanged = composer.f(holder)
                        var reset = composer.P()
                        if (holderChanged || reset === empty) {
                            reset = StateLambdas(holder, 27)
                            composer.m0(reset)
                        }
                        composer.p(false)
                        i2.r4_2.f(
                            reset as () -> Unit,
                            null,
                            false,
                            null,
                            AccountDialogLambdas.dialogSecondaryLabel,
                            composer,
                            196608,
                            30,
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                }
            }
        }
    }
}
