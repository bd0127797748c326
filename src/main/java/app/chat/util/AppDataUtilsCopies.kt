package app.chat.util

import android.app.ActivityManager
import android.app.AppOpsManager
import android.content.ContentValues
import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.UserManager
import android.util.Log
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase
import app.messaging.u0_2
import com.cyvofen.govchat.core.model.SignalType
import com.cyvofen.govchat.ui.common.FileManager
import com.sylisec.omniiasec.R
import app.obratro.ObraTroKt
import h3.p0_2
import i2.d7_2
import i2.g2
import i2.x4_2
import app.ui.theme.AppColors as ColorPalette
import app.ui.theme.CornerShapes
import app.ui.theme.Dimensions
import app.ui.theme.AppTypography as TextStyles
import j1.q1_2
import j1.w0_2
import app.ralmero.DeleteResult
import app.ralmero.SecureDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import m2.y0_2
import app.messaging3.WebSocketManager
import app.chat2.ChatComponentsKt
import app.chat2.UiHelpers
import s6.StringResources
import java.io.File
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

// Library code that R8 had merged into AppDataUtils' companion, moved here unchanged. The app's own
// code calls none of it except getCloseIcon (DialogContentLambdas) and runInTransaction
// (LambdaDispatcher), whose callers go to the library instead. The file stays out of the build
// (not-built.txt). Each function copies:
//   material-icons backing fields and getters: getCloseIcon = Icons.Filled.Close,
//     getEditIcon = Icons.Outlined.Edit, getWifiOffIcon = Icons.Outlined.WifiOff
//   isScrollAtStart, getPositionOffset: compose-foundation pager/scroll position helpers
//   runInTransaction, runInTransactionWithContext, getTransactionContext: androidx.room.util.DBUtil
//     (performBlocking, performSuspending, getCoroutineContext)
//   forEachSemanticsNode: compose-ui scroll capture (visitScrollCaptureCandidates)
//   toEventBundles: an unidentified library's event list (event_type, event_timestamp)
//   registerComponent, registerContextComponent: firebase-common LibraryVersionComponent
//     (create, fromContext)
//   createWorkManager: androidx.work.impl.WorkManagerImplExtKt.createWorkManager
//   constrainSize: compose-foundation text layout's final constraints (finalConstraints)
//   showBoxContent: compose-foundation text selection's SimpleLayout
object AppDataUtilsCopies {

    @JvmField
    var iconCacheA: n3.f_2? = null

    @JvmField
    var iconCacheB: n3.f_2? = null

    @JvmField
    var iconCacheC: n3.f_2? = null

    @JvmField
    var closeIconCache: n3.f_2? = null

    @JvmField
    var iconCacheE: n3.f_2? = null

    @JvmField
    var iconCacheF: n3.f_2? = null

    @JvmField
    var iconCacheG: n3.f_2? = null

    @JvmField
    var editIconCache: n3.f_2? = null

    @JvmField
    var iconCacheI: n3.f_2? = null

    @JvmField
    var wifiOffIconCache: n3.f_2? = null

    @JvmStatic
    fun isScrollAtStart(state: n1.a0_2, reverseScrolling: Float): Boolean {
        state.l()
        // When q() is true the offset passed by the caller is used, negated, instead of the
        // offset packed in the state. Any offset that is not strictly positive counts as at
        // the start, including 0 and NaN.
        val positionOffset = if (state.q()) -reverseScrolling else getPositionOffset(state)
        return !(positionOffset > 0.0f)
    }

