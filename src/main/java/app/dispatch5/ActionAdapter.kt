/*
 * Lets one captured object answer many library callback interfaces. Each override casts target to
 * the type it needs, and kind picks the branch wherever an override has more than one. No state is
 * kept beyond these two fields. The work covers SQLite cleanup, pushing changed values to
 * callbacks, capture-session futures, time scaling and forwarding to libsignal helpers.
 */
package app.dispatch5

import app.compose.l_2
import android.database.sqlite.SQLiteDatabase
import android.view.View
import androidx.credentials.playservices.HiddenActivity
import androidx.lifecycle.g0_2
import c5.j_2
import com.google.android.gms.tasks.OnSuccessListener
import g0.l0_2
import g0.m0
import g0.v0_2
import g0.w0_2
import j0.i
import java.io.InputStream
import java.time.Instant
import java.util.Objects
import org.signal.libsignal.internal.FilterExceptions
import org.signal.libsignal.media.WebpSanitizer
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord
import org.signal.libsignal.protocol.state.SessionRecord
import org.signal.libsignal.sgxsession.SgxClient
import org.signal.libsignal.usernames.Username
import q5.m_2
import q5.p1_2
import r6.e0_2
import r6.n0_2
import r6.y0_2
import t8.b0_2
import u6.k
import u6.t_2
import v6.s_2
import y6.v_2

/**
 * Regroupe plusieurs rappels de bibliothèques en une seule classe.
 * kind choisit le comportement, target porte l'objet capturé.
 */
