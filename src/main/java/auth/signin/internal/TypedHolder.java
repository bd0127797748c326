/*
 * Each instance stores an int kind and one untyped value, and each method casts that value to the
 * type it needs. A method therefore only works on an instance built by the constructor that stored
 * that type; a mismatch fails with ClassCastException. Constructors set the pairing: sign-in
 * preferences for kind 0, fling scales for 1, a text view target for 10, a FloatKeyframe array for
 * 7, camera quirks, flag sets, lists and so on. A static instance built from the application
 * context serves sign-in state: its constructor loads the preferences and clearPreferences wipes
 * them. Several interface methods have empty bodies.
 */
package auth.signin.internal;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;
import android.view.View;
import android.view.autofill.AutofillManager;
import android.widget.TextView;

import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk;
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.callbacks.AspectRatioMeasurer;
import app.callbacks.FlingConstants;
import app.callbacks.ScrollDefaults;
import app.call.AnimationFactory;
import app.call.FloatKeyframe;
import app.call.Keyframe;
import app.call.KeyframeSource;
import app.call.MeasurePolicy;
import app.call.PathSource;
import app.call.flow.RemoteParticipant;
import app.compat.AutofillCompat;
import app.compose.CallDependencies;
import app.compose.ChatMessageComposablesAlt;
import app.compose.DependencyResolver;
import app.compose.MessageMapType;
import app.fling.Scope;
import app.network.NetworkHolder;
import app.pinsetup.PinSetupStore;
import app.webrtc4.RtcRoom;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zac;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import codec.RelaySignals;

import camera.CameraConfig;
import camera.ComposeSlotTable;
import camera.QuirkSource;

import animation.Animatable;
import animation.AnimationContinuation;
import animation.AnimationOps;
import animation.AnimationResult;

import rtc.SignalChannel;
import rtc.WorkProgress;

import telemetry.ServiceClient;
import telemetry.ServiceHolder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import callback.ConfigCallback;

import java.nio.ByteBuffer;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import livekit.LivekitModels$ParticipantInfo;

import org.json.JSONException;

import ui.layout.OffsetCalculator;

import debug.DebugLog;
import unit.ChatRoomCollector;
import unit.DensityScope;
import unit.IntOffset;
import unit.PackedSize;
import unit.SpUnit;
import unit.UnitType;

import decoder.CryptoInfo;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import alignment.AlignmentUtils;
import fragment.FragmentRecord;
import flags.FlagSet;
import quirk.QuirksHolder;
import text.TextViewTarget;
import inject.Provider;
import checks.MicIcons;

public class TypedHolder implements KeyframeSource, ComposeSlotTable, RelaySignals, ConfigCallback, OffsetCalculator, OnCompleteListener, Observer, Animatable, s_2 {
    /**
     * Created lazily by getInstance from the application context, so it wraps the sign-in
     * preferences.
     */
    public static TypedHolder instance;
    /**
     * Tag fixed at construction; get and toString branch on it, and the int and QuirkSource
     * constructors choose their value from it.
     */
    public final int kind;
    /**
     * Real type depends on which constructor ran; it stays null for the int-and-boolean
     * constructor and can be null after a failed quirk lookup.
     */
    public Object value;

    /**
     * Value stays null, so only methods that never read value can be used on such an instance.
     */
    public TypedHolder(int i, boolean z) {
        this.kind = i;
    }

