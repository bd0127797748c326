package app.navigation

import android.content.Context
import android.net.Uri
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

/**
 * One class serves two lambdas, chosen by kind: 0 builds the navigation graph and 1 handles a tap
 * on a chat message. Fields are loosely typed and cast back in invoke, so each constructor must
 * store values in the slots its branch reads.
 */
class NavHostBuilder private constructor(
    @JvmField val kind: Int,
    @JvmField val context: Context,
    @JvmField val owner: androidx.lifecycle.a_2,
    @JvmField val dependencies: Any?,
    @JvmField val repository: Any?,
    @JvmField val files: Any?,
    @JvmField val callRepository: Any?,
    @JvmField val scope: Any?,
    @JvmField val callbacks: m2.v2_2<*>,
) : Function1<Any?, Any?> {

    /**
     * Sets kind 1. Each holder is written through its value when a message is tapped; invoke never
     * reads them.
     */
    constructor(
        context: Context,
        owner: ChatViewModel,
        dependencies: m2.y0_2<Any?>,
        repository: m2.y0_2<Any?>,
        files: m2.y0_2<Any?>,
        callRepository: m2.y0_2<Any?>,
        scope: m2.y0_2<Any?>,
        callbacks: m2.y0_2<Any?>,
    ) : this(1, context, owner, dependencies, repository, files, callRepository, scope, callbacks)

    /**
     * Sets kind 0. The slots do not match their names here: repository holds the AuthViewModel,
     * owner the ContactRepository, dependencies the nav controller and files the CallViewModel,
     * and invoke casts them back in that order.
     */
    constructor(
        repository: AuthViewModel,
        context: Context,
        dependencies: x8.w_2,
        owner: ContactRepository,
        files: CallViewModel,
        callRepository: GroupCallViewModel,
        scope: CoroutineScope,
        callbacks: m2.v2_2<*>,
    ) : this(0, context, owner, dependencies, repository, files, callRepository, scope, callbacks)

    /**
     * p1 is the graph builder for kind 0 and a ChatMessageUI for kind 1. Both branches return
     * Unit.
     */
    override fun invoke(p1: Any?): Any? =
        when (kind) {
            // The `NavHost(...) { ... }` builder; adds every app route.
            0 -> {
                val state = owner as ContactRepository
                val navController = dependencies as x8.w_2
                val repository = repository as AuthViewModel
                val files = files as CallViewModel
                val callRepository = callRepository as GroupCallViewModel
                val scope = scope as CoroutineScope
                val navGraph = p1 as x8.u_2
                qh.t0_2.l(navGraph, "check_status", null, u2.e_2(true, -2004300385, NavComposableContent(state, navController, 1)),
                    254,
                )
                // ItemSource indices 0 to 14 are each used once in this graph. Reusing one would
                // give two routes the same content.
                qh.t0_2.l(navGraph, "welcome", null, u2.e_2(true, -862651178, ItemSource(navController, 9)),
                    254,
                )
                qh.t0_2.l(navGraph, "intro", null, u2.e_2(true, 609627415, ItemSource(navController, 14)),
                    254,
                )
                // Each route argument takes the type set on its builder, or the default type when none was set.
                val tabBuilder = ti.g_2(9)
                tabBuilder.m()
                val tabType = (tabBuilder.a_3 as r6.a_2).b as x8.d_2?
                val defaultArgType = x8.b0_2.d
                qh.t0_2.l(navGraph, "account/{tab}", listOf(x8.g_2("tab", x8.h_2(tabType ?: defaultArgType))), u2.e_2(true, 2081906008, NavComposableContent(repository, navController, 3)), 252,
                )
                qh.t0_2.l(navGraph, "security_setup", null, u2.e_2(true, -740782695, ScreenContentLambda(repository, state, navController, 3)),
                    254,
                )
                // Here context comes before navController, and gate_password swaps the two. Each
                // call must keep the order its GateContent constructor expects.
                qh.t0_2.l(navGraph, "gate_yubikey", null, u2.e_2(true, 731495898, GateContent(repository, context, navController, state, files, callRepository, scope, callbacks)),
                    254,
                )
                qh.t0_2.l(navGraph, "gate_password", null, u2.e_2(true, -2091192805, GateContent(repository, navController, context, state, files, callRepository, scope, callbacks)),
                    254,
                )
                qh.t0_2.l(navGraph, "home", null, u2.e_2(true, -618914212, GroupRouteLambda(state, navController, files, context)),
                    254,
                )
                qh.t0_2.l(navGraph, "create_group", null, u2.e_2(true, 853364381, ItemSource(navController, 0)),
                    254,
                )
                qh.t0_2.l(navGraph, "share_target", null, u2.e_2(true, -1969324322, ItemSource(navController, 1)),
                    254,
                )
                qh.t0_2.l(navGraph, "add_contact", null, u2.e_2(true, -884647478, ItemSource(navController, 2)),
                    254,
                )
                // Each route argument gets its own builder, even when names repeat across routes.
                // No type is shared between them.
                val userIdBuilder = ti.g_2(9)
                userIdBuilder.m()
                val userIdType = (userIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                qh.t0_2.l(navGraph, "chat/{userId}", listOf(x8.g_2("userId", x8.h_2(userIdType ?: defaultArgType))), u2.e_2(true, 587631115, ChatRouteContent(files, navController, context, callRepository, scope, 0)), 252,
                )
                val profileContactIdBuilder = ti.g_2(9)
                profileContactIdBuilder.m()
                val profileContactIdType = (profileContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val profileContactId = x8.g_2("contactId", x8.h_2(profileContactIdType ?: defaultArgType))
                val profileContactNameBuilder = ti.g_2(9)
                profileContactNameBuilder.m()
                val profileContactNameType = (profileContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                qh.t0_2.l(navGraph, "contact_profile/{contactId}/{contactName}", listOf(profileContactId, x8.g_2("contactName", x8.h_2(profileContactNameType ?: defaultArgType))), u2.e_2(true, 2059909708, NavComposableContent(0, navController, scope)), 252,
                )
                val verifyContactIdBuilder = ti.g_2(9)
                verifyContactIdBuilder.m()
                val verifyContactIdType = (verifyContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val verifyContactId = x8.g_2("contactId", x8.h_2(verifyContactIdType ?: defaultArgType))
                val verifyContactNameBuilder = ti.g_2(9)
                verifyContactNameBuilder.m()
                val verifyContactNameType = (verifyContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                qh.t0_2.l(navGraph, "verify_identity/{contactId}/{contactName}", listOf(verifyContactId, x8.g_2("contactName", x8.h_2(verifyContactNameType ?: defaultArgType))), u2.e_2(true, -762778995, ItemSource(navController, 3)), 252,
                )
                val groupIdBuilder = ti.g_2(9)
                groupIdBuilder.m()
                val groupIdType = (groupIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                qh.t0_2.l(navGraph, "group_details/{groupId}", listOf(x8.g_2("groupId", x8.h_2(groupIdType ?: defaultArgType))), u2.e_2(true, 709499598, ItemSource(navController, 4)), 252,
                )
                qh.t0_2.l(navGraph, "profile", null, u2.e_2(true, -2113189105, ItemSource(navController, 5)),
                    254,
                )
                qh.t0_2.l(navGraph, "pin_setup", null, u2.e_2(true, -640910512, ScreenContentLambda(context, repository, navController, 2)),
                    254,
                )
                qh.t0_2.l(navGraph, "storage_global", null, u2.e_2(true, 831368081, ItemSource(navController, 6)),
                    254,
                )
                val storageContactIdBuilder = ti.g_2(9)
                storageContactIdBuilder.m()
                val storageContactIdType = (storageContactIdBuilder.a_3 as r6.a_2).b as x8.d_2?
                val storageContactId = x8.g_2("contactId", x8.h_2(storageContactIdType ?: defaultArgType))
                val storageContactNameBuilder = ti.g_2(9)
                storageContactNameBuilder.m()
                val storageContactNameType = (storageContactNameBuilder.a_3 as r6.a_2).b as x8.d_2?
                qh.t0_2.l(navGraph, "storage_contact/{contactId}/{contactName}", listOf(storageContactId, x8.g_2("contactName", x8.h_2(storageContactNameType ?: defaultArgType))), u2.e_2(true, -1991320622, ItemSource(navController, 7)), 252,
                )
                qh.t0_2.l(navGraph, "about", null, u2.e_2(true, -519042029, ItemSource(navController, 8)),
                    254,
                )
                qh.t0_2.l(navGraph, "blocked", null, u2.e_2(true, 1806315945, ItemSource(navController, 10)),
                    254,
                )
                qh.t0_2.l(navGraph, "security", null, u2.e_2(true, -1016372758, NavComposableContent(2, navController, context)),
                    254,
                )
                qh.t0_2.l(navGraph, "linked_devices", null, u2.e_2(true, 455905835, ItemSource(navController, 11)),
                    254,
                )
                qh.t0_2.l(navGraph, "link_device", null, u2.e_2(true, 1928184428, ItemSource(navController, 12)),
                    254,
                )
                qh.t0_2.l(navGraph, "panic_setup", null, u2.e_2(true, -894504275, ItemSource(navController, 13)),
                    254,
                )
                qh.t0_2.l(navGraph, "incoming_group_call/{groupId}/{groupName}/{isVideo}", null, u2.e_2(true, 577774318, GroupRouteLambda(navController, context, scope, callRepository)),
                    254,
                )
                Unit
            }
            // The per-message tap handler.
            else -> {
                val state = owner as ChatViewModel
                // These locals keep the field names, not what they hold: isFromMe gets a video
                // Uri, repository the view-once message id, finalName an image Uri, message the
                // voice message, coroutineScope a PDF Uri and viewModel a notice string.
                val isFromMe = dependencies as m2.y0_2<Any?>
                val repository = repository as m2.y0_2<Any?>
                val finalName = files as m2.y0_2<Any?>
                val message = callRepository as m2.y0_2<Any?>
                val coroutineScope = scope as m2.y0_2<Any?>
                val viewModel = callbacks as m2.y0_2<Any?>
                val ui = p1 as ChatMessageUI
                // A view-once message from someone else is ignored once it has been opened.
                if (!ui.viewOnce || !ui.viewOnceOpened || ui.isFromMe) {
                    // Video is checked before image, and both need a local copy because the Uri is
                    // parsed from it. For a view-once message from someone else the id is also
                    // recorded.
                    if (MimeTypes.isVideoMimeType(ui.fileMimeType) && ui.localUri != null) {
                        isFromMe.value = Uri.parse(ui.localUri)
                        if (ui.viewOnce && !ui.isFromMe) {
                            repository.value = ui.messageId
                        }
                    } else if (MimeTypes.isImageMimeType(ui.fileMimeType) && ui.localUri != null) {
                        finalName.value = Uri.parse(ui.localUri)
                        if (ui.viewOnce && !ui.isFromMe) {
                            repository.value = ui.messageId
                        }
                    } else if (ui.viewOnce && !ui.isFromMe && ui.isVoiceMessage && ui.localUri != null) {
                        message.value = ui
                    } else if (ui.transferLocked &&
                        ui.localUri != null &&
                        ui.downloadStatus == DownloadStatus.DONE
                    ) {
                        if (MimeTypes.isPdfMimeType(ui.fileMimeType)) {
                            coroutineScope.value = Uri.parse(ui.localUri)
                            if (ui.viewOnce && !ui.isFromMe) {
                                repository.value = ui.messageId
                            }
                        } else {
                            viewModel.value = context.getString(R.string.chat_protected_doc_only_app)
                        }
                    } else {
                        // Reached when no branch above matched. transferLocked can still be true
                        // here if the file has no local copy or is not fully downloaded.
                        val transferLocked = ui.transferLocked
                        when (ui.downloadStatus) {
                            DownloadStatus.DONE -> {
                                if (!transferLocked) {
                                    FileManager.openFile(state.appContext(), ui.localUri, ui.fileMimeType)
                                }
                            }
                            // While a download runs, only your own file with a local copy can
                            // open. Files from others wait for the download to finish.
                            DownloadStatus.DOWNLOADING -> {
                                if (ui.isFromMe &&
                                    ui.localUri != null &&
                                    !transferLocked
                                ) {
                                    FileManager.openFile(state.appContext(), ui.localUri, ui.fileMimeType)
                                }
                            }
                            else -> {
                                // Own files open locally; anything else is fetched first.
                                if (ui.isFromMe && ui.localUri != null) {
                                    if (!transferLocked) {
                                        FileManager.openFile(state.appContext(), ui.localUri, ui.fileMimeType)
                                    }
                                } else {
                                    // This also covers your own files with no local copy, so they
                                    // are fetched like any other.
                                    state.enqueueDownload(ui)
                                }
                            }
                        }
                        // Marking read depends only on these three flags. It does not check
                        // whether the file was opened or queued above.
                        if (ui.viewOnce &&
                            !ui.isFromMe &&
                            ui.localUri != null
                        ) {
                            state.markMessageRead(ui.messageId)
                        }
                    }
                }
                Unit
            }
        }
}
