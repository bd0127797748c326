/*
 * Runs one of twenty-nine numbered bodies, or a default body for any other index, each time the
 * callback is invoked with one argument. The body is chosen by caseIndex, which is fixed at
 * construction, so an instance always runs the same body. Each body casts captured, bound and the
 * argument to its own types, so pairing an index with the wrong values fails with
 * ClassCastException only when invoke runs. The bodies cover work-record SQL updates and queries,
 * reading pending outbound rows from an SQLCipher database, navigation setup, coroutine completion
 * hooks, state-runtime bookkeeping, view-model event handlers, font matching with a two-level
 * cache, drawing and layout placement. Bodies share no state of their own; anything they change
 * lives in the captured objects.
 */
package app.dispatch3

import android.content.Context
import android.database.Cursor
import android.graphics.Typeface
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import auth.AuthViewModel
import app.call5.CallViewModel
import app.chat3.ChatViewModel
import app.chat3.SendAttachmentSuspend
import collection.BoundedCache
import collection.CompactMap
import collection.KeyedStore
import collection.MutableElementSet
import com.cyvofen.govchat.core.model.ChatMessageUI
import com.cyvofen.govchat.core.model.MentionUtils
import composables.ComposableLambdaHolder
import converters.Converters
import dbutil.DbUtils
import disposal.DisposeAction
import draw.DrawHelpers
import drawing.ContentDrawer
import fontcache.TypefaceCache
import fonts.AsyncFontLoader
import fonts.AsyncFontResult
import fonts.CachedFont
import fonts.DefaultFamily
import fonts.FontCacheKey
import fonts.FontEntry
import fonts.FontListFamily
import fonts.FontRequest
import fonts.FontResolver
import fonts.FontResult
import fonts.FontWeightValue
import fonts.GenericFamily
import fonts.ImmediateFontResult
import fonts.PlatformTypefaces
import geometry.OffsetValue
import graphics.DrawPath
import graphics.LayerScope
import handles.EventArg
import input.PointerChange
import java.util.concurrent.CancellationException
import java.util.concurrent.CompletableFuture
import app.runner2.PasswordKeyCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.future.FutureKt
import kotlinx.coroutines.launch
import lambdas.PlacementLambda
import layout.PlaceableItem
import layout.PlacingScope
import lazylist.LazyItemsScope
import listitems.ItemKeyMapper
import listitems.ItemTypeMapper
import listlambdas.ItemKeySelector
import listlambdas.ItemRowContent
import material.ItemProvider
import navgraph.NavGraphScope
import navigation.NavComposables
import net.zetetic.database.sqlcipher.SQLiteDatabase
import app.ralmero.PendingEntry
import platform.ViewModelLifecycleObserver
import audio2.RecordingResult
import rows.RowHandler
import runnables.ResumeRunnable
import saving.SaveSpec
import saving.StateStore
import app.storage.ScreenContentLambda
import screens.AppScreen
import app.security3.SecurityMode
import sqlite.SqlConnection
import statekeeping.CompletionSlot
import statekeeping.PendingHost
import statekeeping.StateEntry
import stateruntime.DisposeScope
import stateruntime.FloatValueHolder
import stateruntime.IntValueHolder
import stateruntime.ReadableValue
import stateruntime.RecompositionRunner
import stateruntime.RunnerState
import stateruntime.ValueSink
import stateruntime.WritableValue
import sync.LockObject
import synthesis.SynthesisUtils
import app.coroutines.SuspendTask
import units.DpValue
import units.IntPosition
import widgets.HighlightState
import widgets.LazyLayoutUtils
import work.WorkConstraints
import work.WorkData
import work.WorkState

// The function types the captured values are cast to.
private typealias OneArgFunction = (Any?) -> Any?
private typealias Callback0 = () -> Any?
// The Unit object, and its INSTANCE as Java names it.
private typealias UnitValue = Unit
/**
 * Returns the receiver, so Unit.INSTANCE evaluates to Unit itself; every body that has no result
 * returns this value.
 */
private val Unit.INSTANCE: Unit get() = this

/**
 * Single-argument function whose behaviour is selected by [caseIndex],
 * using the two captured values [captured] and [bound].
 */
class SwitchFunction : OneArgFunction {
    /**
     * Selects the body in invoke. The values 0 to 28 pick the numbered cases, and any other value,
     * negative ones included, falls through to the default placement body.
     */
    @JvmField
    val caseIndex: Int
    /**
     * The first context value. Its type depends on caseIndex, for example a WorkState for case 0
     * and a FontResolver for case 18.
     */
    @JvmField
    val captured: Any?
    @JvmField
    val bound: Any?

    constructor(caseIndex: Int, captured: Any?, bound: Any?) {
        // Both constructors set all three fields and nothing else, so the order of these
        // assignments has no effect.
        this.caseIndex = caseIndex
        this.captured = captured
        this.bound = bound
    }