    public TypedHolder(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    public TypedHolder(TextView textView) {
        this.kind = 10;
        this.value = new TextViewTarget(textView);
    }

    /**
     * An unattached node only triggers a warning and is still added; value must be a
     * MessageMapType, as the default branch of the int constructor creates.
     */
    public void addNode(ChatMessageComposablesAlt chatMessageComposablesAlt) {
        if (!chatMessageComposablesAlt.isAttached()) {
            DebugLog.warn("DepthSortedSet.add called on an unattached node");
        }
        ((MessageMapType) this.value).add(chatMessageComposablesAlt);
    }

    /**
     * Writes the stored value into a fresh parcel from the service, sends it as transaction 1,
     * then completes the task with null once that call returns.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        com.google.android.gms.common.internal.f_2 client = (ServiceClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        zaa service = (ServiceHolder) client.getService();
        com.google.android.gms.common.internal.t_2 data = (com.google.android.gms.common.internal.t_2) this.value;
        Parcel zaa = service.zaa();
        zac.zac(zaa, data);
        service.zad(1, zaa);
        taskCompletionSource.setResult(null);
    }

    public RemoteParticipant createParticipantSession(LivekitModels$ParticipantInfo livekitModels$ParticipantInfo) {
        CallDependencies callDependencies = (CallDependencies) this.value;
        RtcRoom rtcRoom = (RtcRoom) ((Provider) callDependencies.roomProvider).get();
        CoroutineDispatcher io2 = Dispatchers.getIO();
        MicIcons.checkNotNull(io2);
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        MicIcons.checkNotNull(dispatcher);
        return new RemoteParticipant(livekitModels$ParticipantInfo, rtcRoom, io2, dispatcher, (WorkProgress) ((NetworkHolder) callDependencies.networkA).value, (SignalChannel) ((NetworkHolder) callDependencies.networkB).value);
    }

    @Override
    public void flush() {
    }

    /**
     * Kind 7 indexes the FloatKeyframe array built by the path constructor, so i must lie in
     * 0..size-1; any other kind ignores i and returns the single stored keyframe.
     */
    @Override
    public Keyframe get(int i) {
        switch (this.kind) {
            case 7:
                return ((FloatKeyframe[]) this.value)[i];
            default:
                return (Keyframe) this.value;
        }
    }

    @Override
    public CameraConfig getConfig() {
        return (CameraConfig) this.value;
    }

    /**
     * The three plane accessors need value to be an Image.Plane; the row stride is the byte
     * distance between rows and the pixel stride the distance between adjacent pixels.
     */
    public ByteBuffer getPlaneBuffer() {
        return ((Image.Plane) this.value).getBuffer();
    }

    public int getPlanePixelStride() {
        return ((Image.Plane) this.value).getPixelStride();
    }

    public int getPlaneRowStride() {
        return ((Image.Plane) this.value).getRowStride();
    }

    /**
     * The static method already holds the class lock, so the inner block simply re-enters it. Once
     * the instance exists, later contexts are ignored, and only the application context is kept,
     * never the caller's own context.
     */
    public static synchronized TypedHolder getInstance(Context context) {
        TypedHolder typedHolder;
        synchronized (TypedHolder.class) {
            Context applicationContext = context.getApplicationContext();
            if (instance == null) {
                instance = new TypedHolder(applicationContext);
            }
            typedHolder = instance;
        }
        return typedHolder;
    }

    /**
     * Each long packs x in its high 32 bits and y in its low 32 bits; e.g. (3L<<32)|5 yields x 3
     * and y 5. Each axis is aligned separately: y always passes true as the last flag, and x only
     * when the collector is Ltr. Masking the aligned y to 32 bits keeps a negative y from filling
     * the x half with sign bits.
     */
    @Override
    public long offset(IntOffset intOffset, long j, ChatRoomCollector chatRoomCollector, long j2) {
        long packedSize = ((PackedSize) ((Function0) this.value).invoke()).packed;
        return (AlignmentUtils.align(intOffset.y + ((int) (packedSize & 4294967295L)), (int) (j2 & 4294967295L), (int) (j & 4294967295L), true) & 4294967295L) | (((long) AlignmentUtils.align(intOffset.x + ((int) (packedSize >> 32)), (int) (j2 >> 32), (int) (j >> 32), chatRoomCollector == ChatRoomCollector.Ltr)) << 32);
    }

    /**
     * Same warning as addNode; returns whatever the map's remove reports.
     */
    public boolean removeNode(ChatMessageComposablesAlt chatMessageComposablesAlt) {
        if (!chatMessageComposablesAlt.isAttached()) {
            DebugLog.warn("DepthSortedSet.remove called on an unattached node");
        }
        return ((MessageMapType) this.value).remove(chatMessageComposablesAlt);
    }

    @Override
    public void reset() {
    }

    @Override
    public void shutdown() {
    }

    @Override
    public void start() {
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2:
                return ((MessageMapType) this.value).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Throws only when a non-null owner arrives while the record's showsDialog is set; a null
     * owner is ignored.
     */
    @Override
    public void onChanged(Object obj) {
        LifecycleOwner owner = (LifecycleOwner) obj;
        FragmentRecord fragmentRecord = (FragmentRecord) this.value;
        if (owner != null && fragmentRecord.showsDialog) {
            fragmentRecord.getClass();
            throw new IllegalStateException("Fragment " + fragmentRecord + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
    }

    /**
     * Kind 1 stores an AspectRatioMeasurer whose primaryScale is the scroll friction and whose
     * secondaryScale is density × 386.0878 × 160 × 0.84; at density 2.0 that is about 103780.4.
     */
    public TypedHolder(DensityScope densityScope) {
        this.kind = 1;
        float f = ScrollDefaults.scrollFriction;
        AspectRatioMeasurer aspectRatioMeasurer = new AspectRatioMeasurer(0);
        aspectRatioMeasurer.primaryScale = f;
        float density = densityScope.getDensity();
        float gravity = FlingConstants.gravity;
        float f2 = density * 386.0878f * 160.0f * 0.84f;
        aspectRatioMeasurer.secondaryScale = f2;
        this.value = aspectRatioMeasurer;
    }

    /**
     * Counts the latch down once per completion, so a thread waiting on it resumes when the count
     * reaches zero.
     */
    @Override
    public void onComplete(Task task) {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * Value must be a PinSetupStore, which is closed on any error.
     */
    @Override
    public void onError(Throwable th) {
        ((PinSetupStore) this.value).close();
    }

    @Override
    public void onSuccess(Object obj) {
        Void result = (Void) obj;
    }

    /**
     * Loads the preferences and, when a non-empty default account value exists, reads the options
     * stored under a key derived from it and parses them. A JSONException is caught, so a
     * malformed entry does not stop construction.
     */
    public TypedHolder(Context context) {
        this.kind = 0;
        SignInPreferences signInPreferences = SignInPreferences.getInstance(context);
        this.value = signInPreferences;
        signInPreferences.load();
        String string = signInPreferences.getString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(string)) {
            String string2 = signInPreferences.getString(SignInPreferences.keyFor("googleSignInOptions", string));
            if (string2 != null) {
                try {
                    GoogleSignInOptions.b(string2);
                } catch (JSONException unused) {
                }
            }
        }
    }

    /**
     * Value must be a MediaCodec; the bundle goes straight to it.
     */
    @Override
    public void setParameters(Bundle bundle) {
        ((MediaCodec) this.value).setParameters(bundle);
    }

    public TypedHolder(UUID uuid, int i, byte[] bArr, UUID[] uuidArr) {
        this.kind = 24;
        this.value = uuid;
    }

    /**
     * Both writers need value to be a Parcel; writeFlags uses them in sequence.
     */
    public void writeByte2(byte b) {
        ((Parcel) this.value).writeByte(b);
    }

    public void writeFloat2(float f) {
        ((Parcel) this.value).writeFloat(f);
    }

    /**
     * Holds this object's monitor and also the preferences' own lock, so clearing cannot
     * interleave with other holders of that lock; apply() commits the edit asynchronously.
     */
    public synchronized void clearPreferences() {
        SignInPreferences signInPreferences = (SignInPreferences) this.value;
        ReentrantLock reentrantLock = signInPreferences.lock;
        reentrantLock.lock();
        try {
            signInPreferences.sharedPrefs.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Arguments map onto MediaCodec in a different order: i is the index, i2 the size, j the
     * presentation time and i3 the flags, with the offset always 0.
     */
    @Override
    public void queueInput(int i, int i2, int i3, long j) {
        ((MediaCodec) this.value).queueInputBuffer(i, 0, i2, j, i3);
    }

    /**
     * Index i, offset 0, the wrapped crypto info, time j and flags i2 are passed to the codec.
     */
    @Override
    public void queueSecureInput(int i, CryptoInfo cryptoInfo, long j, int i2) {
        ((MediaCodec) this.value).queueSecureInputBuffer(i, 0, cryptoInfo.info, j, i2);
    }

    /**
     * Kind 6 reads ExtraCroppingQuirk from the global quirk table, which may yield null; 25 stores
     * the default FlagSet and 29 a new CopyOnWriteArrayList. Any other kind stores a fresh
     * MessageMapType over the default map, which addNode, removeNode and kind-2 toString expect.
     */
    public TypedHolder(int i) {
        this.kind = i;
        switch (i) {
            case 6:
                ExtraCroppingQuirk extraCroppingQuirk = (ExtraCroppingQuirk) QuirksHolder.quirks.get(ExtraCroppingQuirk.class);
                this.value = extraCroppingQuirk;
                return;
            case 25:
                this.value = FlagSet.DEFAULT;
                return;
            case 29:
                this.value = new CopyOnWriteArrayList();
                return;
            default:
                this.value = new MessageMapType(DependencyResolver.defaultMap);
                return;
        }
    }

    /**
     * Does nothing below API 27; otherwise value must be an AutofillManager.
     */
    public void notifyAutofill(View view, int i, boolean z) {
        if (Build.VERSION.SDK_INT >= 27) {
            AutofillCompat.notifyValueChanged(view, (AutofillManager) this.value, i, z);
        }
    }

    /**
     * Writes a one-byte unit tag and then, unless the unit matches 0, the float value. A unit
     * matching 4294967296L (1L<<32) gives tag 1 and 8589934592L (2L<<32) gives tag 2. For example,
     * unit 1L<<32 writes byte 1 then the float, and unit 0 writes byte 0 alone. Any other unit
     * writes tag 0 followed by the float.
     */
    public void writeFlags(long j) {
        long unit = SpUnit.getUnit(j);
        int i = 0;
        if (!UnitType.matches(unit, 0L)) {
            if (UnitType.matches(unit, 4294967296L)) {
                i = 1;
            } else if (UnitType.matches(unit, 8589934592L)) {
                i = 2;
            }
        }
        writeByte2((byte) i);
        if (!UnitType.matches(SpUnit.getUnit(j), 0L)) {
            writeFloat2(SpUnit.getValue(j));
        }
    }

    /**
     * Kind 5 stores the CaptureSessionOnClosedNotCalledQuirk; any other kind stores the a field of
     * AeFpsRangeLegacyQuirk, or null when that quirk is absent.
     */
    public TypedHolder(QuirkSource quirkSource, int i) {
        this.kind = i;
        switch (i) {
            case 5:
                this.value = (CaptureSessionOnClosedNotCalledQuirk) quirkSource.get(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
            default:
                AeFpsRangeLegacyQuirk aeFpsRangeLegacyQuirk = (AeFpsRangeLegacyQuirk) quirkSource.get(AeFpsRangeLegacyQuirk.class);
                this.value = aeFpsRangeLegacyQuirk == null ? null : aeFpsRangeLegacyQuirk.a;
                return;
        }
    }

    /**
     * Starts from f and passes f2 with 0.0f and 28 to AnimationFactory.create, using value as the
     * MeasurePolicy. A COROUTINE_SUSPENDED marker is returned unchanged so the caller suspends;
     * anything else is cast to AnimationResult.
     */
    @Override
    public Object animate(Scope scope, Float f, Float f2, Function1 oneArgFunction, AnimationContinuation animationContinuation) {
        Object animate = AnimationOps.animate(scope, f.floatValue(), AnimationFactory.create(0.0f, f2.floatValue(), 28), (MeasurePolicy) this.value, oneArgFunction, animationContinuation);
        return animate == CoroutineSingletons.COROUTINE_SUSPENDED ? animate : (AnimationResult) animate;
    }

    /**
     * Builds one FloatKeyframe per path entry, all sharing f and f2, so get on kind 7 covers
     * indices 0..size-1; an empty source gives an empty array and any get then throws.
     */
    public TypedHolder(float f, float f2, PathSource pathSource) {
        this.kind = 7;
        int size = pathSource.size();
        FloatKeyframe[] floatKeyframeArr = new FloatKeyframe[size];
        for (int i = 0; i < size; i++) {
            floatKeyframeArr[i] = new FloatKeyframe(f, f2, pathSource.get(i));
        }
        this.value = floatKeyframeArr;
    }
}
