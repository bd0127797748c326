package standin

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.security3.SessionManager
import com.cyvofen.govchat.GovChatApp
import com.cyvofen.govchat.MainActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.sylisec.omniiasec.R
import java.time.Duration
import org.junit.Assert.assertEquals
import com.cyvofen.govchat.core.network.GovFCMService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The app's screens as a user drives them in tests, under compose ui-test. */

/** A pseudonym no other test has taken on the shared stand-in server. */
fun uniqueName(who: String) = who + "-" + java.util.UUID.randomUUID().toString().take(8)

fun text(id: Int, vararg args: Any): String = ApplicationProvider.getApplicationContext<android.content.Context>().getString(id, *args)

private val opened = mutableListOf<ActivityScenario<MainActivity>>()

/** The end of a test closes the app's screens (their view models stop), as AppStartRunner does. */
fun closeApp() {
    opened.forEach { runCatching { it.close() } }
    opened.clear()
}

/**
 * Opens MainActivity from the launcher, or with [intent] (another app's share); a prompt for permissions is allowed,
 * as the user would.
 */
fun ComposeTestRule.openApp(intent: Intent? = null): ActivityScenario<MainActivity> {
    val scenario = (if (intent == null) ActivityScenario.launch(MainActivity::class.java) else ActivityScenario.launch<MainActivity>(intent)).also { opened += it }
    waitForIdle()
    scenario.onActivity { allowPermissions(it) }
    waitForIdle()
    return scenario
}

/**
 * The app's process ends and a new one starts, as after the phone restarts: MainActivity closes, what the
 * process held goes (endProcess), GovChatApp.onCreate runs again, and MainActivity opens from the launcher (or
 * with [intent]).
 */
fun ComposeTestRule.restartApp(scenario: ActivityScenario<MainActivity>, intent: Intent? = null) = newProcess(scenario, intent) {}

/** The app is removed and installed again: as [restartApp], with none of its files left. */
fun ComposeTestRule.reinstallApp(scenario: ActivityScenario<MainActivity>) = newProcess(scenario) { app ->
    installDirs(app).forEach { it.deleteRecursively() }
}

/**
 * The phone changes hands: the app of [from] closes with its process, its files (the install) are kept aside,
 * and the install of [to] comes back (none on a first use: a new phone), then MainActivity opens there.
 */
fun ComposeTestRule.changePhone(scenario: ActivityScenario<MainActivity>, from: String, to: String) = newProcess(scenario) { app ->
    val installs = java.io.File(app.dataDir.parentFile, "phones")
    installDirs(app).forEachIndexed { i, dir ->
        val kept = java.io.File(installs, "$from/$i").apply { deleteRecursively() }
        if (dir.exists()) dir.copyRecursively(kept)
        dir.deleteRecursively()
        java.io.File(installs, "$to/$i").takeIf { it.exists() }?.copyRecursively(dir)
    }
}

/**
 * As changePhone, the services that the old phone started left behind; the pushes that the server held for [to]
 * while the phone was off reach its app (GovFCMService) now.
 */
fun ComposeTestRule.changePhoneWithPushes(scenario: ActivityScenario<MainActivity>, from: String, to: String): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<GovChatApp>()
    while (shadowOf(app).nextStartedService != null) Unit
    val next = changePhone(scenario, from, to)
    val userId = SessionManager.userId
    for (data in TestServer.server.takePushes(userId)) {
        Robolectric.buildService(GovFCMService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("$userId@fcm").setData(data).build())
    }
    return next
}

/** The app's files on the phone: its files, its databases, its preferences and its external files. */
private fun installDirs(app: GovChatApp) =
    listOf(app.filesDir, app.getDatabasePath("x").parentFile!!, java.io.File(app.dataDir, "shared_prefs"), app.getExternalFilesDir(null)!!)

/** MainActivity closes with the app's process, [onDisk] acts on its files meanwhile, then a new process starts. */
private fun ComposeTestRule.newProcess(scenario: ActivityScenario<MainActivity>, intent: Intent? = null, onDisk: (GovChatApp) -> Unit): ActivityScenario<MainActivity> {
    val app = ApplicationProvider.getApplicationContext<GovChatApp>()
    scenario.close()
    endProcess()
    onDisk(app)
    startProcess(app)
    return openApp(intent)
}

fun allowPermissions(activity: Activity) {
    val request = shadowOf(activity).lastRequestedPermission ?: return
    shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
}

