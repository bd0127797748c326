/*
 * Bundles ten small coroutine bodies in one SuspendLambda class, chosen by taskId. invoke calls
 * create to get a fresh instance with the same taskId, then runs its invokeSuspend with Unit. No
 * branch returns the suspension marker, so each body runs to completion in that single call. Task
 * 0 yields the current thread's Choreographer and tasks 1 to 3 do nothing. Tasks 4 and 5 delete
 * database rows older than fourteen days, task 6 switches the call camera, task 7 clears
 * CallE2EEKeyManager, task 8 sets AppHelpers.enabled, and any other id locks the session.
 */
package app.messaging;

import android.util.Log;
import android.view.Choreographer;

import java.util.Objects;

import kotlin.Unit;
import app.callbacks.ValueUtils;
import app.calls.AppHelpers;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import androidx.compose.foundation.gestures.ScrollScope;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;
import app.call.manager.LiveKitSessionManager;
import livekit.org.webrtc.CameraVideoCapturer;
import livekit.org.webrtc.VideoCapturer;
import net.zetetic.database.sqlcipher.SQLiteDatabase;
import com.cyvofen.govchat.security.protocol.CallE2EEKeyManager;
import io.livekit.android.room.participant.LocalParticipant;
import io.livekit.android.room.Room;
import app.ralmero.MessageDao;
import app.ralmero.SecureDatabase;
import app.security3.SessionManager;
import okio.Sink;
import kotlin.ResultKt;
import io.livekit.android.room.track.LocalVideoTrack;
import io.livekit.android.room.track.Track;

import io.livekit.android.room.track.TrackPublication;