    @JvmStatic
    fun runInTransaction(db: k9.s_2, isReadOnly: Boolean, inTransaction: Boolean, block: Function1<*, *>): Any? {
        db.a()
        if (db.j() && !db.k() && db.i.get() != null) {
            throw IllegalStateException("Cannot access database on a different coroutine context inherited from a suspending transaction.")
        }
        return a.b_2.F(q9.c_2(db, isReadOnly, inTransaction, block, null))
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    suspend fun runInTransactionWithContext(
        db: k9.s_2,
        isReadOnly: Boolean,
        inTransaction: Boolean,
        block: Function1<*, *>
    ): Any? {
        // When j(), m() and k() all hold, the block is handed to q() together with the
        // continuation and may finish without a context switch. Otherwise it runs through
        // withContext on the context chosen by getTransactionContext.
        if (db.j() && db.m() && db.k()) {
            val connectionBlock = q9.b_2(inTransaction, isReadOnly, db, null, block, 1)
            return suspendCoroutineUninterceptedOrReturn { continuation ->
                db.q(isReadOnly, connectionBlock, continuation)
            }
        }
        val context = getTransactionContext(db, inTransaction)
        val transactionBlock = q9.c_2(null, db, isReadOnly, inTransaction, block)
        return withContext(context, transactionBlock as suspend CoroutineScope.() -> Any?)
    }

    @JvmStatic
    fun forEachSemanticsNode(node: i4.r_2, depth: Int, action: h4.h_2) {
        // The walk is iterative, using a stack that starts with room for 16 nodes. Children
        // are appended and taken from the end, so siblings are visited last to first.
        val stack = o2.e_2(arrayOfNulls<i4.r_2>(16))
        var children = node.i(false, false)
        while (true) {
            stack.d(stack.c, children)
            while (true) {
                val size = stack.c
                if (size == 0) {
                    return
                }
                val current = stack.l(size - 1) as i4.r_2
                val hidden = i4.u_2.e(current)
                val config = current.d
                val properties = config.a
                // A node that is hidden or carries the i4.v_2.i property is skipped together
                // with its whole subtree.
                if (hidden || properties.c(i4.v_2.i)) {
                    continue
                }
                val coordinator = current.d()
                    ?: throw IllegalStateException("Expected semantics node to have a coordinator.")
                val bounds = UiHelpers.p(y3.w_2.f(coordinator, true))
                // A node with zero or negative width or height is skipped with its subtree.
                if (bounds.a >= bounds.c || bounds.b >= bounds.d) {
                    continue
                }
                // A node with an action under i4.m_2.e and a range under i4.v_2.v whose b
                // value is above zero is reported at depth + 1 and walked by recursion. Its
                // children are not pushed here, so they are never visited twice.
                val scrollAction = config.a.g(i4.m_2.e) as Function2<*, *, *>?
                val scrollRange = properties.g(i4.v_2.v) as i4.k?
                if (scrollAction != null && scrollRange != null &&
                    (scrollRange.b.invoke() as Number).toFloat() > 0.0f
                ) {
                    val childDepth = depth + 1
                    action.invoke(h4.j_2(current, childDepth, bounds, coordinator))
                    forEachSemanticsNode(current, childDepth, action)
                    continue
                }
                // Any other node is passed through: its children are pushed and the outer loop
                // resumes. Those descendants keep the current depth.
                children = current.i(false, false)
                break
            }
        }
    }

    @JvmStatic
    fun toEventBundles(events: ArrayList<*>): ArrayList<Bundle> {
        val bundles = ArrayList<Bundle>()
        val size = events.size
        var index = 0
        while (index < size) {
            // Every element must be a cd.m_2, or a ClassCastException is thrown. Bundles keep
            // the input order.
            val event = events[index] as cd.m_2
            index++
            val bundle = Bundle()
            bundle.putInt("event_type", event.a)
            bundle.putLong("event_timestamp", event.b)
            bundles.add(bundle)
        }
        return bundles
    }

    @JvmStatic
    fun registerComponent(name: String, version: String): rd.c_2 {
        val libraryVersion = me.a_2(name, version)
        val builder = rd.c_2.a(me.a_2::class.java)
        builder.e = 1
        builder.f = rd.a_2(libraryVersion)
        return builder.b()
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createWorkManager(context: Context, configuration: ca.b_2): da.w_2 {
        val executorService = configuration.c
        val taskExecutor = ma.a_2(executorService)
        val applicationContext = context.applicationContext
        val serialExecutor = taskExecutor.a
        val clock = configuration.d
        // The workmanager_test_configuration resource selects a builder with a null name and
        // sets i, which becomes allowMainThreadQueries below. Otherwise the database is named
        // androidx.work.workdb and h gets an a7.j0_2 factory.
        val useTestDatabase = context.resources.getBoolean(R.bool.workmanager_test_configuration)
        val builder: k9.q_2
        if (useTestDatabase) {
            builder = k9.q_2(applicationContext, null)
            builder.i = true
        } else {
            if ("androidx.work.workdb".isBlank()) {
                throw IllegalArgumentException(
                    "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
                )
            }
            builder = k9.q_2(applicationContext, "androidx.work.workdb")
            builder.h = a7.j0_2(applicationContext, 8)
        }
        builder.f = serialExecutor
        val cleanupCallback = da.a_2(clock)
        val callbacks = builder.d
        callbacks.add(cleanupCallback)
        builder.a(da.c_2.h)
        builder.a(da.f_2(applicationContext, 2, 3))
        builder.a(da.c_2.i)
        builder.a(da.c_2.j)
        builder.a(da.f_2(applicationContext, 5, 6))
        builder.a(da.c_2.k)
        builder.a(da.c_2.l)
        builder.a(da.c_2.m)
        builder.a(da.f_2(applicationContext))
        builder.a(da.f_2(applicationContext, 10, 11))
        builder.a(da.c_2.d)
        builder.a(da.c_2.e)
        builder.a(da.c_2.f)
        builder.a(da.c_2.g)
        builder.a(da.f_2(applicationContext, 21, 22))
        builder.p = false
        builder.q = true
        builder.r = true
        // If neither executor is set, r.a_2.c is used for both; if only one is set, it is
        // copied to the other.
        val currentQueryExecutor = builder.f
        if (currentQueryExecutor == null && builder.g == null) {
            val ioExecutor = r.a_2.c
            builder.g = ioExecutor
            builder.f = ioExecutor
        } else if (currentQueryExecutor != null && builder.g == null) {
            builder.g = currentQueryExecutor
        } else if (currentQueryExecutor == null) {
            builder.f = builder.g
        }
        val migrationVersions = builder.n
        val migrationsNotRequiredFrom = builder.m
        // A version listed in n must not also appear in m. The exception names the conflicting
        // version.
        if (!migrationVersions.isEmpty()) {
            for (version in migrationVersions) {
                val intValue = (version as Number).toInt()
                if (migrationsNotRequiredFrom.contains(intValue)) {
                    throw IllegalArgumentException(
                        "Inconsistency detected. A Migration was supplied to addMigration() that has a start or end version equal to a start version supplied to fallbackToDestructiveMigrationFrom(). Start version is: $intValue"
                    )
                }
            }
        }
        val configuredFactory = builder.h
        val openHelperFactory: androidx.sqlite.db.a_2 = configuredFactory ?: w9.h_2()
        if (builder.k > 0L) {
            if (builder.c != null) {
                throw IllegalArgumentException("Required value was null.")
            }
            throw IllegalArgumentException("Cannot create auto-closing database for an in-memory database.")
        }
        val allowMainThreadQueries = builder.i
        var journalMode = builder.j
        val builderContext = builder.b
        // AUTOMATIC resolves to write-ahead logging unless the device reports low RAM or no
        // ActivityManager is available, in which case TRUNCATE is used.
        if (journalMode == k9.r_2.AUTOMATIC) {
            val activityManager = builderContext.getSystemService("activity") as? ActivityManager
            journalMode = if (activityManager != null && !activityManager.isLowRamDevice) {
                k9.r_2.WRITE_AHEAD_LOGGING
            } else {
                k9.r_2.TRUNCATE
            }
        }
        val queryExecutor = builder.f ?: throw IllegalArgumentException("Required value was null.")
        val transactionExecutor = builder.g ?: throw IllegalArgumentException("Required value was null.")
        val configurationRoom = k9.b_2(
            builderContext, builder.c, openHelperFactory, builder.l, callbacks, allowMainThreadQueries,
            journalMode, queryExecutor, transactionExecutor, null, builder.p, builder.q, migrationsNotRequiredFrom,
            null, null, null, builder.e, builder.o, builder.r, null, null
        )
        configurationRoom.v = builder.s

        // Locate the generated "<Database>_Impl" class
        val databaseClass = oc.a_2.u(builder.a)
        // The implementation class is found by name: the package is stripped, remaining dots
        // become underscores and "_Impl" is appended. For com.example.Outer.Db this loads
        // com.example.Outer_Db_Impl through the database class's own class loader.
        val databasePackage = databaseClass.getPackage()
        val packageName = databasePackage?.name ?: ""
        var canonicalName = databaseClass.canonicalName!!
        if (packageName.length != 0) {
            canonicalName = canonicalName.substring(packageName.length + 1)
        }
        val implName = canonicalName.replace('.', '_') + "_Impl"
        val impl = try {
            val implClass = Class.forName(
                if (packageName.length == 0) implName else "$packageName.$implName",
                true,
                databaseClass.classLoader
            )
            // The implementation needs a no-argument constructor. Lookup, access and
            // instantiation failures are rethrown as RuntimeException naming the class.
            implClass.getDeclaredConstructor().newInstance()
        } catch (e: ClassNotFoundException) {
            throw RuntimeException(
                "Cannot find implementation for ${databaseClass.canonicalName}. $implName does not exist. Is Room annotation processor correctly configured?",
                e
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Cannot access the constructor ${databaseClass.canonicalName}", e)
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to create an instance of ${databaseClass.canonicalName}", e)
        }

        val database = impl as k9.s_2
        database.k = configurationRoom.v
        val openDelegate: a6.g_2? = try {
            database.e() as a6.g_2
        } catch (e: NotImplementedError) {
            null
        }
        if (openDelegate == null) {
            k9.p_2(configurationRoom, hi.g_2(database))
            throw NullPointerException()
        }
        database.e = k9.p_2(configurationRoom, openDelegate)
        database.f = database.d()

        val autoMigrationSpecs = LinkedHashMap<Any?, Any?>()
        val requiredSpecs = database.h()
        val requiredSize = requiredSpecs.size
        val usedSpecs = BooleanArray(requiredSize)
        val providedSpecs = configurationRoom.r
        // Each required auto migration spec must match a provided instance. The search runs
        // from the end, so the last matching instance wins.
        for (requiredSpec in requiredSpecs) {
            val specClass = requiredSpec as nk.c_2
            var matchIndex = providedSpecs.size - 1
            while (matchIndex >= 0) {
                if ((specClass as kotlin.jvm.internal.f_2).d(providedSpecs[matchIndex])) {
                    usedSpecs[matchIndex] = true
                    break
                }
                matchIndex--
            }
            if (matchIndex < 0) {
                throw IllegalArgumentException(
                    "A required auto migration spec (" + (specClass as kotlin.jvm.internal.f_2).b() +
                        ") is missing in the database configuration."
                )
            }
            autoMigrationSpecs[specClass] = providedSpecs[matchIndex]
        }
        // A provided spec that matched nothing, or any spec beyond the required count, is
        // rejected.
        var providedIndex = providedSpecs.size - 1
        while (providedIndex >= 0) {
            if (providedIndex >= requiredSize || !usedSpecs[providedIndex]) {
                throw IllegalArgumentException(
                    "Unexpected auto migration specs found. Annotate AutoMigrationSpec implementation with @ProvidedAutoMigrationSpec annotation or remove this spec from the builder."
                )
            }
            providedIndex--
        }
        for (migration in database.c(autoMigrationSpecs) as List<o9.a_2>) {
            val startVersion = migration.a
            val endVersion = migration.b
            val migrationContainer = configurationRoom.d
            val migrationsByStart = migrationContainer.a_3
            // An auto migration is added only when nothing is registered yet for the same
            // start and end versions, so one supplied through the builder takes precedence.
            val containsKey = if (migrationsByStart.containsKey(startVersion)) {
                val targets = (migrationsByStart[startVersion] as Map<*, *>?) ?: emptyMap<Any?, Any?>()
                targets.containsKey(endVersion)
            } else {
                false
            }
            if (!containsKey) {
                migrationContainer.a(migration)
            }
        }

        val requiredConverters = database.i()
        val usedConverters = BooleanArray(requiredConverters.size)
        val providedConverters = configurationRoom.q
        // Every converter a DAO requires must be among the provided converters, and the match
        // is stored in j under the required class. Every provided converter must also have
        // been used.
        for (entry in requiredConverters.entries) {
            val daoClass = entry.key as nk.c_2
            for (converterClass in entry.value as List<nk.c_2>) {
                var matchIndex = providedConverters.size - 1
                while (matchIndex >= 0) {
                    if ((converterClass as kotlin.jvm.internal.f_2).d(providedConverters[matchIndex])) {
                        usedConverters[matchIndex] = true
                        break
                    }
                    matchIndex--
                }
                if (matchIndex < 0) {
                    throw IllegalArgumentException(
                        "A required type converter (" + (converterClass as kotlin.jvm.internal.f_2).b() + ") for " +
                            (daoClass as kotlin.jvm.internal.f_2).b() + " is missing in the database configuration."
                    )
                }
                val converter = providedConverters[matchIndex]
                database.j.put(converterClass, converter)
            }
        }
        var converterIndex = providedConverters.size - 1
        while (converterIndex >= 0) {
            if (!usedConverters[converterIndex]) {
                throw IllegalArgumentException(
                    "Unexpected type converter " + providedConverters[converterIndex] +
                        ". Annotate TypeConverter class with @ProvidedTypeConverter annotation or remove this converter from the builder."
                )
            }
            converterIndex--
        }

        database.c = configurationRoom.h
        database.d = k9.v_2(configurationRoom.i, 0)
        // a_3 runs on c under a SupervisorJob, so one failing child does not cancel the
        // others. b extends that context with a dispatcher over d.
        val scope = CoroutineScope(database.c.asCoroutineDispatcher() + SupervisorJob())
        database.a_3 = scope
        database.b = scope.coroutineContext + database.d.asCoroutineDispatcher()
        database.h = configurationRoom.f

        var openHelper: SupportSQLiteOpenHelper? = database.e.g()
        while (openHelper != null && openHelper !is p9.b_2) {
            openHelper = if (openHelper is k9.c_2) openHelper.getDelegate() else null
        }
        val unwrappedOpenHelper = openHelper as p9.b_2?
        var secondaryHelper: SupportSQLiteOpenHelper? = database.e.g()
        while (secondaryHelper != null && secondaryHelper !is p9.a_2) {
            secondaryHelper = if (secondaryHelper is k9.c_2) secondaryHelper.getDelegate() else null
        }
        val unwrappedSecondaryHelper = secondaryHelper as p9.a_2?

        val workDatabase = database as WorkDatabase
        // Trackers, processor and schedulers all get the application context, not the caller's
        // context.
        val trackersContext = context.applicationContext
        val trackers = ia.j_2(trackersContext, taskExecutor)
        val processor = da.e_2(context.applicationContext, configuration, taskExecutor, workDatabase)
        val schedulers = da.x_2.a.a(context, configuration, taskExecutor, workDatabase, trackers, processor) as List<*>
        return da.w_2(
            context.applicationContext, configuration, taskExecutor, workDatabase, schedulers, processor, trackers
        )
    }

    @JvmStatic
    fun getPositionOffset(state: n1.a0_2): Float {
        // p() packs two float bit patterns into one Long. The high 32 bits are read for
        // Horizontal and the low 32 bits otherwise. Example: 0x3F800000_40000000 gives 1.0
        // horizontally and 2.0 otherwise.
        val packedPosition = state.p()
        return if (state.l().e == f1.m1_2.Horizontal) {
            Float.fromBits((packedPosition shr 32).toInt())
        } else {
            Float.fromBits((packedPosition and 0xffffffffL).toInt())
        }
    }

    @JvmStatic
    fun constrainSize(maxIntrinsicWidth: Float, overflow: Int, constraints: Long, softWrap: Boolean): Long {
        // Width is unbounded (Int.MAX_VALUE) when the text neither soft-wraps nor uses
        // overflow 2, 4 or 5, or when x4.a_2.d(constraints) is false. Otherwise the limit
        // comes from x4.a_2.h(constraints).
        val maxWidth = if ((!softWrap && overflow != 2 && overflow != 4 && overflow != 5) ||
            !x4.a_2.d(constraints)
        ) {
            Int.MAX_VALUE
        } else {
            x4.a_2.h(constraints)
        }
        val minWidth = x4.a_2.j(constraints)
        return ChatComponentsKt.w(
            0,
            if (minWidth != maxWidth) {
                ObraTroKt.v(r1.s_2.o(maxIntrinsicWidth), x4.a_2.j(constraints), maxWidth)
            } else {
                maxWidth
            },
            0,
            x4.a_2.g(constraints)
        )
    }

    @JvmStatic
    fun registerContextComponent(name: String, extractor: ib.p_2): rd.c_2 {
        val builder = rd.c_2.a(me.a_2::class.java)
        builder.e = 1
        builder.a(rd.i.a(Context::class.java))
        builder.f = bm.a_2(15, name, extractor)
        return builder.b()
    }

    @JvmStatic
    fun getCloseIcon(): n3.f_2 {
        // The icon is built on first use and kept in closeIconCache, so later calls return the
        // same instance. Path coordinates lie in the 24 by 24 viewport declared on the
        // builder.
        closeIconCache?.let { return it }
        val builder = n3.e_2("Filled.Close", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = p0_2(h3.s_2.b)
        val path = ga.k()
        path.h(19.0f, 6.41f)
        path.f(17.59f, 5.0f)
        path.f(12.0f, 10.59f)
        path.f(6.41f, 5.0f)
        path.f(5.0f, 6.41f)
        path.f(10.59f, 12.0f)
        path.f(5.0f, 17.59f)
        path.f(6.41f, 19.0f)
        path.f(12.0f, 13.41f)
        path.f(17.59f, 19.0f)
        path.f(19.0f, 17.59f)
        path.f(13.41f, 12.0f)
        path.a()
        n3.e_2.a(builder, path.a, fill)
        val icon = builder.b()
        closeIconCache = icon
        return icon
    }

    @JvmStatic
    suspend fun getTransactionContext(db: k9.s_2, inTransaction: Boolean): CoroutineContext {
        // Only a call with inTransaction set while j() is true gets b. createWorkManager
        // builds b from the a_3 scope plus a dispatcher over d. Every other call uses a_3's
        // context.
        if (db.j()) {
            coroutineContext[k9.u_2.a]
            if (inTransaction) {
                return db.b
            }
        }
        return db.a_3.coroutineContext
    }

    @JvmStatic
    fun getEditIcon(): n3.f_2 {
        // The icon is built once and cached in editIconCache; coordinates use the same 24 by
        // 24 viewport.
        editIconCache?.let { return it }
        val builder = n3.e_2("Outlined.Edit", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = p0_2(h3.s_2.b)
        val path = ga.k()
        path.h(14.06f, 9.02f)
        path.g(0.92f, 0.92f)
        path.f(5.92f, 19.0f)
        path.f(5.0f, 19.0f)
        path.m(-0.92f)
        path.g(9.06f, -9.06f)
        path.h(17.66f, 3.0f)
        path.c(-0.25f, 0.0f, -0.51f, 0.1f, -0.7f, 0.29f)
        path.g(-1.83f, 1.83f)
        path.g(3.75f, 3.75f)
        path.g(1.83f, -1.83f)
        path.c(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
        path.g(-2.34f, -2.34f)
        path.c(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f)
        path.a()
        path.h(14.06f, 6.19f)
        path.f(3.0f, 17.25f)
        path.f(3.0f, 21.0f)
        path.e(3.75f)
        path.f(17.81f, 9.94f)
        path.g(-3.75f, -3.75f)
        path.a()
        n3.e_2.a(builder, path.a, fill)
        val icon = builder.b()
        editIconCache = icon
        return icon
    }

    @JvmStatic
    fun getWifiOffIcon(): n3.f_2 {
        // The icon is built once and cached in wifiOffIconCache; coordinates use the same 24
        // by 24 viewport.
        wifiOffIconCache?.let { return it }
        val builder = n3.e_2("Outlined.WifiOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
        val fill = p0_2(h3.s_2.b)
        val path = ga.k()
        path.h(21.0f, 11.0f)
        path.g(2.0f, -2.0f)
        path.c(-3.73f, -3.73f, -8.87f, -5.15f, -13.7f, -4.31f)
        path.g(2.58f, 2.58f)
        path.c(3.3f, -0.02f, 6.61f, 1.22f, 9.12f, 3.73f)
        path.a()
        path.h(19.0f, 13.0f)
        path.c(-1.08f, -1.08f, -2.36f, -1.85f, -3.72f, -2.33f)
        path.g(3.02f, 3.02f)
        path.g(0.7f, -0.69f)
        path.a()
        path.h(9.0f, 17.0f)
        path.g(3.0f, 3.0f)
        path.g(3.0f, -3.0f)
        path.c(-1.65f, -1.66f, -4.34f, -1.66f, -6.0f, 0.0f)
        path.a()
        path.h(3.41f, 1.64f)
        path.f(2.0f, 3.05f)
        path.f(5.05f, 6.1f)
        path.b(3.59f, 6.83f, 2.22f, 7.79f, 1.0f, 9.0f)
        path.g(2.0f, 2.0f)
        path.c(1.23f, -1.23f, 2.65f, -2.16f, 4.17f, -2.78f)
        path.g(2.24f, 2.24f)
        path.b(7.79f, 10.89f, 6.27f, 11.74f, 5.0f, 13.0f)
        path.g(2.0f, 2.0f)
        path.c(1.35f, -1.35f, 3.11f, -2.04f, 4.89f, -2.06f)
        path.g(7.08f, 7.08f)
        path.g(1.41f, -1.41f)
        path.f(3.41f, 1.64f)
        path.a()
        n3.e_2.a(builder, path.a, fill)
        val icon = builder.b()
        wifiOffIconCache = icon
        return icon
    }

    @JvmStatic
    fun showBoxContent(modifier: a3.s_2, content: u2.e_2, composer: m2.r_2, changed: Int) {
        composer.d0(-1854833411)
        val dirty = (if (composer.f(modifier)) 4 else 2) or changed
        if (composer.S(dirty and 1, (dirty and 0x13) != 18)) {
            var policySlot = composer.P()
            if (policySlot == m2.m_2.a) {
                policySlot = c2.w0_2.a
                composer.m0(policySlot)
            }
            val measurePolicy = policySlot as y3.n0_2
            val keyHash = java.lang.Long.hashCode(composer.T)
            val locals = composer.l()
            val materialized = a3.a_2.c(modifier, composer)
            val nodeFactory = a4.f_2.b
            composer.f0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.p0()
            }
            m2.s_2.z(a4.f_2.e, measurePolicy, composer)
            m2.s_2.z(a4.f_2.d, locals, composer)
            m2.s_2.p(composer, keyHash, a4.f_2.f)
            m2.s_2.v(composer, a4.f_2.g)
            m2.s_2.z(a4.f_2.c, materialized, composer)
            content.invoke(composer, 6)
            composer.p(true)
        } else {
            composer.V()
        }
        val scope = composer.t()
        if (scope != null) {
            scope.d = bi.b_2(modifier, content, changed, 3)
        }
    }
}
