package app.callbacks

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.InputEvent
import app.account.AccountTask
/* Library code that R8 merged here, not built (the library's own copy runs): imports of androidx.privacysandbox.ads (MeasurementManager.registerSource), kind 18
import app.ads.AttributionClient
*/
import app.security3.SessionManager
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose foundation interactions, Flow combine, LiveKit's RPC handler, Compose snapshotFlow and WorkManager constraint tracking, kinds 4, 6, 7, 9, 22 to 24, 26
import app.call.CancelEvent
import app.call.InteractionEvent
import app.call.ReleaseEvent
import app.call.StateHolder
import app.call.flow.CombinedFlow
import app.call.flow.RpcHost
import app.calls.coroutines.BranchingFlowCollector
import app.calls.coroutines.SnapshotReader
import app.checks.ConstraintCheck
import app.constraints.ConstraintListener
import app.constraints.ConstraintTracker
*/
import app.contact.AddContactViewModel
import app.contacts.InviteRepository
import app.contacts.NameResolver
/* Library code that R8 merged here, not built (the library's own copy runs): imports of WorkManager foreground/worker runner, concurrent-futures Completer and Compose gestures (drag, press), kinds 5, 8, 10 to 16
import app.foreground.ForegroundUpdater
import app.futures.ResultCompleter
import app.geometry.PointerOffset
import app.gestures.DragContext
import app.gestures.DragController
import app.gestures.DragNode
import app.gestures.DragOrientation
import app.gestures.DragStopped
import app.gestures.GestureHandler
import app.gestures.GestureNode
import app.gestures.NodeScope
import app.gestures.PressScope
*/
import app.groupapi.GroupFetchTask
import groups.GroupDetailsViewModel
import app.groupdetails.mapMembers
import app.groupdetails.GroupLoadedUpdate
import app.groupdetails.GroupStatusUpdate
import app.home.HomeViewModel
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose indication, pointer input and interaction nodes, kinds 16, 23, 24, 26
import app.indication.FeedbackNode
import app.input.PointerChange
import app.interaction.InteractionNode
import app.interaction.InteractionTarget
*/
import app.interaction.IoTask
/* Library code that R8 merged here, not built (the library's own copy runs): import of a Compose interaction node action, kind 23
import app.interaction.NodeAction
*/
import app.logging.LogUtils as LogHelper
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose MutatorMutex, node invalidation and pointer input scope, kinds 11, 12, 23, 28
import app.mutex.MutateBlock
import app.mutex.MutationPriority
import app.nodes.NodeUpdates
import app.pointer.PointerScope
import app.pointer.ScopeCancelledException
*/
import calls.NiveauAppel as CallPolicy
import app.messaging3.WebSocketManager
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose produceState and snapshotFlow, kinds 0, 4, 29
import app.runtime.ProduceScope
import app.runtime.SnapshotFlows
*/
import androidx.compose.runtime.MutableState
/* Library code that R8 merged here, not built (the library's own copy runs): import of Compose snapshot state, kind 4
import app.runtime.TrackedState
*/
import app.security.SecurityViewModel
import app.session.AppDataWiper
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose GlobalSnapshotManager and Snapshot, kind 2
import app.snapshot.SnapshotNotifier
import app.snapshots.SnapshotState
*/
import app.sorting.ContactComparator
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose snapshot state observation and gesture scope tasks, kinds 1, 4, 12, 14
import app.store.ChangeTarget
import app.store.ObservedStore
import app.store.StateSource
import app.store.StoreObservers
import app.tasks.ScopeTask
*/
import app.tasks.UiTask
/* Library code that R8 merged here, not built (the library's own copy runs): import of WorkManager's foreground step, kind 8
import app.tasks.WorkTask
*/
import app.ui.panic.EventCollector
/* Library code that R8 merged here, not built (the library's own copy runs): imports of Compose velocity math and WorkManager WorkerWrapper/constraints, kinds 8, 13, 22
import app.velocity.VelocityMath
import app.work.BackgroundWorker
import app.work.WorkLogger
import app.workrunner.WorkAwait
import app.workrunner.WorkRunner
import app.workspec.WorkSpecEntry
*/
import com.cyvofen.govchat.core.model.ContactUI
import com.cyvofen.govchat.data.remote.model.GroupInfoDTO
import com.cyvofen.govchat.data.remote.model.GroupMemberDTO
import com.cyvofen.govchat.data.remote.model.InviteInfo
import com.sylisec.omniiasec.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
/* Library code that R8 merged here, not built (the library's own copy runs): import of LiveKit protobuf models, kind 9
import livekit.LivekitModels
*/
import app.runner2.YubiKeyRepository
import retrofit2.HttpException
import retrofit2.Response
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.time.DurationUnit
import kotlin.time.toDuration