public final class MaintenanceJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Selects which body invoke, create and invokeSuspend run. Values outside 0 to 8 all take the
     * default branch, which locks the session.
     */
    public final int taskId;

    /**
     * The first argument goes to SuspendLambda as the arity, and create always passes 2. The third
     * argument becomes taskId.
     */
    public MaintenanceJob(int i, Continuation continuation, int i10) {
        super(i, continuation);
        this.taskId = i10;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only task 0 returns what invokeSuspend produced, which is the Choreographer; every other
        // branch discards that result and returns Unit. The casts differ by branch, so passing the
        // wrong kind of receiver throws ClassCastException.
        switch (this.taskId) {
            case 0:
                return ((MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                MaintenanceJob maintenanceJob = (MaintenanceJob) create((ScrollScope) obj, (Continuation) obj2);
                Unit unit = Unit.INSTANCE;
                maintenanceJob.invokeSuspend(unit);
                return unit;
            case 2:
                MaintenanceJob maintenanceJob2 = (MaintenanceJob) create((Flow) obj, (Continuation) obj2);
                Unit unit2 = Unit.INSTANCE;
                maintenanceJob2.invokeSuspend(unit2);
                return unit2;
            case 3:
                MaintenanceJob maintenanceJob3 = (MaintenanceJob) create((Sink) obj, (Continuation) obj2);
                Unit unit3 = Unit.INSTANCE;
                maintenanceJob3.invokeSuspend(unit3);
                return unit3;
            case 4:
                MaintenanceJob maintenanceJob4 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit4 = Unit.INSTANCE;
                maintenanceJob4.invokeSuspend(unit4);
                return unit4;
            case 5:
                MaintenanceJob maintenanceJob5 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit5 = Unit.INSTANCE;
                maintenanceJob5.invokeSuspend(unit5);
                return unit5;
            case 6:
                MaintenanceJob maintenanceJob6 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit6 = Unit.INSTANCE;
                maintenanceJob6.invokeSuspend(unit6);
                return unit6;
            case 7:
                MaintenanceJob maintenanceJob7 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit7 = Unit.INSTANCE;
                maintenanceJob7.invokeSuspend(unit7);
                return unit7;
            case 8:
                MaintenanceJob maintenanceJob8 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit8 = Unit.INSTANCE;
                maintenanceJob8.invokeSuspend(unit8);
                return unit8;
            default:
                MaintenanceJob maintenanceJob9 = (MaintenanceJob) create((CoroutineScope) obj, (Continuation) obj2);
                Unit unit9 = Unit.INSTANCE;
                maintenanceJob9.invokeSuspend(unit9);
                return unit9;
        }
    }

    @Override // app.coroutine.base.SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        // The receiver object is ignored, and only the continuation is carried into the copy. The
        // default branch builds taskId 9 whatever the original id was, and 9 still lands in the
        // default branch of the other two switches.
        switch (this.taskId) {
            case 0:
                return new MaintenanceJob(2, continuation, 0);
            case 1:
                return new MaintenanceJob(2, continuation, 1);
            case 2:
                return new MaintenanceJob(2, continuation, 2);
            case 3:
                return new MaintenanceJob(2, continuation, 3);
            case 4:
                return new MaintenanceJob(2, continuation, 4);
            case 5:
                return new MaintenanceJob(2, continuation, 5);
            case 6:
                return new MaintenanceJob(2, continuation, 6);
            case 7:
                return new MaintenanceJob(2, continuation, 7);
            case 8:
                return new MaintenanceJob(2, continuation, 8);
            default:
                return new MaintenanceJob(2, continuation, 9);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Each branch first calls throwOnFailure, so a failed Result passed in is rethrown before
        // any work starts. The COROUTINE_SUSPENDED locals are never returned, so no branch
        // suspends.
        int i = this.taskId;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return Choreographer.getInstance();
            case 1:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return unit;
            case 2:
                CoroutineSingletons coroutineSingletons3 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return unit;
            case 3:
                CoroutineSingletons coroutineSingletons4 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return unit;
            case 4:
                CoroutineSingletons coroutineSingletons5 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                CoroutineScope coroutineScope = SessionManager.scope;
                // The purge runs only while SecureDatabase reports open; otherwise the task just
                // returns Unit.
                if (SecureDatabase.isOpen()) {
                    // Entries older than 14 days are purged
                    long jCurrentTimeMillis = System.currentTimeMillis() - 1209600000L;
                    kotlinx.coroutines.flow.SharedFlow statusUpdates = MessageDao.INSTANCE.getStatusUpdatesFlow();
                    SQLiteDatabase database = SecureDatabase.getDatabase();
                    int deleted = 0;
                    if (database != null) {
                        // Rows whose timestamp is below now minus 1,209,600,000 ms (14 × 24 ×
                        // 3,600,000) are deleted. The cutoff is bound as a query argument rather
                        // than written into the SQL text.
                        String[] strArr = {String.valueOf(jCurrentTimeMillis)};
                        try {
                            int iDelete = database.delete("pending_decryption", "timestamp < ?", strArr);
                            if (iDelete > 0) {
                                Log.i("MessageDAO", "Nettoyage Stash : " + iDelete + " messages expir\u00e9s supprim\u00e9s");
                            }
                            // deleted stays 0 when the database is null or the delete throws, so
                            // the second log line appears only after at least one row was actually
                            // removed.
                            deleted = iDelete;
                        } catch (Exception e) {
                            Log.e("MessageDAO", "Erreur nettoyage stash", e);
                        }
                    }
                    if (deleted > 0) {
                        Log.i("MessageRepository", "Nettoyage termin\u00e9 : " + deleted + " messages supprim\u00e9s.");
                    }
                }
                return unit;
            case 5:
                CoroutineSingletons coroutineSingletons6 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                long jCurrentTimeMillis2 = System.currentTimeMillis();
                SQLiteDatabase database2 = SecureDatabase.getDatabase();
                if (database2 != null) {
                    // Applies the same fourteen-day cutoff as task 4, but to
                    // message_send_log.created_at. Unlike task 4 it does not check isOpen first,
                    // and it logs only when the delete throws.
                    String[] strArr2 = {String.valueOf(jCurrentTimeMillis2 - 1209600000L)};
                    try {
                        database2.delete("message_send_log", "created_at < ?", strArr2);
                    } catch (Exception e2) {
                        Log.e("MessageSendLog", "\u00c9chec purge du journal des envois", e2);
                    }
                }
                return unit;
            case 6:
                CoroutineSingletons coroutineSingletons7 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // Each link in the chain (session, local participant, camera publication, its
                // track) is checked for null, and the task does nothing if any link is missing. An
                // exception anywhere in the chain is caught and logged, and the task still returns
                // Unit.
                try {
                    Room callSession = LiveKitSessionManager.session;
                    if (callSession != null) {
                        LocalParticipant localParticipant = callSession.getLocalParticipant();
                        if (localParticipant != null) {
                            TrackPublication trackPublication = localParticipant.getTrackPublication(Track.Source.CAMERA);
                            if (trackPublication != null) {
                                Track participantError = trackPublication.getTrack();
                                // A camera track that is not a LocalVideoTrack is treated the same
                                // as no track.
                                LocalVideoTrack cameraTrack = participantError instanceof LocalVideoTrack ? (LocalVideoTrack) participantError : null;
                                if (cameraTrack != null) {
                                    VideoCapturer capturer = cameraTrack.getCapturer();
                                    if (capturer instanceof CameraVideoCapturer) {
                                        ((CameraVideoCapturer) capturer).switchCamera(null);
                                        MutableStateFlow stateFlow = LiveKitSessionManager.videoEnabledSource;
                                        stateFlow.setValue(!((Boolean) stateFlow.getValue()));
                                        Objects.toString(stateFlow.getValue());
                                    } else {
                                        // When the capturer is of another type, the camera and the
                                        // flag are both left unchanged.
                                        Log.w("LiveKitSession", "Capturer n'est pas un CameraVideoCapturer: " + capturer.getClass().getName());
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e3) {
                    Log.e("LiveKitSession", "Erreur switchCamera: " + e3.getMessage(), e3);
                }
                return unit;
            case 7:
                CoroutineSingletons coroutineSingletons8 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                CallE2EEKeyManager.INSTANCE.clearAll();
                return unit;
            case 8:
                CoroutineSingletons coroutineSingletons9 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                // This sets the static flag to true, and nothing in this class sets it back.
                AppHelpers.enabled = true;
                return unit;
            default:
                CoroutineSingletons coroutineSingletons10 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                try {
                    // If lockSession throws, the error is logged through ValueUtils with the
                    // exception message, and the task still completes with Unit.
                    SessionManager.lockSession();
                } catch (Exception e4) {
                    ValueUtils.logError("Erreur lockSession dans auto-lock: ", e4.getMessage(), "AutoLockManager");
                }
                return unit;
        }
    }
}