fun ComposeTestRule.shows(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/** Waits (running the main looper) until [text] shows; on a time-out, says what shows instead. */
fun ComposeTestRule.waitForText(text: String) = waitFor(hasText(text), "\"$text\"")

/** Waits up to 20 s: a slow machine under the whole suite has taken over 10 s for a screen's lookups. */
fun ComposeTestRule.waitFor(matcher: SemanticsMatcher, what: String) {
    val end = System.currentTimeMillis() + 20_000
    while (onAllNodes(matcher).fetchSemanticsNodes().isEmpty()) {
        if (System.currentTimeMillis() > end) throw AssertionError("$what did not show; the screen shows: " + screen())
        waitForIdle()
        Thread.sleep(20)
    }
}

/** Every text on the screen, in order. */
fun ComposeTestRule.screen(): List<String> =
    onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().flatMap { texts(it) }

private fun texts(node: SemanticsNode): List<String> =
    (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { texts(it) }

/** Taps the first thing showing [text] that takes a tap. */
fun ComposeTestRule.tap(text: String) {
    val target = hasText(text) and hasClickAction()
    revealInList(target)
    waitFor(target, "A control \"$text\"")
    onAllNodes(target).onFirst().apply { scrollTo() }.performClick()
    waitForIdle()
}

/** Scrolls a lazy list showing on the screen to [target] where the list holds it out of view (not yet composed). */
fun ComposeTestRule.revealInList(target: SemanticsMatcher) {
    if (onAllNodes(target).fetchSemanticsNodes().isNotEmpty()) return
    onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().forEach { list ->
        runCatching { onNodeWithId(list.id).performScrollToNode(target) }
    }
    waitForIdle()
}

/** Taps the control showing [text] in the dialog that is open. */
fun ComposeTestRule.tapInDialog(text: String) {
    val target = hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())
    waitFor(target, "A dialog's \"$text\"")
    onAllNodes(target).onFirst().performClick()
    waitForIdle()
}

/** Types into the first text field whose label or placeholder is [label]. */
fun ComposeTestRule.type(label: String, value: String) {
    val field = hasText(label) and hasSetTextAction()
    waitFor(field, "A field \"$label\"")
    onAllNodes(field).onFirst().apply { scrollTo() }.performTextReplacement(value)
    waitForIdle()
}

/** Scrolls the node into view, as the user would, where it lies in a scrolling list. */
private fun SemanticsNodeInteraction.scrollTo() {
    runCatching { performScrollTo() }
}

/** welcome → intro → the sign-up form, up to security_setup. */
fun ComposeTestRule.signUp(pseudonym: String, password: String) {
    tap(text(R.string.account_btn_signup))
    tap(text(R.string.btn_continue))
    type(text(R.string.account_field_username), pseudonym)
    type(text(R.string.account_field_password), password)
    type(text(R.string.account_field_confirm_password), password)
    tap(text(R.string.account_btn_signup))
    waitForText(text(R.string.security_setup_title))
}

/** A new user signs up through the screens and locks the app with [password]: home shows. */
fun ComposeTestRule.signUpWithPassword(pseudonym: String, password: String) {
    signUp(pseudonym, password)
    setPassword(password)
}

/** security_setup: the password method, then home. */
fun ComposeTestRule.setPassword(password: String) {
    waitForText(text(R.string.security_setup_title))
    tap(text(R.string.security_password_label))
    type(text(R.string.security_password_label), password)
    type(text(R.string.security_confirm_password_label), password)
    tap(text(R.string.security_create_vault))
    waitForText(text(R.string.tabs_messages))
}

/** Taps [digits] on the PIN keypad showing. */
fun ComposeTestRule.keypad(digits: String) = digits.forEach { tap(it.toString()) }

/** home → settings → pin_setup: the PIN twice on the keypad, then the account password; back home. */
fun ComposeTestRule.setPin(pin: String, password: String) {
    tap(text(R.string.tabs_settings))
    tap(text(R.string.security_pin_setup))
    keypad(pin)
    waitForText(text(R.string.pin_setup_confirm))
    keypad(pin)
    type(text(R.string.security_password_label), password)
    tap(text(R.string.btn_continue))
    waitForText(text(R.string.tabs_messages))
}

/** Home's settings button (the gear at the right of its top bar, an icon without a label) opens the profile. */
fun ComposeTestRule.openProfile() {
    val buttons = onAllNodes(hasClickAction()).fetchSemanticsNodes()
    val top = buttons.minOf { it.boundsInRoot.top }
    val gear = buttons.filter { it.boundsInRoot.top == top }.maxBy { it.boundsInRoot.right }
    onNodeWithId(gear.id).performClick()
    waitForText(text(R.string.profile_title))
}

/** Home → add a contact → share: an invite of [uses] uses is created; its code, copied, is returned. */
fun ComposeTestRule.createInvite(pseudonym: String, uses: Int): String {
    tapRightOf(pseudonym)
    tapLast(text(R.string.invite_share_title))
    return chooseUses(uses, previous = null)
}

/** The dialog of the number of uses: [uses], OK; then the new code is copied (the copy icon) and returned. */
fun ComposeTestRule.chooseUses(uses: Int, previous: String?): String {
    onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(uses.toString())
    tapInDialog(text(android.R.string.ok))
    waitForText(text(R.string.invite_regenerate))
    val clipboard = ApplicationProvider.getApplicationContext<Context>().getSystemService(ClipboardManager::class.java)!!
    var code: String? = null
    waitUntil {
        tapAt(1)
        code = clipboard.primaryClip?.getItemAt(0)?.text?.toString()
        code != null && code != previous
    }
    assertEquals(text(R.string.invite_code_copied), ShadowToast.getTextOfLatestToast())
    return code!!
}

/** Home of [pseudonym] → add a contact → paste a received code: [input] is pasted and sent. */
fun ComposeTestRule.pasteInvite(pseudonym: String, input: String) {
    tapRightOf(pseudonym)
    val paste = text(R.string.invite_paste_title)
    waitFor(hasText(paste) and hasClickAction(), paste)
    onAllNodes(hasText(paste) and hasClickAction())[0].performClick()
    waitForIdle()
    type(paste, input)
    tapLast(paste)
}

/** The [password] at the lock of an app that starts: home shows. */
fun ComposeTestRule.unlock(password: String) {
    type(text(R.string.account_field_password), password)
    tap(text(R.string.btn_continue))
    waitForText(text(R.string.tabs_messages))
}

/** The user stays on home until its heartbeat has opened the socket, which registers the user's keys (15 s). */
fun ComposeTestRule.registerKeys() {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
    waitUntil(10_000) { TestServer.server.isOnline(SessionManager.userId) }
}

/** Waits for a chat: its record button and its one text field. */
fun ComposeTestRule.waitForChat() {
    waitFor(hasContentDescription(text(R.string.chat_cd_record)), "A chat")
    waitUntil(10_000) { onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size == 1 }
}

/** Taps the last control showing [label] (the tab, the title and the field show it too). */
fun ComposeTestRule.tapLast(label: String) {
    waitFor(hasText(label) and hasClickAction(), label)
    onAllNodes(hasText(label) and hasClickAction()).onLast().apply { runCatching { performScrollTo() } }.performClick()
    waitForIdle()
}

/** The controls that show no text (icons), top to bottom and left to right. */
fun ComposeTestRule.icons() =
    onAllNodes(hasClickAction()).fetchSemanticsNodes()
        .filter { it.config.getOrNull(SemanticsProperties.Text) == null && it.config.getOrNull(SemanticsProperties.EditableText) == null }
        .sortedWith(compareBy({ it.boundsInRoot.top }, { it.boundsInRoot.left }))

/** Taps the [index]th icon on the screen (the top bar's back arrow is the first). */
fun ComposeTestRule.tapAt(index: Int) {
    waitUntil { icons().size > index }
    val node = icons()[index]
    onNodeWithId(node.id).performClick()
    waitForIdle()
}

internal fun ComposeTestRule.onNodeWithId(id: Int) =
    onNode(SemanticsMatcher("id $id") { it.id == id })

/** Taps the first icon on the row of [label] (home's add-contact icon beside the pseudonym). */
fun ComposeTestRule.tapRightOf(label: String) {
    onNodeWithId(iconsRightOf(label).first().id).performClick()
    waitForIdle()
}

/** The icons right of [label] on its row, left to right (a chat title's: video call, audio call, menu). */
fun ComposeTestRule.iconsRightOf(label: String): List<SemanticsNode> {
    waitForText(label)
    val row = onAllNodes(hasText(label)).fetchSemanticsNodes().first().boundsInRoot
    return icons().filter { it.boundsInRoot.center.y in row.top..row.bottom && it.boundsInRoot.left >= row.right }.sortedBy { it.boundsInRoot.left }
}

/** Two users on two phones, ana's and ben's, the phone shown being ben's; [bensInvite] is his own invite's code when asked for. */
data class TwoPhones(val phone: ActivityScenario<MainActivity>, val anaId: String, val benId: String, val bensInvite: String)

/**
 * [ana] signs up, stays on home until her keys are registered, and makes an invite; on another phone
 * [ben] signs up and adds her by its code: her chat opens on his phone. With [withInvite], ben first
 * makes his own invite and opens the app again.
 */
fun ComposeTestRule.benAddsAna(ana: String, ben: String, password: String, withInvite: Boolean = false): TwoPhones {
    var phone = openApp()
    signUpWithPassword(ana, password)
    val anaId = SessionManager.userId
    registerKeys()
    val code = createInvite(ana, uses = 1)
    phone = changePhone(phone, from = "ana", to = "ben")
    signUpWithPassword(ben, password)
    val benId = SessionManager.userId
    registerKeys()
    var bens = ""
    if (withInvite) {
        bens = createInvite(ben, uses = 1)
        phone = restartApp(phone)
        unlock(password)
    }
    pasteInvite(ben, code)
    waitForChat()
    return TwoPhones(phone, anaId, benId, bens)
}

/** As [benAddsAna]; then ben opens her chat again from home's new-chat list and sends [messages], which the server keeps for her. */
fun ComposeTestRule.benSendsAna(ana: String, ben: String, password: String, vararg messages: String): TwoPhones {
    val two = benAddsAna(ana, ben, password)
    val phone = restartApp(two.phone)
    unlock(password)
    tap(text(R.string.home_new_chat))
    tap(ana)
    waitFor(hasSetTextAction(), "The message field")
    messages.forEachIndexed { sent, message ->
        onNode(hasSetTextAction()).performTextReplacement(message)
        onNode(hasContentDescription(text(R.string.chat_cd_send))).performClick()
        waitUntil(10_000) { TestServer.server.queuedFor(two.anaId) > sent }
    }
    return two.copy(phone = phone)
}

/** ben and chloé sign up and make an invite each; ana signs up on her phone and adds both. */
fun ComposeTestRule.anaAddsBenAndChloe(ana: String, ben: String, chloe: String, password: String): ActivityScenario<MainActivity> {
    var phone = openApp()
    val codes = ArrayList<String>()
    var current = ""
    for (user in listOf(ben, chloe)) {
        if (current.isNotEmpty()) phone = changePhone(phone, from = current, to = user)
        signUpWithPassword(user, password)
        registerKeys()
        codes += createInvite(user, uses = 1)
        current = user
    }
    phone = changePhone(phone, from = current, to = ana)
    signUpWithPassword(ana, password)
    registerKeys()
    for (code in codes) {
        pasteInvite(ana, code)
        waitForChat()
        phone.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitForIdle()
    }
    waitForText(ben)
    waitForText(chloe)
    return phone
}

/** As [anaAddsBenAndChloe]; then ana names a group and picks both by search: back on home, she sees it. */
fun ComposeTestRule.anaCreatesTheGroup(ana: String, ben: String, chloe: String, group: String, password: String): ActivityScenario<MainActivity> {
    val phone = anaAddsBenAndChloe(ana, ben, chloe, password)
    tap(text(R.string.home_new_chat))
    tap(text(R.string.bs_create_group))
    type(text(R.string.group_name_label), group)
    type(text(R.string.group_search_label), ben.take(5))
    tap(ben)
    type(text(R.string.group_search_label), chloe.take(5))
    tap(chloe)
    onNodeWithContentDescription(text(R.string.group_create_title)).performClick()
    waitForText(text(R.string.tabs_messages))
    waitForText(group)
    return phone
}

/** The group's row on home, tapped at its name's start: its end lies under the new-chat button. */
fun ComposeTestRule.openGroup(group: String) {
    waitForText(group)
    onNodeWithText(group).performTouchInput { click(centerLeft) }
    waitForIdle()
}

/** The group's chat, then its details from the chat's title. The phone's network is up and validated, as the details' actions ask. */
fun ComposeTestRule.openDetails(group: String) {
    openGroup(group)
    waitForChat()
    tap(text(R.string.chat_tap_for_info))
    waitForText(text(R.string.group_shared_media))
    // Loaded, the details name the group in their bar and their header.
    waitUntil(30_000) { onAllNodesWithText(group).fetchSemanticsNodes().size > 1 }
}

/** The QR code of [value] as a screen draws it, for the camera to film: black modules on white, a one-module margin. */
fun qrCode(value: String): Bitmap {
    val matrix = QRCodeWriter().encode(value, BarcodeFormat.QR_CODE, 512, 512, mapOf(EncodeHintType.MARGIN to 1))
    val pixels = IntArray(512 * 512) { if (matrix[it % 512, it / 512]) Color.BLACK else Color.WHITE }
    return Bitmap.createBitmap(pixels, 512, 512, Bitmap.Config.ARGB_8888)
}

    /**
     * Settings → linked devices → link a device: [password] confirmed, the scanner films the QR code of
     * [link]; for a device's link the confirmation shows, its suggested name filled in.
     */
    fun ComposeTestRule.scanFromSettings(link: String, password: String) {
        tap(text(R.string.tabs_settings))
        tap(text(R.string.security_linked_devices_item))
        tap(text(R.string.link_device_cta))
        waitForText(text(R.string.link_device_reauth_password_title))
        onNode(hasSetTextAction()).performTextReplacement(password)
        tapInDialog(text(android.R.string.ok))
        waitForText(text(R.string.invite_scanner_hint))
        CameraStandIn.picture = qrCode(link)
    }