private typealias StateValue = MutableState<Any?>

// One suspend task per kind; the invoke argument is the receiver of the kinds that use one.
@Suppress("UNCHECKED_CAST")
class SuspendTasks private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Any? {

    /* Library code that R8 merged here, not built (the library's own copy runs): constructor of kind 5 (WorkManager launchFuture)
    /**
     * Kind 5: the block is kept in second and the completer in third, the two slots
     * completeWithResult reads.
     */
    constructor(block: suspend (CoroutineScope) -> Any?, completer: ResultCompleter, continuation: Continuation<*>?) :
        this(5, null, block, completer)
    */

    /* Library code that R8 merged here, not built (the library's own copy runs): constructor of kind 28 (Compose coroutine helper)
    /**
     * Kind 28: the argument goes to first and the scope to third, so cancelAfterCompletion can
     * call the block and then cancel that scope.
     */
    constructor(block: suspend (Any?) -> Any?, argument: Any?, scope: CoroutineScope, continuation: Continuation<*>?) :
        this(28, argument, block, scope)
    */

    /* Library code that R8 merged here, not built (the library's own copy runs): constructor of kind 16 (Compose foundation press gesture)
    /**
     * Kind 16: the block, press scope and pointer change fill first, second and third in that
     * order, matching dispatchPress.
     */
    constructor(block: suspend (PressScope, PointerOffset) -> Any?, scope: PressScope, change: PointerChange, continuation: Continuation<*>?) :
        this(16, block, scope, change)
    */

    constructor(first: Any?, second: Any?, third: Any?, continuation: Continuation<*>?, kind: Int) :
        this(kind, first, second, third)

    constructor(second: Any?, third: Any?, continuation: Continuation<*>?, kind: Int) :
        this(kind, null, second, third)

    constructor(third: Any?, continuation: Continuation<*>?, kind: Int) :
        this(kind, null, null, third)

    /* Library code that R8 merged here, not built (the library's own copy runs): constructor of kind 17 (Compose coroutine helper)
    /**
     * Kind 17: the job to wait for sits in second and the follow-up block in third.
     */
    constructor(job: Job, block: suspend (CoroutineScope) -> Any?, continuation: Continuation<*>?) :
        this(17, null, job, block)
    */