class ActionAdapter(
    val target: Any,
    val kind: Int,
) : qb.b_2,
    FilterExceptions.ThrowingNativeOperation,
    FilterExceptions.ThrowingNativeVoidOperation,
    m7.g_2,
    FilterExceptions.ThrowingLongFunction,
    j0.a_2,
    t.a_2,
    m_2,
    s_2,
    j_2,
    OnSuccessListener<Any?>,
    g0_2,
    v0_2,
    k {

    /**
     * Stores the surface list as target with kind 23, so apply(input) takes its surface-checking
     * branch.
     */
    constructor(session: x.s0_2, surfaces: ArrayList<*>) : this(surfaces, 23)

    /**
     * A non-null result of reader.e() goes to the m of control.e. An IllegalStateException is
     * caught and its message handed to a.b_2.n with a tag, so the exception never reaches the
     * caller.
     */
    override fun a(reader: w0_2) {
        val control = target as cc.b_2
        try {
            val image: e0.s0_2? = reader.e()
            if (image != null) {
                (control.e as l_2).m(image)
                return
            }
            return
        } catch (exception: IllegalStateException) {
            a.b_2.n("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + exception.message)
            return
        }
    }

    override fun b(timeUs: Long, data: t_2) {
        // Kind 12 uses m7.b_2.d and every other kind uses m7.b_2.e, both with the same arguments.
        when (kind) {
            12 -> {
                m7.b_2.d(timeUs, data, (target as b0_2).c)
            }
            else -> {
                m7.b_2.e(timeUs, data, (target as b0_2).c)
            }
        }
    }

    override fun c(view: View, insets: p1_2): p1_2 {
        val monitor = target as t5.g_2
        val ps = monitor.b
        val impl = insets.a
        val d_1 = h5.b_2.b(impl.g(519), impl.g(64))
        val e_1 = h5.b_2.b(impl.h(519), impl.h(64))
        // Callbacks are touched only when either new value differs from the pair that monitor
        // stored last. In that case each callback in ps, walked from the last index to the first,
        // gets both values before its c() runs. The insets are returned unchanged either way.
        if (d_1 != monitor.c || e_1 != monitor.d) {
            monitor.c = d_1
            monitor.d = e_1
            for (index in ps.size - 1 downTo 0) {
                val callback = ps[index] as t5.c_2
                callback.c = d_1
                callback.d = e_1
                callback.c()
            }
        }
        return insets
    }

    fun d() {
        val listener = target as hk.e_2
        // h is replaced by a new list rather than edited in place, so a list read earlier keeps
        // its contents; an absent listener still produces a fresh copy.
        synchronized(y2.l_2.c) {
            // Retire la première occurrence de l'écouteur.
            y2.l_2.h = (y2.l_2.h as Iterable<*>) - listener
        }
    }

    override fun execute(): Any? {
        when (kind) {
            // Counts rows older than cutoff (store.b.f() minus store.d.d) per transport_name,
            // passes each count to store.F with MESSAGE_TOO_OLD, then deletes those rows, all in
            // one transaction. For example, two old rows for one transport and one for another
            // give store.F calls with 2 and 1 and a result of 3.
            0 -> {
                val store = target as pb.g_2
                val cutoff = store.b.f() - store.d.d
                val database: SQLiteDatabase = store.f()
                database.beginTransaction()
                val deleted: Int
                try {
                    val args = arrayOf(cutoff.toString())
                    val cursor = database.rawQuery(
                        "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                        args
                    )
                    try {
                        while (cursor.moveToNext()) {
                            val count = cursor.getInt(0)
                            val transportName = cursor.getString(1)
                            store.F(count, lb.c_2.MESSAGE_TOO_OLD, transportName)
                        }
                    } finally {
                        cursor.close()
                    }
                    // The delete uses the same condition and argument as the count; if anything
                    // throws first, endTransaction runs without setTransactionSuccessful and rolls
                    // back.
                    deleted = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            // Clears log_event_dropped and stamps store.b.f() as last_metrics_upload_ms; both
            // statements commit together or not at all.
            1 -> {
                val store = (target as ob.h_2).i as pb.g_2
                val database: SQLiteDatabase = store.f()
                database.beginTransaction()
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.b.f())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                // Each ib.i returned by store.D(kl.a_2(21)) goes to the K of task.d with 1 and
                // false.
                val task = target as ke.t_2
                @Suppress("UNCHECKED_CAST")
                for (eventContext in (task.c as pb.g_2).D(kl.a_2(21)) as Iterable<ib.i>) {
                    (task.d as l_2).K(eventContext, 1, false)
                }
                return null
            }
        }
    }

    override fun invoke(listener: Any?) {
        // Kinds 26, 27 and 28 call u, t and l with target; any other kind passes the a.G0 of
        // target to u.
        when (kind) {
            26 -> {
                (listener as n0_2).u(target as e0_2)
            }
            27 -> {
                (listener as n0_2).t(target as y0_2)
            }
            28 -> {
                (listener as n0_2).l(target as t6.c_2)
            }
            else -> {
                (listener as n0_2).u((target as v_2).a.G0)
            }
        }
    }

    override fun t(completer: c5.i): Any {
        // Kind 14 stores the completer in the k of target, and any other kind posts a ke.n task to
        // session.c; each branch returns a fixed label.
        when (kind) {
            14 -> {
                (target as u0.t_2).k.set(completer)
                return "textureViewImpl_waitForNextFrame"
            }
            else -> {
                val session = target as x.f_2
                session.c.execute(ke.n(27, session, completer))
                return "updateSessionConfigAsync"
            }
        }
    }

    override fun v(value: Any?) {
        (target as x.s_2).j(value)
    }

    override fun apply(value: Long): Any? {
        return SessionRecord.L(target as Instant, value)
    }

    override fun run_2(): Any? {
        return when (kind) {
            3 -> SenderKeyRecord.s(target as SenderKeyRecord)
            8 -> SgxClient.f(target as SgxClient)
            else -> Username.b(target as Username.UsernameLink)
        }
    }

    override fun apply(input: Any?): id.d_2 {
        when (kind) {
            9 -> {
                return (target as t0.d_2).invoke(input) as id.d_2
            }
            else -> {
                val surfaces = target as ArrayList<*>
                val list = input as List<*>
                Objects.toString(list)
                a.b_2.x(3, "SyncCaptureSessionBase")
                val future: id.d_2
                // Input entries map to surfaces by position: for [s0, null, s2], the surface at
                // index 1 goes into the "Surface closed" error. An empty list goes to j0.k with an
                // IllegalArgumentException, and only a list without nulls reaches i.c.
                if (list.isEmpty()) {
                    future = j0.k(IllegalArgumentException("Unable to open capture session without surfaces"), 1)
                } else if (list.contains(null)) {
                    future = j0.k(l0_2("Surface closed", surfaces[list.indexOf(null)] as m0), 1)
                } else {
                    future = i.c(list)
                }
                return future
            }
        }
    }

    override fun apply_2(input: Any?): Any? {
        // Works like kind 9 of apply, but any result other than a t0.e_2 throws
        // ClassCastException.
        return (target as t0.d_2).invoke(input) as t0.e_2
    }

    override fun e(timeUs: Long): Long {
        val seekTable = target as m7.t_2
        // Multiplying before dividing truncates only once: timeUs 2,500,000 with e 100 gives 250,
        // which is passed to u6.g0_2.h with bounds 0 and j - 1.
        return u6.g0_2.h(timeUs * seekTable.e / 1000000L, 0L, seekTable.j - 1L)
    }

    override fun onSuccess(result: Any?) {
        val callback = target as w5.b_2
        // Every kind does the same thing: it reads HiddenActivity.c, then invokes callback with
        // result.
        when (kind) {
            16 -> {
                HiddenActivity.c
                callback.invoke(result)
            }
            17 -> {
                HiddenActivity.c
                callback.invoke(result)
            }
            18 -> {
                HiddenActivity.c
                callback.invoke(result)
            }
            else -> {
                HiddenActivity.c
                callback.invoke(result)
            }
        }
    }

    override fun run() {
        WebpSanitizer.a(target as InputStream)
    }
}
