/*
 * Builds the app's navigation graph and handles taps on chat messages, both through one Function1
 * class whose integer kind picks the behavior. Kind 0 comes from the constructor that takes the
 * auth, contact, call and group call objects. Invoked with a NavGraphBuilder, it registers each
 * route through composableRoute, pairing a route string with a composable lambda that captures the
 * controller and whatever that screen needs. Kind 1 comes from the ChatViewModel constructor.
 * Invoked with a ChatMessageUI, it writes into one of six MutableState holders or calls the view
 * model. The nine fields are loosely typed and cast back in invoke, so a field's real type depends
 * on which constructor built the instance.
 */
package app.navigation

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.ViewModel
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.auth.AuthViewModel
import app.call5.CallViewModel
import app.chat3.ChatViewModel
import app.contacts.ContactRepository
import app.files.MimeTypes
import app.groupcall.GroupCallViewModel
import app.storage.ScreenContentLambda
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.DownloadStatus
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import ui.compose.runComposable

/**
 * Holds nine untyped slots that both behaviors share. The primary constructor is private, so only
 * the two typed constructors below can fill the slots, which keeps kind and slot types matched.
 */
class NavHostBuilder private constructor(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val owner: ViewModel,
    @JvmField val dependencies: Any?,
    @JvmField val repository: Any?,
    @JvmField val files: Any?,
    @JvmField val callRepository: Any?,
    @JvmField val scope: Any?,
    @JvmField val callbacks: State<*>,
) : Function1<Any?, Any?> {

    /**
     * Tap-handler constructor, kind 1. The slots dependencies through callbacks hold the six
     * states that invoke writes, in this order: video Uri, view-once message id, image Uri, voice
     * message, PDF Uri and error text.
     */
    constructor(
        context: Context,
        owner: ChatViewModel,
        dependencies: MutableState<Any?>,
        repository: MutableState<Any?>,
        files: MutableState<Any?>,
        callRepository: MutableState<Any?>,
        scope: MutableState<Any?>,
        callbacks: MutableState<Any?>,
    ) : this(1, context, owner, dependencies, repository, files, callRepository, scope, callbacks)

    /**
     * Graph constructor, kind 0. The parameter names differ from the slots they fill. The
     * AuthViewModel goes to repository, the NavController to dependencies, the ContactRepository
     * to owner, the CallViewModel to files and the GroupCallViewModel to callRepository. invoke
     * reads them back from those slots.
     */
    constructor(
        repository: AuthViewModel,
        context: Context,
        dependencies: NavController,
        owner: ContactRepository,
        files: CallViewModel,
        callRepository: GroupCallViewModel,
        scope: CoroutineScope,
        callbacks: State<*>,
    ) : this(0, context, owner, dependencies, repository, files, callRepository, scope, callbacks)

    /**
     * p1 must fit the kind: a NavGraphBuilder for kind 0, a ChatMessageUI otherwise. Any other
     * value makes the cast throw ClassCastException. Both branches return Unit.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // The `NavHost(...) { ... }` builder; adds every app route.
            0 -> {
                val state = owner as ContactRepository
                val navController = dependencies as NavController
                val repository = repository as AuthViewModel
                val files = files as CallViewModel
                val callRepository = callRepository as GroupCallViewModel
                val scope = scope as CoroutineScope
                val navGraph = p1 as NavGraphBuilder
                // Routes without path arguments pass null, and composableRoute turns that into an
                // empty argument list.
                composableRoute(navGraph, "check_status", null, composableLambdaInstance(-2004300385, true, NavComposableContent(state, navController, 1)),
                    254,
                )
                // The welcome and intro screens receive only the NavController, so they can
                // navigate but are handed no repository or view model.
                composableRoute(navGraph, "welcome", null, composableLambdaInstance(-862651178, true, ItemSource(navController, 9)),
                    254,
                )
                composableRoute(navGraph, "intro", null, composableLambdaInstance(609627415, true, ItemSource(navController, 14)),
                    254,
                )
                // Each route argument takes the type set on its builder, or the default type when none was set.
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val tabBuilder = ti.g_2(9)
                tabBuilder.m()
                val tabType = (tabBuilder.a_3 as r6.a_2).b as x8.d_2?
                val defaultArgType = x8.b0_2.d
                */
                val tabArgument = navArgument("tab") { type = NavType.StringType }
                // The {tab} segment is parsed as a string through tabArgument. It has no default
                // value, so a bare "account" path does not match this route.
                composableRoute(navGraph, "account/{tab}", listOf(tabArgument), composableLambdaInstance(2081906008, true, NavComposableContent(repository, navController, 3)), 252,
                )
                // security_setup receives both the auth view model and the contact repository.
                composableRoute(navGraph, "security_setup", null, composableLambdaInstance(-740782695, true, ScreenContentLambda(repository, state, navController, 3)),
                    254,
                )
                // The two gate routes are the only ones that receive the callbacks state, and they
                // receive it together with the call view model, the group call view model and the
                // coroutine scope.
                composableRoute(navGraph, "gate_yubikey", null, composableLambdaInstance(731495898, true, GateContent(repository, context, navController, state, files, callRepository, scope, callbacks)),
                    254,
                )
                composableRoute(navGraph, "gate_password", null, composableLambdaInstance(-2091192805, true, GateContent(repository, navController, context, state, files, callRepository, scope, callbacks)),
                    254,
                )
                // A new GroupRouteLambda is built each time this content runs and is invoked at
                // once with the animation scope and the back-stack entry, instead of a prebuilt
                // content object being registered.
                composableRoute(navGraph, "home", null, composableLambdaInstance(-618914212, true, { s: AnimatedContentScope, e: NavBackStackEntry, c: Composer, _: Int -> runComposable(c, 0) { GroupRouteLambda(state, navController, files, context).invoke(s, e) } }),
                    254,
                )
                composableRoute(navGraph, "create_group", null, composableLambdaInstance(853364381, true, ItemSource(navController, 0)),
                    254,
                )
                composableRoute(navGraph, "share_target", null, composableLambdaInstance(-1969324322, true, ItemSource(navController, 1)),
                    254,
                )
                composableRoute(navGraph, "add_contact", null, composableLambdaInstance(-884647478, true, ItemSource(navController, 2)),
                    254,
                )
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val userIdBuilder = ti.g_2(9)
                userIdBuilder.m()
                val userIdType = (userIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                */
                val userIdArgument = navArgument("userId") { type = NavType.StringType }
                // The entry e, which carries the parsed userId, is passed to the ChatRouteContent
                // invoke. The other inputs are captured when ChatRouteContent is built.
                composableRoute(navGraph, "chat/{userId}", listOf(userIdArgument), composableLambdaInstance(587631115, true, { s: AnimatedContentScope, e: NavBackStackEntry, c: Composer, _: Int -> runComposable(c, 0) { ChatRouteContent(0, files, navController, context, callRepository, scope).invoke(s, e) } }), 252,
                )
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val profileContactIdBuilder = ti.g_2(9)
                profileContactIdBuilder.m()
                val profileContactIdType = (profileContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val profileContactId = x8.g_2("contactId", x8.h_2(profileContactIdType ?: defaultArgType))
                val profileContactNameBuilder = ti.g_2(9)
                profileContactNameBuilder.m()
                val profileContactNameType = (profileContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                */
                val profileContactId = navArgument("contactId") { type = NavType.StringType }
                // contact_profile, verify_identity and storage_contact each build their own
                // contactId and contactName arguments. The names repeat, but no argument object is
                // shared between routes.
                val profileContactNameArgument = navArgument("contactName") { type = NavType.StringType }
                // Both segments are required strings. A contact name containing a slash must be
                // Uri-encoded before navigating, or the path will not match.
                composableRoute(navGraph, "contact_profile/{contactId}/{contactName}", listOf(profileContactId, profileContactNameArgument), composableLambdaInstance(2059909708, true, NavComposableContent(0, navController, scope)), 252,
                )
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val verifyContactIdBuilder = ti.g_2(9)
                verifyContactIdBuilder.m()
                val verifyContactIdType = (verifyContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val verifyContactId = x8.g_2("contactId", x8.h_2(verifyContactIdType ?: defaultArgType))
                val verifyContactNameBuilder = ti.g_2(9)
                verifyContactNameBuilder.m()
                val verifyContactNameType = (verifyContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                */
                val verifyContactId = navArgument("contactId") { type = NavType.StringType }
                val verifyContactNameArgument = navArgument("contactName") { type = NavType.StringType }
                // verify_identity gets only the NavController; both identifiers reach it through
                // its back-stack entry.
                composableRoute(navGraph, "verify_identity/{contactId}/{contactName}", listOf(verifyContactId, verifyContactNameArgument), composableLambdaInstance(-762778995, true, ItemSource(navController, 3)), 252,
                )
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val groupIdBuilder = ti.g_2(9)
                groupIdBuilder.m()
                val groupIdType = (groupIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                */
                val groupIdArgument = navArgument("groupId") { type = NavType.StringType }
                // group_details declares groupId as a required string segment.
                composableRoute(navGraph, "group_details/{groupId}", listOf(groupIdArgument), composableLambdaInstance(709499598, true, ItemSource(navController, 4)), 252,
                )
                composableRoute(navGraph, "profile", null, composableLambdaInstance(-2113189105, true, ItemSource(navController, 5)),
                    254,
                )
                // pin_setup receives the context and the auth view model along with the
                // controller.
                composableRoute(navGraph, "pin_setup", null, composableLambdaInstance(-640910512, true, ScreenContentLambda(context, repository, navController, 2)),
                    254,
                )
                composableRoute(navGraph, "storage_global", null, composableLambdaInstance(831368081, true, ItemSource(navController, 6)),
                    254,
                )
                /* Library code inlined here (Navigation's navArgument), not built (the library's own copy runs):
                val storageContactIdBuilder = ti.g_2(9)
                storageContactIdBuilder.m()
                val storageContactIdType = (storageContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val storageContactId = x8.g_2("contactId", x8.h_2(storageContactIdType ?: defaultArgType))
                val storageContactNameBuilder = ti.g_2(9)
                storageContactNameBuilder.m()
                val storageContactNameType = (storageContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                */
                val storageContactId = navArgument("contactId") { type = NavType.StringType }
                val storageContactNameArgument = navArgument("contactName") { type = NavType.StringType }
                // storage_contact uses the same two-segment pattern as contact_profile, so the
                // same encoding rule applies to the name.
                composableRoute(navGraph, "storage_contact/{contactId}/{contactName}", listOf(storageContactId, storageContactNameArgument), composableLambdaInstance(-1991320622, true, ItemSource(navController, 7)), 252,
                )
                composableRoute(navGraph, "about", null, composableLambdaInstance(-519042029, true, ItemSource(navController, 8)),
                    254,
                )
                composableRoute(navGraph, "blocked", null, composableLambdaInstance(1806315945, true, ItemSource(navController, 10)),
                    254,
                )
                // The security screen gets the Context, which most other simple routes do not
                // receive.
                composableRoute(navGraph, "security", null, composableLambdaInstance(-1016372758, true, NavComposableContent(2, navController, context)),
                    254,
                )
                composableRoute(navGraph, "linked_devices", null, composableLambdaInstance(455905835, true, ItemSource(navController, 11)),
                    254,
                )
                composableRoute(navGraph, "link_device", null, composableLambdaInstance(1928184428, true, ItemSource(navController, 12)),
                    254,
                )
                composableRoute(navGraph, "panic_setup", null, composableLambdaInstance(-894504275, true, ItemSource(navController, 13)),
                    254,
                )
                // No argument list is given here, so groupId, groupName and isVideo have no
                // declared NavType. Values for undeclared path placeholders are stored as strings,
                // so isVideo arrives as text rather than a Boolean.
                composableRoute(navGraph, "incoming_group_call/{groupId}/{groupName}/{isVideo}", null, composableLambdaInstance(577774318, true, { s: AnimatedContentScope, e: NavBackStackEntry, c: Composer, _: Int -> runComposable(c, 0) { GroupRouteLambda(navController, context, scope, callRepository).invoke(s, e) } }),
                    254,
                )
                // The builder lambda only registers routes, so it has nothing to return beyond
                // Unit.
                Unit
            }
            // The per-message tap handler.
            else -> {
                val state = owner as ChatViewModel
                val isFromMe = dependencies as MutableState<Any?>
                val repository = repository as MutableState<Any?>
                val finalName = files as MutableState<Any?>
                val message = callRepository as MutableState<Any?>
                val coroutineScope = scope as MutableState<Any?>
                val viewModel = callbacks as MutableState<Any?>
                // A wrong argument type throws here, before any state has been written.
                val ui = p1 as ChatMessageUI
                // A view-once message from someone else is ignored once it has been opened.
                if (!ui.viewOnce || !ui.viewOnceOpened || ui.isFromMe) {
                    // The checks run in a fixed order and the first match wins: video, then image,
                    // then received view-once voice, then a locked finished transfer, then the
                    // generic path. For example, a received image with localUri null and a status
                    // other than DONE or LOADING skips every earlier branch and is queued for
                    // download.
                    if (MimeTypes.isVideoMimeType(ui.fileMimeType) && ui.localUri != null) {
                        // The video Uri is published through the state held in dependencies, named
                        // isFromMe here.
                        isFromMe.value = Uri.parse(ui.localUri)
                        // Only a received view-once message records its id. For the sender's own
                        // view-once media, that state is left unchanged.
                        if (ui.viewOnce && !ui.isFromMe) {
                            repository.value = ui.messageId
                        }
                    } else if (MimeTypes.isImageMimeType(ui.fileMimeType) && ui.localUri != null) {
                        // Images follow the video rule, but publish their Uri through the state
                        // held in files.
                        finalName.value = Uri.parse(ui.localUri)
                        if (ui.viewOnce && !ui.isFromMe) {
                            repository.value = ui.messageId
                        }
                    } else if (ui.viewOnce && !ui.isFromMe && ui.isVoiceMessage && ui.localUri != null) {
                        // Voice messages reach this state only when they are view-once and
                        // received. Other voice messages with a local file go on to the later
                        // branches.
                        message.value = ui
                    } else if (ui.transferLocked &&
                        ui.localUri != null &&
                        ui.downloadStatus == DownloadStatus.DONE
                    ) {
                        // A locked, downloaded file opens in the app only if it is a PDF, whose
                        // Uri goes to the state held in scope.
                        if (MimeTypes.isPdfMimeType(ui.fileMimeType)) {
                            coroutineScope.value = Uri.parse(ui.localUri)
                            if (ui.viewOnce && !ui.isFromMe) {
                                repository.value = ui.messageId
                            }
                        } else {
                            // Every other locked type sets the error text instead of calling
                            // FileManager; getString resolves it at tap time.
                            viewModel.value = context.getString(R.string.chat_protected_doc_only_app)
                        }
                    } else {
                        // Reached by any message not matched above, including locked files whose
                        // localUri is null or whose status is not DONE.
                        val transferLocked = ui.transferLocked
                        when (ui.downloadStatus) {
                            DownloadStatus.DONE -> {
                                // In the DONE case a locked file can only have a null localUri,
                                // and it is never handed to FileManager.
                                if (!transferLocked) {
                                    FileManager.openFile(state.getApplication<android.app.Application>(), ui.localUri, ui.fileMimeType)
                                }
                            }
                            DownloadStatus.LOADING -> {
                                // While a download is still running, only the sender's own
                                // unlocked file with a local copy is opened. A received file that
                                // is still loading gets no action.
                                if (ui.isFromMe &&
                                    ui.localUri != null &&
                                    !transferLocked
                                ) {
                                    FileManager.openFile(state.getApplication<android.app.Application>(), ui.localUri, ui.fileMimeType)
                                }
                            }
                            else -> {
                                // Own files open locally; anything else is fetched first.
                                if (ui.isFromMe && ui.localUri != null) {
                                    // A locked own file gets no action. Because it is from me, no
                                    // download is queued either.
                                    if (!transferLocked) {
                                        FileManager.openFile(state.getApplication<android.app.Application>(), ui.localUri, ui.fileMimeType)
                                    }
                                } else {
                                    // Each tap on a received file whose status is neither DONE nor
                                    // LOADING queues it on the ChatViewModel again.
                                    state.enqueueDownload(ui)
                                }
                            }
                        }
                        // This check runs whichever download branch ran. A received view-once file
                        // with a local copy is marked read at once, and one without localUri is
                        // not marked.
                        if (ui.viewOnce &&
                            !ui.isFromMe &&
                            ui.localUri != null
                        ) {
                            state.markMessageRead(ui.messageId)
                        }
                    }
                }
                // The tap handler only writes states or calls the view model, so it returns Unit.
                Unit
            }
        }
}

/**
 * The route call of the graph builder: registers content, a composable lambda of
 * (AnimatedContentScope, NavBackStackEntry), as the route's screen. defaults is the mask of the
 * library's own default arguments (transitions and deep links), which stay as the library sets them.
 */
private fun composableRoute(
    graph: NavGraphBuilder,
    route: String,
    arguments: List<NamedNavArgument>?,
    content: ComposableLambda,
    @Suppress("UNUSED_PARAMETER") defaults: Int,
) {
    // The trailing lambda runs with AnimatedContentScope as its receiver, so this is that scope.
    // currentComposer is read inside the destination's composition, so content is composed as part
    // of that entry.
    graph.composable(route, arguments ?: emptyList()) { entry -> content(this, entry, currentComposer, 0) }
}