    /**
     * Kinds that use the receiver cast it to one fixed type, so a receiver of another type throws
     * ClassCastException here.
     */
    override suspend fun invoke(receiver: Any?): Any? = when (kind) {
        /* Library code that R8 merged here, not built (the library's own copy runs): kinds 0 to 2, Compose runtime (produceState, snapshot observer, GlobalSnapshotManager)
        0 -> collectSourceState(receiver as ProduceScope)
        1 -> publishStoreValue()
        2 -> dispatchSnapshotChanges()
        */
        3 -> collectSharedFlow()
        /* Library code that R8 merged here, not built (the library's own copy runs): kinds 4 to 18: Compose runtime/foundation, concurrent-futures, WorkManager, LiveKit, privacysandbox.ads
        4 -> collectTrackedState(receiver as CoroutineScope)
        5 -> completeWithResult(receiver as CoroutineScope)
        6 -> emitThenDispose(second as ReleaseEvent)
        7 -> emitThenDispose(second as CancelEvent)
        8 -> runWork()
        9 -> handleRpcRequest()
        10 -> runWhileDragging(receiver as DragContext)
        11 -> mutateWithPriority()
        12 -> handlePointer(receiver as PointerScope)
        13 -> reportDragStopped(receiver as CoroutineScope)
        14 -> handleNodeScope(receiver as NodeScope)
        15 -> runInNodeScope(receiver as DragContext)
        16 -> dispatchPress()
        17 -> runAfterJoin(receiver as CoroutineScope)
        18 -> registerSource()
        */
        19 -> updateCallPolicy()
        20 -> loadGroup()
        21 -> deleteAccount()
        /* Library code that R8 merged here, not built (the library's own copy runs): kinds 22 to 24: WorkManager constraints, Compose foundation interactions
        22 -> collectMatchingFlows()
        23 -> runWithCleanup()
        24 -> forwardInteractions(receiver as CoroutineScope)
        */
        25 -> removeAfterDelay()
        /* Library code that R8 merged here, not built (the library's own copy runs): kind 26: Compose material ripple interactions
        26 -> collectMembers(receiver as CoroutineScope)
        */
        27 -> resolveInvite()
        /* Library code that R8 merged here, not built (the library's own copy runs): kind 28 and the default kind 29: Compose coroutine and snapshotFlow helpers
        28 -> cancelAfterCompletion()
        else -> collectSnapshotChanges(receiver as CoroutineScope)
        */
        else -> Unit
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): kinds 0 to 2: Compose runtime produceState, snapshot state observer, GlobalSnapshotManager
    private suspend fun collectSourceState(scope: ProduceScope) {
        val source = second as StateSource
        val flow = SnapshotFlows.snapshotFlow(StateReader(source, 0))
        flow.collect(ForwardingCollector(scope, source, third as StateValue, 0))
    }

    private suspend fun publishStoreValue() {
        val store = third as ObservedStore
        StoreObservers.observer.value.observeReads(store, StoreObservers.onChanged, store.readBlock)
        // The pending continuation is resumed under the mutex and then cleared, so it is never
        // resumed twice, which would throw IllegalStateException.
        store.mutex.withLock {
            store.lastValue = store.current.value
            store.pendingContinuation?.resume(store.current.value)
            store.pendingContinuation = null
        }
    }

    // Sends apply notifications only when the global snapshot holds modified state.
    private suspend fun dispatchSnapshotChanges() {
        (third as Channel<*>).consumeEach {
            // The flag is reset before the modified set is read, so a request made after this
            // reset is not wiped out by it.
            SnapshotNotifier.pending.set(false)
            // A null modified set counts as no changes, because of the comparison with true.
            val hasChanges = synchronized(SnapshotState.lock) {
                SnapshotState.globalSnapshot.modified?.isNotEmpty() == true
            }
            if (hasChanges) {
                SnapshotState.sendApplyNotifications()
            }
        }
    }
    */

    private suspend fun collectSharedFlow() {
        val flow = (first as YubiKeyRepository).state.asSharedFlow()
        val target = second as () -> Unit
        val state = third as StateValue
        flow.collect(EventCollector(target, state))
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): kinds 4 to 18: Compose snapshotFlow, WorkManager launchFuture and WorkerWrapper, Compose interactions and gestures, LiveKit RPC, privacysandbox.ads MeasurementManager
    private suspend fun collectTrackedState(scope: CoroutineScope) {
        val flow = SnapshotFlows.snapshotFlow(SnapshotReader(1, second as TrackedState))
        flow.collect(BranchingFlowCollector(0, third as ChangeTarget, scope))
    }

    /**
     * The cancellation catch comes before the Throwable catch, so a cancelled block is reported as
     * cancelled, not as a failure.
     */
    private suspend fun completeWithResult(scope: CoroutineScope) {
        val completer = third as ResultCompleter
        try {
            completer.set((second as suspend (CoroutineScope) -> Any?)(scope))
        } catch (e: CancellationException) {
            completer.setCancelled()
        } catch (e: Throwable) {
            completer.setException(e)
        }
    }

