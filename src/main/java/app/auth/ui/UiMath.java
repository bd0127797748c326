package app.auth.ui;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.compose.foundation.layout.SpacerKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class UiMath {

    // Releases the resource; executors other than the common pool are shut down and awaited.
    public static void closeQuietly(AutoCloseable closeable) throws Exception {
        if (!(closeable instanceof AutoCloseable)) {
            if (closeable instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) closeable;
                // The common pool is never shut down, and an executor that has already terminated
                // needs no further work.
                if (executorService == ForkJoinPool.commonPool() || executorService.isTerminated()) {
                    return;
                }
                boolean terminated = false;
                executorService.shutdown();
                boolean interrupted = false;
                // Waits in one-day slices until termination; only the first interrupt forces
                // shutdownNow, and later ones just repeat the wait.
                while (!terminated) {
                    try {
                        terminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                    } catch (InterruptedException e) {
                        if (!interrupted) {
                            executorService.shutdownNow();
                            interrupted = true;
                        }
                    }
                }
                // The swallowed interrupt is restored so callers still see the thread as
                // interrupted.
                if (interrupted) {
                    Thread.currentThread().interrupt();
                    return;
                }
                return;
            }
            if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
                return;
            } else if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
                return;
            } else if (closeable instanceof MediaDrm) {
                ((MediaDrm) closeable).release();
                return;
            } else {
                throw new IllegalArgumentException();
            }
        }
        ((AutoCloseable) closeable).close();
    }

    public static Object lastOf(ArrayList arrayList, int offset) {
        // The offset counts back from the end: size 5 with offset 1 reads index 4; offset 0 or
        // above the size throws IndexOutOfBoundsException.
        return arrayList.get(arrayList.size() - offset);
    }

    public static int combineHash(List list, int offset, int factor) {
        // Int arithmetic wraps on overflow; hash 10, offset 3 and factor 31 give 403.
        return (list.hashCode() + offset) * factor;
    }

    /**
     * Returns the builder rather than a string so callers can keep appending; (7, "id=", ";")
     * gives "id=7;".
     */
    public static StringBuilder buildWithInt(int number, String prefix, String suffix) {
        int intValue = Integer.valueOf(number).intValue();
        StringBuilder bSb = new StringBuilder();
        bSb.append(prefix);
        bSb.append(intValue);
        bSb.append(suffix);
        return bSb;
    }

    public static void putIntPair(int firstValue, HashMap hashMap, String firstKey, int secondValue, String secondKey) {
        int intValue = Integer.valueOf(firstValue).intValue();
        // The two writes happen in order, so when the keys are equal the map keeps secondValue.
        hashMap.put(firstKey, Integer.valueOf(intValue));
        hashMap.put(secondKey, Integer.valueOf(Integer.valueOf(secondValue).intValue()));
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): media3 Util outline, no caller
    public static void recycleUnits(int first, int second, int third, int fourth, int fifth) {
        u6.g0_2.B(first);
        u6.g0_2.B(second);
        u6.g0_2.B(third);
        u6.g0_2.B(fourth);
        u6.g0_2.B(fifth);
    }
    */

    public static void applyPage(int key, androidx.compose.runtime.Composer composer, kotlin.jvm.functions.Function2 nodeSetter, androidx.compose.runtime.Composer modifierComposer, kotlin.jvm.functions.Function1 modifierSetter) {
        ui.node.NodeUpdater.set(composer, key, nodeSetter);
        ui.node.NodeUpdater.reconcile(modifierComposer, modifierSetter);
    }

    public static String pageText(androidx.compose.ui.Modifier modifier, float fraction, androidx.compose.runtime.Composer composer, int resId, androidx.compose.runtime.Composer textComposer) {
        SpacerKt.Spacer(app.chat2.JavaCompose.height(modifier, fraction), composer, 0);
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(resId, textComposer, 0);
    }

    public static void applyFlags(androidx.compose.runtime.Composer composer, boolean first, boolean second, boolean third) {
        if (first) composer.endNode(); else composer.endReplaceGroup();
        if (second) composer.endNode(); else composer.endReplaceGroup();
        if (third) composer.endNode(); else composer.endReplaceGroup();
    }

    public static String pageText2(androidx.compose.ui.Modifier modifier, float fraction, androidx.compose.runtime.Composer composer, int resId, androidx.compose.runtime.Composer textComposer) {
        SpacerKt.Spacer(app.chat2.JavaCompose.height(modifier, fraction), composer, 0);
        return androidx.compose.ui.res.StringResources_androidKt.stringResource(resId, textComposer, 0);
    }

    public static String joinStrings(String first, String second, String third) {
        // A null first string throws NullPointerException; a null second or third part is appended
        // as the text "null".
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String joinWithInt(int number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }

    /**
     * The char parameter comes first but is appended last: ('!', "a", "b") gives "ab!".
     */
    public static String joinWithChar(char suffix, String first, String second) {
        return new StringBuilder(first).append(second).append(suffix).toString();
    }

    public static String joinWithLong(long number, String prefix) {
        return new StringBuilder(prefix).append(number).toString();
    }

    public static void logWarn(String first, String second, String third, String tag) {
        // tag is the last parameter; the message is first, second and third joined with no
        // separator.
        Log.w(tag, new StringBuilder(first).append(second).append(third).toString());
    }

    public static boolean hasFlag(androidx.compose.runtime.Composer composer, boolean flag, int group, androidx.navigation.NavController value) {
        if (flag) composer.endNode(); else composer.endReplaceGroup();
        composer.startReplaceGroup(group);
        return composer.changed(value);
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): Compose ui outline, no caller
    public static void recycleUnits2(int first, int second, int third, int fourth, int fifth) {
        s3.c_2.a(first);
        s3.c_2.a(second);
        s3.c_2.a(third);
        s3.c_2.a(fourth);
        s3.c_2.a(fifth);
    }
    */

    public static String joinInts(String prefix, int first, int second, String separator) {
        // separator is the last parameter but goes between the numbers: ("p", 3, 4, "-") gives
        // "p3-4".
        return new StringBuilder(prefix).append(first).append(separator).append(second).toString();
    }

    public static String formatPage(androidx.compose.runtime.Composer composer, int group, int resId, androidx.compose.runtime.Composer textComposer, boolean flag) {
        composer.startReplaceGroup(group);
        String strResolve = androidx.compose.ui.res.StringResources_androidKt.stringResource(resId, textComposer, 0);
        if (flag) composer.endNode(); else composer.endReplaceGroup();
        return strResolve;
    }

    /* Library code that R8 merged here, not built (the library's own copy runs): media3 Log outlines, no caller
    public static void logPrefixed(int number, String prefix, String tag) {
        // tag comes last; a null prefix throws NullPointerException from the StringBuilder
        // constructor.
        u6.a_2.p(tag, new StringBuilder(prefix).append(number).toString());
    }

    public static void logPrefixed2(String prefix, String message, String tag) {
        u6.a_2.p(tag, new StringBuilder(prefix).append(message).toString());
    }
    */
}