    /**
     * Same three fields as the other constructor, with the parameters in a different order and
     * bound typed as String; both constructors give equal instances for equal values.
     */
    constructor(bound: String?, caseIndex: Int, captured: Any?) {
        this.caseIndex = caseIndex
        this.bound = bound
        this.captured = captured
    }

    /**
     * Each branch reads arg as a different type: a SqlConnection, an SQLiteDatabase, a scope, an
     * event or a plain value. Branches with side effects return Unit, while cases 0, 2, 10, 11, 18
     * and the coroutine hooks return a computed value.
     */
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                // Case 0 writes the state, stored as its integer form from Converters.stateToInt,
                // to the workspec row with the bound id.
                val state = captured as WorkState
                val id = bound as String
                val connection = arg as SqlConnection
                // The first placeholder takes the state and the second takes the id; bindLong
                // widens the converted Int to Long.
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                // The count is read before the statement closes, from DbUtils.getTotalChangedRows
                // on the same connection after the single step, and it becomes this case's return
                // value.
                val changedRows = try {
                    statement.bindLong(1, Converters.stateToInt(state).toLong())
                    statement.bindText(2, id)
                    statement.step()
                    DbUtils.getTotalChangedRows(connection)
                } finally {
                    // The finally block closes the statement even when a bind or the step throws;
                    // the exception still propagates after the close.
                    statement.close()
                }
                return changedRows
            }
            1 -> {
                // Case 1 stores the serialized output blob for one work id and returns Unit, so
                // the caller gets no count of matched rows.
                val output = captured as WorkData
                val id = bound as String
                val connection = arg as SqlConnection
                val statement = connection.prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    val emptyData = WorkData.EMPTY
                    // Converters.dataToBytes turns the WorkData into the bytes bound as a blob;
                    // the id goes into the second placeholder.
                    statement.bindBlob(1, Converters.dataToBytes(output))
                    statement.bindText(2, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                return UnitValue.INSTANCE
            }
            2 -> {
                // Case 2 loads every work record linked to a name, together with its tags and
                // progress, as a list of WorkInfoRecord.
                val name = bound as String
                val queries = captured as WorkSpecQueries
                val connection = arg as SqlConnection
                // The column order here fixes the indexes read below: 0 is id, 5 to 13 are the
                // constraint columns, 14 is initial_delay and 22 is stop_reason. Adding or moving
                // a column means shifting every index after it.
                val statement = connection.prepare("SELECT id, state, output, run_attempt_count, generation, required_network_type, required_network_request, requires_charging, requires_device_idle, requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)")
                try {
                    statement.bindText(1, name)
                    // Both maps are keyed by work id and each id starts with an empty list, so
                    // fetchTags and fetchProgress can fill all ids in one pass each instead of
                    // querying per row.
                    val tagsById = CompactMap<String, ArrayList<String>>(0)
                    val progressById = CompactMap<String, ArrayList<WorkData>>(0)
                    // First pass collects the keys for the related rows.
                    while (statement.step()) {
                        val tagKey = statement.getText(0)
                        // containsKey keeps an existing list, so an id seen twice keeps a single
                        // list rather than a fresh one replacing it.
                        if (!tagsById.containsKey(tagKey)) {
                            tagsById.put(tagKey, ArrayList())
                        }
                        val progressKey = statement.getText(0)
                        if (!progressById.containsKey(progressKey)) {
                            progressById.put(progressKey, ArrayList())
                        }
                    }
                    // reset rewinds the statement to before its first row while keeping the bound
                    // name, so the second loop reads the same rows again.
                    statement.reset()
                    // These calls must run between the two passes. The getValue lookups below need
                    // an entry for every id, and the first pass added each id that the second pass
                    // will read.
                    queries.fetchTags(connection, tagsById)
                    queries.fetchProgress(connection, progressById)
                    // Rows are appended in the order the query returns them; if no work is linked
                    // to the name, the result is an empty list.
                    val result = ArrayList<WorkInfoRecord>()
                    while (statement.step()) {
                        val id = statement.getText(0)
                        // The columns are read in a different order from the SELECT list, but each
                        // read names its index, so the order of these reads does not matter.
                        val state = Converters.intToState(statement.getLong(1).toInt())
                        val outputBlob = statement.getBlob(2)
                        val emptyData = WorkData.EMPTY
                        // Converters.bytesToData turns the stored blob back into WorkData; column
                        // 2 holds what case 1 writes.
                        val output = Converters.bytesToData(outputBlob)
                        val runAttemptCount = statement.getLong(3).toInt()
                        val generation = statement.getLong(4).toInt()
                        val initialDelay = statement.getLong(14)
                        val intervalDuration = statement.getLong(15)
                        val flexDuration = statement.getLong(16)
                        // The backoff policy, network type and trigger columns are stored as
                        // integers or blobs and decoded through Converters, mirroring the
                        // conversions used when writing.
                        val backoffMode = Converters.intToBackoffMode(statement.getLong(17).toInt())
                        val backoffDelayDuration = statement.getLong(18)
                        val lastEnqueueTime = statement.getLong(19)
                        val periodCount = statement.getLong(20).toInt()
                        val nextScheduleTimeOverride = statement.getLong(21)
                        val stopReason = statement.getLong(22).toInt()
                        val networkRequirement = Converters.intToNetworkRequirement(statement.getLong(5).toInt())
                        val networkRequest = Converters.bytesToNetworkRequest(statement.getBlob(6))
                        // Each flag column is read as an integer, and any nonzero value means
                        // true; for example 1 gives true and 0 gives false.
                        val requiresCharging = statement.getLong(7).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(8).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(9).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(10).toInt() != 0
                        val contentUpdateDelay = statement.getLong(11)
                        val maxContentDelay = statement.getLong(12)
                        val contentUriTriggers = Converters.bytesToContentUriTriggers(statement.getBlob(13))
                        // The arguments are positional, so the parameter order of WorkConstraints
                        // and this call must stay in step; network request comes before network
                        // requirement.
                        val constraints = WorkConstraints(
                            networkRequest,
                            networkRequirement,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            contentUpdateDelay,
                            maxContentDelay,
                            contentUriTriggers
                        )
                        // Column 0 is read again rather than reusing id; both give the current
                        // row's id text, and its list comes from the map filled between the
                        // passes.
                        val tags: List<String> = tagsById.getValue(statement.getText(0))
                        val progress: List<WorkData> = progressById.getValue(statement.getText(0))
                        // The record takes seventeen positional values, including tags and
                        // progress last; reordering the WorkInfoRecord parameters needs the same
                        // change here.
                        result.add(
                            WorkInfoRecord(
                                id, state, output, initialDelay, intervalDuration, flexDuration, constraints,
                                runAttemptCount, backoffMode, backoffDelayDuration, lastEnqueueTime, periodCount,
                                generation, nextScheduleTimeOverride, stopReason, tags, progress
                            )
                        )
                    }
                    // Returning from inside try still runs the finally below, so the statement is
                    // closed after the list is built.
                    return result
                } finally {
                    statement.close()
                }
            }
            3 -> {
                // Cases 3 and 4 each hand one entity to the insert adapter of the captured query
                // object, on the connection passed as the argument.
                val queries = captured as WorkSpecQueries
                val entity = bound as WorkSpecEntity
                val connection = arg as SqlConnection
                queries.insertAdapter.insert(connection, entity)
                return UnitValue.INSTANCE
            }
            4 -> {
                val queries = captured as WorkLinkQueries
                val entity = bound as WorkLinkEntity
                val connection = arg as SqlConnection
                queries.insertAdapter.insert(connection, entity)
                return UnitValue.INSTANCE
            }
            5 -> {
                // The sender id is the only query argument. Rows come back oldest first by
                // created_at and are appended after whatever entries already holds.
                val selectionArgs = arrayOf(bound as String)
                val entries = captured as ArrayList<PendingEntry>
                val database = arg as SQLiteDatabase
                val cursor: Cursor = database.rawQuery(
                    "SELECT message_id, sender_id, recipient_id, payload, ttl_ms, created_at FROM pending_outbound_system WHERE sender_id = ? ORDER BY created_at ASC",
                    selectionArgs
                )
                // use closes the cursor when the loop ends or when a read or add throws.
                cursor.use {
                    while (cursor.moveToNext()) {
                        val messageId: String = cursor.getString(0)
                        val senderId: String = cursor.getString(1)
                        val recipientId: String = cursor.getString(2)
                        val payload: String = cursor.getString(3)
                        // ttl_ms may be NULL, and the isNull check maps that to a null ttl instead
                        // of a number; the other columns are read without null checks.
                        val ttlMs: Long? = if (cursor.isNull(4)) null else cursor.getLong(4)
                        val createdAt = cursor.getLong(5)
                        entries.add(PendingEntry(messageId, senderId, recipientId, payload, ttlMs, createdAt))
                    }
                }
                return UnitValue.INSTANCE
            }
            6 -> {
                // Case 6 registers one destination per AppScreen, in the order of AppScreen.ALL,
                // and every destination shares the same content holder and onNavigate callback.
                val content = captured as ComposableLambdaHolder
                val onNavigate = bound as OneArgFunction
                val builder = arg as NavGraphScope
                for (screen in AppScreen.ALL as Iterable<AppScreen>) {
                    val route = screen.route
                    // Each destination gets its own ScreenContentLambda wrapping the shared
                    // content, the screen and the navigation callback, so the screen passed to it
                    // differs per route.
                    val screenContent = ScreenContentLambda(content, screen, onNavigate, 1)
                    NavComposables.addComposable(
                        builder,
                        route,
                        null,
                        ComposableLambdaHolder(true, 927732760, screenContent),
                        254
                    )
                }
                return UnitValue.INSTANCE
            }
            7 -> return HandlerContext.F(captured as HandlerContext, bound as ResumeRunnable, arg as Throwable?)
            8 -> return FutureKt.b(captured as CompletableFuture<Any?>, bound as Deferred<Any?>, arg as Throwable?)
            9 -> {
                // Case 9 releases and clears the pending handle, then completes the slot's
                // deferred with Unit and clears it. It does not read the event argument.
                val host = captured as PendingHost
                val slot = bound as CompletionSlot
                val event = arg as EventArg?
                val done = UnitValue.INSTANCE
                val handle = host.pendingHandle
                if (handle != null) {
                    handle.release()
                }
                // Both fields are nulled after use, so a second invocation finds null and skips
                // the release and the completion.
                host.pendingHandle = null
                val deferred = slot.deferred
                if (deferred != null) {
                    deferred.complete(done)
                }
                slot.deferred = null
                return done
            }
            10 -> {
                // Case 10 registers the bound key with the entry's registry and returns a
                // DisposeAction carrying the entry and the key.
                val entry = captured as StateEntry
                val key = bound
                val scope = arg as DisposeScope?
                entry.registry.register(key)
                return DisposeAction(12, entry, key)
            }
            11 -> {
                // Case 11 builds a StateEntry from the store, the saved map and the spec; the map
                // argument may be null and is passed through unchanged.
                val store = captured as StateStore
                val spec = bound as SaveSpec
                val saved = arg as Map<*, *>?
                return StateEntry(store, saved, spec)
            }
            12 -> {
                // Case 12 hands the value to the sink first and then records it in the read set.
                // When no read set is bound, the value is still passed to the sink.
                val sink = captured as ValueSink
                val readSet = bound as MutableElementSet<Any?>?
                sink.accept(arg)
                if (readSet != null) {
                    readSet.add(arg)
                }
                return UnitValue.INSTANCE
            }
            13 -> {
                // Case 13 records why the runner stopped and moves its state to ShutDown, all
                // under the runner's state lock.
                val runner = captured as RecompositionRunner
                val cause = bound as Throwable?
                val error = arg as Throwable?
                synchronized(runner.stateLock) {
                    // Failures are merged only when both throwables exist. For example, a cause of
                    // IllegalStateException and an error of IOException leave the IOException
                    // attached to the cause as suppressed.
                    if (cause != null && error != null) {
                        // Cancellation is not recorded as a suppressed failure.
                        val suppressed = if (error is CancellationException) null else error
                        if (suppressed != null) {
                            cause.addSuppressed(suppressed)
                        }
                    }
                    // closeCause is set even when cause is null, and the state changes last,
                    // inside the same lock.
                    runner.closeCause = cause
                    runner.stateFlow.value = RunnerState.ShutDown
                }
                return UnitValue.INSTANCE
            }
            14 -> {
                // Case 14 handles a submitted password: it hides the dialog, marks the view model
                // as unlocking and busy in password mode, then starts the key coroutine.
                val viewModel = captured as AuthViewModel
                val dialogVisible = bound as WritableValue<Any?>
                val password = arg as String
                // The flags are written before the launch, so observers see the busy, unlocking
                // and password-mode values before the coroutine starts its work.
                dialogVisible.value = false
                val unlocking = viewModel.unlocking
                val enabled = true
                unlocking.value = enabled
                val mode = SecurityMode.PASSWORD
                viewModel.securityMode.value = mode
                viewModel.busy.value = enabled
                val keyBundle = viewModel.keyBundle
                // The password reaches the coroutine as a CharArray. The launch runs in the scope
                // held in keyBundle.third, and invoke returns without waiting for it.
                val chars = password.toCharArray()
                (keyBundle.third as CoroutineScope).launch(
                    block = PasswordKeyCoroutine(keyBundle, chars, null, 0) as suspend CoroutineScope.() -> Unit
                )
                return UnitValue.INSTANCE
            }
            15 -> {
                // Case 15 places every item through PlacementLambda with placementFlag set only
                // for the duration of that call, then reads the state value.
                val state = captured as WritableValue<*>
                val items = bound as ArrayList<*>
                val scope = arg as PlacingScope
                val placeAll = PlacementLambda(items, 1)
                scope.placementFlag = true
                placeAll.invoke(scope)
                scope.placementFlag = false
                state.value
                return UnitValue.INSTANCE
            }
            16 -> {
                // Case 16 opens the call identified by the uuid argument through the view model,
                // passing the bound context and false as the last argument.
                val viewModel = captured as CallViewModel
                val context = bound as Context
                val uuid = arg as String
                viewModel.openByUuid(context, uuid, false)
                return UnitValue.INSTANCE
            }
            17 -> {
                // Case 17 declares entries.size items. The key, type and row-content functions all
                // index the same entries list, so that list must not change size between these
                // calls.
                val entries = captured as List<*>
                val handler = bound as RowHandler
                val scope = arg as LazyItemsScope
                val keySelector = ItemKeySelector(19)
                val size = entries.size
                val keyMapper = ItemKeyMapper(9, keySelector, entries)
                val typeMapper = ItemTypeMapper(6, entries)
                val rowContent = ItemRowContent(4, entries, handler)
                scope.items(size, keyMapper, typeMapper, ComposableLambdaHolder(true, 802480018, rowContent))
                return UnitValue.INSTANCE
            }
            18 -> {
                // Case 18 resolves a font request. A FontListFamily goes through weight and style
                // matching and the two-level cache; any other family skips that and is handled by
                // the platform path at the end.
                val resolver = captured as FontResolver
                val request = bound as FontRequest
                val onAsyncComplete = arg as OneArgFunction
                val listAdapter = resolver.listAdapter
                val platformLoader = resolver.platformLoader
                val fallback = resolver.fallbackResolver
                val family = request.family
                var result: Any?
                if (family !is FontListFamily) {
                    result = null
                } else {
                    // An exact match needs both the same weight and the same style; every exact
                    // match is kept, in list order.
                    val fonts = family.fonts
                    val weight = request.weight
                    val style = request.style
                    var matched = ArrayList<Any?>(fonts.size)
                    for (i in 0 until fonts.size) {
                        val font = fonts[i]
                        if ((font as FontEntry).weight == weight && font.style == style) {
                            matched.add(font)
                        }
                    }
                    // Without an exact match, only fonts of the requested style are considered, or
                    // the whole list if none has that style.
                    if (matched.isEmpty()) {
                        val styleMatched = ArrayList<Any?>(fonts.size)
                        for (i in 0 until fonts.size) {
                            val font = fonts[i]
                            font as FontEntry
                            if (font.style == style) {
                                styleMatched.add(font)
                            }
                        }
                        val candidates: List<*> = if (!styleMatched.isEmpty()) styleMatched else fonts
                        // belowRegular is negative when the requested weight is lighter than 400.
                        // The searches below track lighter, the heaviest candidate under the
                        // request, and heavier, the lightest candidate at or above it; an equal
                        // weight sets both and stops the loop.
                        val belowRegular = weight.compareWith(FontWeightValue.WEIGHT_400)
                        val requested = weight.weight
                        // Light requests prefer the nearest lighter weight, bold requests the nearest heavier one.
                        if (belowRegular < 0) {
                            var lighter: FontWeightValue? = null
                            var heavier: FontWeightValue? = null
                            for (i in 0 until candidates.size) {
                                val candidate = (candidates[i] as FontEntry).weight
                                val value = candidate.weight
                                if (value.compareTo(requested) < 0) {
                                    if (lighter == null || value.compareTo(lighter.weight) > 0) {
                                        lighter = candidate
                                    }
                                } else {
                                    if (value.compareTo(requested) <= 0) {
                                        lighter = candidate
                                        heavier = lighter
                                        break
                                    }
                                    if (heavier == null || value.compareTo(heavier.weight) < 0) {
                                        heavier = candidate
                                    }
                                }
                            }
                            // For a light request, the lighter candidate wins. For example, a
                            // request for 300 with candidates 200, 500 and 700 picks 200, and with
                            // only 500 and 700 it picks 500.
                            if (lighter == null) {
                                lighter = heavier
                            }
                            matched = ArrayList(candidates.size)
                            for (i in 0 until candidates.size) {
                                val font = candidates[i]
                                if ((font as FontEntry).weight == lighter) {
                                    matched.add(font)
                                }
                            }
                        } else {
                            val mediumWeight = FontWeightValue.WEIGHT_500
                            // Requests above 500 prefer the heavier candidate. For example, a
                            // request for 600 with candidates 400 and 800 picks 800, and with only
                            // 400 it picks 400.
                            if (weight.compareWith(mediumWeight) > 0) {
                                var lighter: FontWeightValue? = null
                                var heavier: FontWeightValue? = null
                                for (i in 0 until candidates.size) {
                                    val candidate = (candidates[i] as FontEntry).weight
                                    val value = candidate.weight
                                    if (value.compareTo(requested) < 0) {
                                        if (lighter == null || value.compareTo(lighter.weight) > 0) {
                                            lighter = candidate
                                        }
                                    } else {
                                        if (value.compareTo(requested) <= 0) {
                                            lighter = candidate
                                            heavier = lighter
                                            break
                                        }
                                        if (heavier == null || value.compareTo(heavier.weight) < 0) {
                                            heavier = candidate
                                        }
                                    }
                                }
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (i in 0 until candidates.size) {
                                    val font = candidates[i]
                                    if ((font as FontEntry).weight == lighter) {
                                        matched.add(font)
                                    }
                                }
                            } else {
                                // Requests from 400 to 500 first search only candidates at or
                                // under 500 and prefer the heavier one. For example, a request for
                                // 400 with candidates 300, 450 and 700 picks 450.
                                var lighter: FontWeightValue? = null
                                var heavier: FontWeightValue? = null
                                for (i in 0 until candidates.size) {
                                    val candidate = (candidates[i] as FontEntry).weight
                                    if (candidate.weight.compareTo(mediumWeight.weight) <= 0) {
                                        val value = candidate.weight
                                        if (value.compareTo(requested) < 0) {
                                            if (lighter == null || value.compareTo(lighter.weight) > 0) {
                                                lighter = candidate
                                            }
                                        } else {
                                            if (value.compareTo(requested) <= 0) {
                                                lighter = candidate
                                                heavier = lighter
                                                break
                                            }
                                            if (heavier == null || value.compareTo(heavier.weight) < 0) {
                                                heavier = candidate
                                            }
                                        }
                                    }
                                }
                                if (heavier != null) {
                                    lighter = heavier
                                }
                                matched = ArrayList(candidates.size)
                                for (i in 0 until candidates.size) {
                                    val font = candidates[i]
                                    if ((font as FontEntry).weight == lighter) {
                                        matched.add(font)
                                    }
                                }
                                // When no candidate is at or under 500, the search repeats over
                                // weights of 500 and above. For example, a request for 450 with
                                // candidates 600 and 900 picks 600.
                                if (matched.isEmpty()) {
                                    val lowerLimit: FontWeightValue? = FontWeightValue.WEIGHT_500
                                    var lighterAbove: FontWeightValue? = null
                                    var heavierAbove: FontWeightValue? = null
                                    for (i in 0 until candidates.size) {
                                        val candidate = (candidates[i] as FontEntry).weight
                                        if (lowerLimit == null || candidate.weight.compareTo(lowerLimit.weight) >= 0) {
                                            val value = candidate.weight
                                            if (value.compareTo(requested) < 0) {
                                                if (lighterAbove == null || value.compareTo(lighterAbove.weight) > 0) {
                                                    lighterAbove = candidate
                                                }
                                            } else {
                                                if (value.compareTo(requested) <= 0) {
                                                    lighterAbove = candidate
                                                    heavierAbove = lighterAbove
                                                    break
                                                }
                                                if (heavierAbove == null || value.compareTo(heavierAbove.weight) < 0) {
                                                    heavierAbove = candidate
                                                }
                                            }
                                        }
                                    }
                                    if (heavierAbove != null) {
                                        lighterAbove = heavierAbove
                                    }
                                    // Every font with the chosen weight is kept, so several fonts
                                    // of the same weight can match.
                                    matched = ArrayList(candidates.size)
                                    for (i in 0 until candidates.size) {
                                        val font = candidates[i]
                                        if ((font as FontEntry).weight == lighterAbove) {
                                            matched.add(font)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    val cache = listAdapter.cache
                    val pair: Pair<List<*>?, Any?>
                    if (matched.size > 0) {
                        // Only the first matched font is used.
                        val font = matched[0] as FontEntry
                        // The bounded cache is checked first, then the keyed store. A hit returns
                        // its stored value, which may be null when an earlier load found nothing.
                        val lock = cache.fourth as LockObject
                        val loaded: Any? = run l5@{
                            synchronized(lock) {
                                val key = FontCacheKey(font)
                                var entry = (cache.second as BoundedCache<Any?, Any?>).get(key) as CachedFont?
                                if (entry == null) {
                                    entry = (cache.third as KeyedStore<Any?, Any?>).lookup(key) as CachedFont?
                                }
                                if (entry != null) {
                                    return@l5 entry.value
                                }
                            }
                            // The platform load runs outside the lock; the lock is taken again
                            // only to record the result.
                            val loadedValue: Any? = try {
                                platformLoader.load(font)
                            } catch (e: Exception) {
                                // Any Exception from the loader is rethrown as
                                // IllegalStateException with the original as its cause, and
                                // nothing is cached for that font.
                                throw IllegalStateException("Unable to load font", e)
                            }
                            val key = FontCacheKey(font)
                            synchronized(cache.fourth as LockObject) {
                                // A null load is recorded in the keyed store as CachedFont(null),
                                // so later lookups hit it and go to the fallback without loading
                                // again; non-null typefaces go into the bounded cache.
                                if (loadedValue == null) {
                                    (cache.third as KeyedStore<Any?, Any?>).store(key, CachedFont(null))
                                } else {
                                    (cache.second as BoundedCache<Any?, Any?>).put(key, CachedFont(loadedValue))
                                }
                            }
                            loadedValue
                        }
                        // A null typeface from the cache or the loader is replaced by the fallback
                        // resolver's result before synthesis is applied with the requested weight
                        // and style.
                        val typeface = if (loaded == null) fallback.invoke(request) else loaded
                        val synthesized = SynthesisUtils.synthesize(
                            request.synthesis,
                            typeface,
                            font,
                            request.weight,
                            request.style
                        )
                        pair = Pair(null, synthesized)
                    } else {
                        // With no matching font at all, for example when the family's font list is
                        // empty, the fallback resolver supplies the typeface directly.
                        val typeface = fallback.invoke(request)
                        pair = Pair(null, typeface)
                    }
                    val pending = pair.first
                    val value = pair.second
                    if (pending == null) {
                        // The value is wrapped as an immediate result with true passed as the
                        // second argument.
                        result = ImmediateFontResult(value, true)
                    } else {
                        val asyncCache = listAdapter.cache
                        // The loader gets the pending list, the first value, the request, the
                        // shared cache, the completion callback and the platform loader; it is
                        // started undispatched in the adapter's scope, and the caller receives an
                        // AsyncFontResult wrapping it.
                        val loader = AsyncFontLoader(pending, value, request, asyncCache, onAsyncComplete, platformLoader)
                        listAdapter.scope.launch(
                            start = CoroutineStart.UNDISPATCHED,
                            block = SuspendTask(loader, null, 22) as suspend CoroutineScope.() -> Unit
                        )
                        result = AsyncFontResult(loader)
                    }
                }
                if (result == null) {
                    // The platform path runs only for families other than FontListFamily, because
                    // that branch always sets result. A null family or DefaultFamily gets the
                    // default typeface, and a GenericFamily gets a named one.
                    val typefaces = resolver.typefaceProvider.current as PlatformTypefaces
                    val requestFamily = request.family
                    val style = request.style
                    val weight = request.weight
                    val immediate: ImmediateFontResult? = run l6@{
                        val typeface: Typeface
                        if (requestFamily != null && requestFamily !is DefaultFamily) {
                            if (requestFamily !is GenericFamily) {
                                return@l6 null
                            }
                            typeface = typefaces.createNamed(requestFamily, weight, style)
                        } else {
                            // createDefault takes style before weight, while createNamed takes
                            // weight before style.
                            typeface = typefaces.createDefault(style, weight)
                        }
                        ImmediateFontResult(typeface, true)
                    }
                    if (immediate == null) {
                        // Any other family type reaches this point and throws
                        // IllegalStateException.
                        throw IllegalStateException("Could not load font")
                    }
                    result = immediate
                }
                return result
            }
            19 -> {
                // Case 19 stores a cacheable result under its request and removes any entry for a
                // result that cannot be cached, so a later lookup does not find an earlier result
                // for that request.
                val cache = captured as TypefaceCache
                val request = bound as FontRequest
                val fontResult = arg as FontResult
                synchronized(cache.lock as LockObject) {
                    if (fontResult.isCacheable()) {
                        val previous = (cache.entries as BoundedCache<Any?, Any?>).put(request, fontResult) as FontResult?
                    } else {
                        val previous = (cache.entries as BoundedCache<Any?, Any?>).remove(request) as FontResult?
                    }
                }
                return UnitValue.INSTANCE
            }
            20 -> {
                // Case 20 sends a recording as an attachment on the IO dispatcher. The option
                // value must hold a Boolean, or the cast fails.
                val viewModel = captured as ChatViewModel
                val option = bound as WritableValue<*>
                val recording = arg as RecordingResult
                val booleanValue = option.value as Boolean
                val flow: MutableStateFlow<ChatMessageUI?> = viewModel.selectedMessageFlow
                // The selected message is taken as the reply target and the selection is cleared
                // before the launch, so it is used for this send only.
                val replyTo = flow.value
                flow.value = null
                viewModel.viewModelScope.launch(
                    Dispatchers.IO,
                    block = SendAttachmentSuspend(recording, booleanValue, viewModel, replyTo, null) as suspend CoroutineScope.() -> Unit
                )
                return UnitValue.INSTANCE
            }
            21 -> {
                val owner = captured as LifecycleOwner
                val viewModel = bound as ChatViewModel
                arg as DisposeScope
                val observer = ViewModelLifecycleObserver(viewModel, 1)
                owner.lifecycle.addObserver(observer)
                return DisposeAction(15, owner, observer)
            }
            22 -> {
                val option = captured as ReadableValue<*>
                val viewModel = bound as ChatViewModel
                val uris = arg as List<*>
                // An empty list does nothing and leaves the selection as it is.
                if (!uris.isEmpty()) {
                    val booleanValue = option.value as Boolean
                    // At most ten attachments are sent at once.
                    for (uri in uris.take(10) as List<Uri>) {
                        // The selection is read and cleared inside the loop, so only the first URI
                        // carries the reply target. For example, with three URIs and a selected
                        // message, the first is sent as a reply and the other two with null; of
                        // twelve URIs, ten are sent.
                        val flow: MutableStateFlow<ChatMessageUI?> = viewModel.selectedMessageFlow
                        val replyTo = flow.value
                        flow.value = null
                        viewModel.viewModelScope.launch(
                            Dispatchers.IO,
                            block = SendAttachmentSuspend(viewModel, uri, booleanValue, replyTo, null) as suspend CoroutineScope.() -> Unit
                        )
                    }
                }
                return UnitValue.INSTANCE
            }
            23 -> {
                val alpha = captured as ReadableValue<*>
                val offset = bound as ReadableValue<*>
                val layer = arg as LayerScope
                // The alpha value may be any Number and is converted to Float.
                layer.setLayerAlpha((alpha.value as Number).toFloat())
                val offsetDp = (offset.value as DpValue).value
                // The dp offset is converted to pixels with the layer density; for example, 8 dp
                // at density 2.5 gives a translation of 20 pixels.
                layer.setTranslation(layer.densityHolder.getDensity() * offsetDp)
                return UnitValue.INSTANCE
            }
            24 -> {
                val onChange = captured as Callback0
                val text = bound as WritableValue<Any?>
                val newValue = arg as TextInputValue
                // fixBrokenMentions receives the previous and the new value, and its result is
                // stored before onChange runs, so the callback sees the updated text.
                text.value = MentionUtils.fixBrokenMentions(text.value as TextInputValue, newValue)
                onChange.invoke()
                return UnitValue.INSTANCE
            }
            25 -> {
                val zoom = captured as FloatValueHolder
                val offset = bound as WritableValue<Any?>
                val tapPosition = arg as OffsetValue?
                if (zoom.getFloat() > 1.5f) {
                    zoom.setFloat(1.0f)
                    offset.value = OffsetValue(0L)
                } else {
                    zoom.setFloat(2.5f)
                }
                return UnitValue.INSTANCE
            }
            26 -> {
                val onSeek = captured as OneArgFunction
                val width = bound as IntValueHolder
                val change = arg as PointerChange
                // A zero or negative width skips the callback, which avoids dividing by zero; the
                // change is consumed in either case.
                if (width.getInt() > 0) {
                    // The x coordinate is stored in the upper 32 bits of the packed position.
                    onSeek.invoke((Float.fromBits((change.position shr 32).toInt()) / width.getInt()).coerceIn(0.0f, 1.0f))
                }
                change.consume()
                return UnitValue.INSTANCE
            }
            27 -> {
                val current = captured as TextInputValue?
                val onValueChange = bound as OneArgFunction
                val newValue = arg as TextInputValue?
                if (current != newValue) {
                    onValueChange.invoke(newValue)
                }
                return UnitValue.INSTANCE
            }
            28 -> {
                val highlight = captured as HighlightState
                val path = bound as DrawPath
                val drawer = arg as ContentDrawer
                // The content is drawn first, so the path is drawn on top of it whenever either
                // highlight flag is true.
                drawer.drawContent()
                if (highlight.primaryVisible.value as Boolean || highlight.secondaryVisible.value as Boolean) {
                    DrawHelpers.drawPath(drawer, path, 0L, 0L, 0.0f, null, 126)
                }
                return UnitValue.INSTANCE
            }
            else -> {
                // The default case places items from the resolved list. A null result from
                // resolvePlacements places nothing.
                val items = captured as List<*>
                val provider = bound as ItemProvider
                val scope = arg as PlacingScope
                val placements = LazyLayoutUtils.resolvePlacements(items, provider.itemsSource as Callback0)
                if (placements != null) {
                    val size = placements.size
                    for (i in 0 until size) {
                        val pair = placements[i] as Pair<*, *>
                        val placeable = pair.first as PlaceableItem
                        // Each pair holds a placeable and an optional offset source. A missing
                        // source places the item at the packed position 0, and otherwise the
                        // source is invoked at placement time.
                        val offsetSource = pair.second as Callback0?
                        PlacingScope.placeAt(
                            scope,
                            placeable,
                            if (offsetSource != null) (offsetSource.invoke() as IntPosition).packed else 0L
                        )
                    }
                }
                return UnitValue.INSTANCE
            }
        }
    }
}