    private suspend fun emitThenDispose(event: InteractionEvent) {
        (first as StateHolder).emit(event)
        (third as DisposableHandle?)?.dispose()
    }

    private suspend fun runWork(): Any? {
        val worker = second as BackgroundWorker
        val runner = first as WorkRunner
        val context = runner.context
        val spec = runner.workSpec
        val updater = third as ForegroundUpdater
        val executors = runner.taskExecutors
        // Expedited work runs its foreground step on the main thread before API 31.
        if (spec.expedited && Build.VERSION.SDK_INT < 31) {
            val executor = executors.mainThreadExecutor
            withContext(executor.asCoroutineDispatcher(), WorkTask(worker, spec, updater, context, null, 10))
        }
        WorkLogger.get()
        // Any foreground step above has already finished before startWork is called.
        return WorkAwait.awaitResult(worker.startWork(), worker)
    }

    private suspend fun handleRpcRequest() {
        val request = third as LivekitModels.RpcRequest
        val host = first as RpcHost
        val participantIdentity = (second as LivekitModels.DataPacket).participantIdentity
        // The protobuf field is an unsigned 32-bit value held in an Int, and the mask reads it as
        // unsigned. For example, -1 becomes 4294967295 ms instead of a negative duration.
        val timeout = (request.responseTimeoutMs.toLong() and 0xffffffffL).toDuration(DurationUnit.MILLISECONDS)
        RpcHost.handleRpcRequest(host, participantIdentity, request.id, request.method, request.payload, timeout, request.version)
    }

    private suspend fun runWhileDragging(context: DragContext) {
        val dragging = (second as DragController).dragging
        // The flag stays true only while the block runs. The finally resets it even when the block
        // throws or is cancelled.
        dragging.value = true
        try {
            (third as suspend (DragContext) -> Any?)(context)
        } finally {
            dragging.value = false
        }
    }

    private suspend fun mutateWithPriority() {
        val controller = first as DragController
        val mutex = controller.mutex
        val receiver = controller.receiver
        val priority = second as MutationPriority
        // Kind 10 makes the block that runs under the mutex go through runWhileDragging, so the
        // dragging flag covers exactly the time the mutex is held.
        val inner = SuspendTasks(controller, third, null, 10)
        coroutineScope(MutateBlock(priority, mutex, inner, receiver, null))
    }

    private suspend fun handlePointer(scope: PointerScope) {
        (second as GestureHandler).invoke(ScopeTask(15, scope, third as DragNode))
    }

    private suspend fun reportDragStopped(scope: CoroutineScope) {
        val node = second as DragNode
        val velocity = (third as DragStopped).velocity
        // A reversed node flips the sign before the axis is picked. For example, a vertical
        // velocity of (0, 300) on a reversed node reports -300.
        val adjusted = VelocityMath.times(if (node.reverseDirection) -1.0f else 1.0f, velocity)
        val value = if (node.orientation == DragOrientation.Vertical) VelocityMath.y(adjusted) else VelocityMath.x(adjusted)
        node.onDragStopped(scope, value)
    }

    private suspend fun handleNodeScope(scope: NodeScope) {
        (second as GestureHandler).invoke(ScopeTask(16, scope, third as GestureNode))
    }

    private suspend fun runInNodeScope(context: DragContext) {
        val node = second as GestureNode
        node.dragContext = context
        (third as suspend (NodeScope) -> Any?)(node.nodeScope)
    }

    private suspend fun dispatchPress() {
        val block = first as suspend (PressScope, PointerOffset) -> Any?
        val position = (third as PointerChange).position
        block(second as PressScope, PointerOffset(position))
    }

    /**
     * join returns whether the job completed, failed or was cancelled, so the block runs in every
     * case unless this coroutine is itself cancelled.
     */
    private suspend fun runAfterJoin(scope: CoroutineScope) {
        (second as Job).join()
        (third as suspend (CoroutineScope) -> Any?)(scope)
    }

