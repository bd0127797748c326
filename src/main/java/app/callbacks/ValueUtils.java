package app.callbacks;

import android.util.Log;

/* Library code that R8 merged here, not built (the library's own copy runs):
import app.boxing.Boxing;
import app.checks.Diagnostics;
import app.compose.ComposeNodeUnitSetter;
import app.compose.NodeHandle;
import app.compose.NodeSetter;
import app.errors.IllegalStateFailure;
import app.graphics.ColorValues;
import app.paths.PathBuilder;
import app.runtime.ComposeHelpers;
import app.runtime.Composer;

import com.google.android.recaptcha.internal.zzjg;
import com.google.protobuf.Timestamp;
*/
import kotlin.coroutines.jvm.internal.Boxing;
import androidx.compose.ui.internal.InlineClassHelperKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.KotlinNothingValueException;
import app.ui.theme.ColorBoxing;
import androidx.compose.ui.graphics.vector.PathBuilder;
import ui.node.NodeUpdater;
import androidx.compose.runtime.Composer;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.datastore.preferences.protobuf.Timestamp;

import java.util.HashMap;

/**
 * Static helpers that fold repeated arithmetic, string building and paired calls into one call.
 * Each returns or changes only what its body shows.
 */
public abstract class ValueUtils {
    public static int sumSInt32Size(int i, int i2, int i3) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        return com.google.protobuf.y_2.S(i) + i2 + i3;
        */
        return CodedOutputStream.computeSInt32SizeNoTag(i) + i2 + i3;
    }

    /**
     * One step of a hash chain, (hash + seed) * multiplier. For example, seed 0 and multiplier 31
     * give Float.hashCode(f) * 31. Overflow wraps silently, as int arithmetic does in Java.
     */
    public static int hashFloat(float f, int i, int i2) {
        return (Float.hashCode(f) + i) * i2;
    }

    public static int hashInt(int i, int i2, int i3) {
        return (Integer.hashCode(i) + i2) * i3;
    }

    public static int sumUInt32Size(int i, int i2, int i3, int i4) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        return com.google.protobuf.y_2.U(i) + i2 + i3 + i4;
        */
        return CodedOutputStream.computeUInt32SizeNoTag(i) + i2 + i3 + i4;
    }

    public static int hashString(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    public static int hashBoolean(int i, int i2, boolean z) {
        return (Boolean.hashCode(z) + i) * i2;
    }

    public static int hashLong(long value, int i, int i2) {
        return (Long.hashCode(value) + i) * i2;
    }

    /* Library code that R8 merged here, not built (the library's own copy runs):
    public static com.google.protobuf.c1_2 mergeTimestamps(Timestamp timestamp, Timestamp timestamp2) {
        com.google.protobuf.w0_2 builder = Timestamp.newBuilder(timestamp);
        builder.g(timestamp2);
        return builder.c();
    */
    public static Timestamp mergeTimestamps(Timestamp timestamp, Timestamp timestamp2) {
        Timestamp.Builder builder = Timestamp.newBuilder(timestamp);
        builder.mergeFrom(timestamp2);
        return builder.build();
    }

    /**
     * The first call throws IllegalStateException(msg); the returned exception, which the caller
     * throws after it, does not carry msg.
     */
    /* Library code that R8 merged here, not built (the library's own copy runs):
    public static IllegalStateFailure newLoggedValue(String msg) {
        Diagnostics.report(msg);
        return new IllegalStateFailure(0);
    */
    public static KotlinNothingValueException newLoggedValue(String msg) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(msg);
        return new KotlinNothingValueException();
    }

    /**
     * Holds one segment from (f, f2) to (f3, f4). The path is never closed.
     */
    public static PathBuilder newRectPath(float f, float f2, float f3, float f4) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(f, f2);
        pathBuilder.lineTo(f3, f4);
        return pathBuilder;
    }

    /**
     * getClass() throws NullPointerException on a null obj, so a null fails before any
     * ClassCastException is created.
     */
    public static ClassCastException classCastFailure(Object obj) {
        obj.getClass();
        return new ClassCastException();
    }

    /**
     * Appends to the caller's builder, so sb keeps the added text after this returns.
     */
    public static String appendLongAndString(long value, String str, StringBuilder sb) {
        sb.append(value);
        sb.append(str);
        return sb.toString();
    }

    public static String concatStrings(String str, String str2) {
        return str + str2;
    }

    public static String appendFloatAndChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStringAndChar(StringBuilder sb, String str, char c) {
        sb.append(str);
        sb.append(c);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilderWith(String str) {
        return new StringBuilder().append(str);
    }

    public static StringBuilder newBuilderWithTwo(String str, String str2) {
        return new StringBuilder().append(str).append(str2);
    }

    /**
     * str3 is appended before i, which is not parameter order. ("a", "b", 1, "c", "d") gives
     * "abc1d".
     */
    public static StringBuilder buildMixedString(String str, String str2, int i, String str3, String str4) {
        return new StringBuilder(str).append(str2).append(str3).append(i).append(str4);
    }

    /**
     * If str equals str2, the second put overwrites the first.
     */
    public static void putTwoBoxedInts(int i, HashMap hashMap, String str, int i2, String str2) {
        hashMap.put(str, Boxing.boxInt(i));
        hashMap.put(str2, Boxing.boxInt(i2));
    }

    /**
     * The setter goes to composer and the unit setter to composer2, which may be different
     * composers.
     */
    /* Library code that R8 merged here, not built (the library's own copy runs):
    public static void applyTwoModifiers(int i, Composer composer, NodeSetter nodeSetter, Composer composer2, ComposeNodeUnitSetter composeNodeUnitSetter) {
        ComposeHelpers.applySetter(composer, i, nodeSetter);
        ComposeHelpers.applyUnitSetter(composer2, composeNodeUnitSetter);
    */
    public static void applyTwoModifiers(int i, Composer composer, Function2 nodeSetter, Composer composer2, Function1 composeNodeUnitSetter) {
        NodeUpdater.set(composer, i, nodeSetter);
        NodeUpdater.reconcile(composer2, composeNodeUnitSetter);
    }

    /**
     * Appends the Color description of value, not the raw long.
     */
    public static void appendLongValue(long value, String str, StringBuilder sb) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        sb.append((Object) ColorValues.describe(value));
        */
        sb.append(ColorBoxing.boxColor(value));
        sb.append(str);
    }

    /**
     * A target to invalidate and a long value to set. The library type that this helper drove is
     * not identified; nothing in the app calls resetAndSetValue.
     */
    public interface NodeHandle {
        Target target();

        void update(long value);

        interface Target {
            void invalidate();
        }
    }

    public static void resetAndSetValue(NodeHandle handle, long value) {
        handle.target().invalidate();
        handle.update(value);
    }

    public static void resetRectPath(PathBuilder pathBuilder, float f, float f2, float f3, float f4) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        // The reset drops earlier segments, so afterwards the path holds only this one segment.
        pathBuilder.reset();
        */
        // Closes the current subpath, then starts a new one with this segment.
        pathBuilder.close();
        pathBuilder.moveTo(f, f2);
        pathBuilder.lineTo(f3, f4);
    }

    public static void logError(String str, String str2, String str3) {
        // str3 is the log tag. The message is str followed by str2.
        Log.e(str3, new StringBuilder(str).append(str2).toString());
    }

    public static int sumZigZagSizes(int i, int i2, int i3) {
        /* Library code that R8 merged here, not built (the library's own copy runs):
        return zzjg.zzx(i) + i2 + i3;
        */
        return CodedOutputStream.computeSInt32SizeNoTag(i) + i2 + i3;
    }
}