    private suspend fun registerSource() {
        (first as AttributionClient).manager.registerSource(second as Uri, third as InputEvent)
    }
    */

    private suspend fun updateCallPolicy() {
        val policy = second as CallPolicy
        val changed = withContext(Dispatchers.IO, IoTask(first as String, policy, null, 23)) as Boolean
        val viewModel = third as GroupDetailsViewModel
        viewModel.uiState.update { state ->
            val message = viewModel.appContext().getString(
                if (changed) R.string.group_call_policy_changed else R.string.group_call_policy_change_failed
            )
            // On failure only the message changes and the previous call policy is kept.
            if (changed) state.copy(niveauAppel = policy, userMessage = message) else state.copy(userMessage = message)
        }
    }

    private suspend fun loadGroup() {
        val groupId = third as String
        val viewModel = second as GroupDetailsViewModel
        viewModel.uiState.update { it.copy(isLoading = true) }
        try {
            // With no group the members are never fetched, and only status update 0 is posted.
            val group = withContext(Dispatchers.IO, GroupFetchTask(groupId, null, 6)) as GroupInfoDTO?
            if (group == null) {
                withContext(Dispatchers.Main, GroupStatusUpdate(viewModel, null, 0))
                return
            }
            val members = withContext(Dispatchers.IO, GroupFetchTask(groupId, null, 7)) as List<GroupMemberDTO>
            val memberIds = members.map { it.userId }
            // If a userId appears twice, the role of its last entry wins.
            val roles = members.associate { it.userId to it.role }
            val contacts = memberIds.map { id ->
                ContactUI(
                    id = id,
                    name = NameResolver.getDisplayName(id),
                    isOnline = WebSocketManager.presence.value[id] ?: false,
                )
            }.sortedWith(ContactComparator(2))
            val currentUserId = SessionManager.currentUserId
            val isOwner = group.ownerId == currentUserId
            // A member without a role counts as a plain member, and the owner is always treated as
            // admin.
            val isAdmin = (roles[currentUserId] ?: "member") == "admin" || isOwner
            val memberEntries = mapMembers(viewModel, memberIds)
            // The list is published on Main before names are resolved, so members appear at once
            // and can be renamed later.
            withContext(
                Dispatchers.Main,
                GroupLoadedUpdate(viewModel, group, contacts, groupId, roles, memberEntries, isOwner, isAdmin, null)
            )
            // Members still shown with a placeholder name get resolved afterwards.
            val agentIds = contacts.filter { it.name.startsWith("Agent ") }.map { it.id }
            if (agentIds.isNotEmpty()) {
                NameResolver.prefetchNames(agentIds)
            }
        } catch (e: Exception) {
            Log.e("GroupDetailsViewModel", "Erreur chargement groupe: " + e.message)
            withContext(Dispatchers.Main, GroupStatusUpdate(viewModel, null, 1))
        }
    }

    private suspend fun deleteAccount() {
        // A 401 means the account no longer exists, so it counts as deleted.
        val accountGone = try {
            val response = withContext(Dispatchers.IO, AccountTask(2, null, 4)) as Response<*>
            // A successful response or a 401 both mean the account is gone.
            response.isSuccessful || response.code() == 401
        } catch (e: HttpException) {
            // A 401 raised as HttpException counts as deleted too. Other HTTP codes do not.
            e.code() == 401
        } catch (e: Exception) {
            LogHelper.logMessage("deleteAccount: ", e.message, "SecurityViewModel")
            false
        }
        // After the wipe the method returns, so the error state below is set only when deletion is
        // not confirmed.
        if (accountGone) {
            AppDataWiper.wipeAppData(first as Context, null)
            return
        }
        val errorMessage = third as String
        (second as SecurityViewModel).state.update { it.copy(isDeletingAccount = false, deleteAccountError = errorMessage) }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): kinds 22 to 24: WorkManager WorkConstraintsTracker, Compose foundation interaction nodes and indication
    private suspend fun collectMatchingFlows() {
        val taskSpec = second as WorkSpecEntry
        val bindings = first as ConstraintTracker
        val matched = ArrayList<ConstraintCheck>()
        // Only the checks that apply to this spec are tracked.
        for (item in bindings.controllers) { if (item.appliesTo(taskSpec)) matched.add(item) }
        val flows = matched.map { it.track(taskSpec.constraints) }
        val flowArray = flows.toList().toTypedArray()
        // distinctUntilChanged makes the listener hear only real changes of the combined state,
        // not repeats.
        val flow = CombinedFlow(flowArray, 1).distinctUntilChanged()
        flow.collect(BranchingFlowCollector(3, third as ConstraintListener, taskSpec))
    }

    private suspend fun runWithCleanup() {
        val interaction = third as InteractionEvent
        val node = second as InteractionNode
        val active = node.activeInteractions
        // The finally removes the interaction and invalidates the node even when perform throws or
        // is cancelled.
        try {
            (first as NodeAction).perform()
        } finally {
            active.remove(interaction)
            NodeUpdates.invalidate(node)
        }
    }

    private suspend fun forwardInteractions(scope: CoroutineScope) {
        val flow = (second as StateHolder).interactions
        flow.collect(BranchingFlowCollector(6, third as InteractionTarget, scope))
    }
    */

    private suspend fun removeAfterDelay() {
        val groupId = second as String
        val owner = first as HomeViewModel
        val cache = owner.typingLabels
        // After the 4 s delay, the entry is removed only if it still holds the value captured for
        // this call. A newer value stored for the same group in the meantime is kept.
        delay(4000L)
        if (cache[groupId] == third as String) {
            cache.remove(groupId)
            HomeViewModel.restartJob(owner)
        }
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): kind 26: Compose material ripple
    private suspend fun collectMembers(scope: CoroutineScope) {
        val lst = ArrayList<Any?>()
        val flow = (second as StateHolder).interactions
        flow.collect(ForwardingCollector(lst, scope, third as FeedbackNode, 2))
    }
    */

    private suspend fun resolveInvite() {
        val viewModel = first as AddContactViewModel
        viewModel._uiState.update { it.copy(isResolving = true, resolvedPseudonym = null, resolveError = null) }
        // The code is normalized before lookup, so the forms extractInviteCode treats as equal resolve
        // alike.
        val resolved = InviteRepository.resolveInvite(InviteRepository.extractInviteCode(second as String))
        val callback = third as (InviteInfo) -> Unit
        val failure = resolved.exceptionOrNull()
        if (failure != null) {
            Log.e("AddContactVM", "Resolve invite failed: " + failure.message, failure)
            // A failure without a message falls back to a fixed text, so the error field is never
            // null here.
            viewModel._uiState.update { it.copy(isResolving = false, resolveError = failure.message ?: "Erreur inconnue") }
        } else {
            val info = resolved.getOrThrow()
            viewModel._uiState.update { it.copy(isResolving = false, resolvedPseudonym = info.pseudonym, resolveError = null) }
            // Only the first 8 characters of the creator id are logged. Shorter ids are logged
            // whole.
            Log.i("AddContactVM", "Contact added: " + info.pseudonym + " (" + info.creatorId.take(8) + ")")
            // The callback runs on Main and only when resolving succeeded.
            withContext(Dispatchers.Main, UiTask(callback, info, null, 6))
        }
        // Reached after either branch, so the redeeming flag is cleared after success and after a
        // reported failure alike.
        viewModel.isRedeeming = false
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): kinds 28 and 29: Compose coroutine and snapshotFlow helpers
    private suspend fun cancelAfterCompletion() {
        val block = second as suspend (Any?) -> Any?
        block(first)
        (third as CoroutineScope).cancel(ScopeCancelledException())
    }

    private suspend fun collectSnapshotChanges(scope: CoroutineScope) {
        val ref = kotlin.jvm.internal.y_2()
        val flow = SnapshotFlows.snapshotFlow(second as () -> Any?)
        flow.collect(ForwardingCollector(ref, scope, third as suspend (Any?) -> Any?, 3))
    }
    */
}
