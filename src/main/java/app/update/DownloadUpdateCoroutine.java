/*
 * Runs the update download worker's job. It reads the path, SHA-256 hash, version code and
 * required flag from the worker input, then fetches the package over HTTP with the session's
 * bearer token. When a .part file exists, it resumes that file through a Range header. Bytes
 * stream into the part file while percentages go to UpdateManager's state flow. The finished file
 * is renamed to the package path and verified: a pass marks the update ready, and a rejection
 * deletes it and reports the reason.
 */
package app.update;

import android.util.Log;

import app.calls.AppHelpers;
import app.callbacks.ValueUtils;
import kotlin.io.CloseableKt;
import app.compat.PlatformCompat;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ranges.RangesKt;
import app.security3.SessionManager;
import kotlin.text.StringsKt;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.ListenableWorker.Result.Failure;
import androidx.work.ListenableWorker.Result.Retry;

import com.cyvofen.govchat.core.update.TelechargementMiseAJourWorker;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadUpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TelechargementMiseAJourWorker worker;

    public DownloadUpdateCoroutine(TelechargementMiseAJourWorker worker, Continuation continuation) {
        super(2, continuation);
        this.worker = worker;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DownloadUpdateCoroutine(this.worker, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DownloadUpdateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        String path = this.worker.getInputData().getString("chemin");
        // A missing path or hash returns Failure, because the input data would be the same on
        // every retry.
        if (path == null) {
            return new Failure();
        }
        String sha256 = this.worker.getInputData().getString("sha256");
        if (sha256 == null) {
            return new Failure();
        }
        Data data = this.worker.getInputData();
        Object defaultVersion = 0L;
        Object versionValue = data.getKeyValueMap().get("versionCode");
        // Only a Long counts. Any other stored type falls back to 0, which the next check rejects
        // along with negative codes, so an Integer 7 counts as missing.
        Long candidate = Long.valueOf(((Number) (versionValue instanceof Long ? versionValue : defaultVersion)).longValue());
        if (candidate.longValue() <= 0) {
            candidate = null;
        }
        if (candidate == null) {
            return new Failure();
        }
        long versionCode = candidate.longValue();
        Data requiredData = this.worker.getInputData();
        Object defaultRequired = Boolean.FALSE;
        Object requiredValue = requiredData.getKeyValueMap().get("requise");
        // Only a Boolean is read; any other value means the update is not required.
        boolean required = (Boolean) (requiredValue instanceof Boolean ? requiredValue : defaultRequired);
        CoroutineScope sessionScope = SessionManager.scope;
        String authToken = SessionManager.authToken;
        // A null or blank session token returns Retry rather than Failure.
        if (authToken == null || StringsKt.isBlank(authToken)) {
            return new Retry();
        }
        MutableStateFlow mutableStateFlow = UpdateManager.state;
        File apkFile = UpdateManager.getApkFile(this.worker.getApplicationContext(), versionCode);
        // A package that is already on disk and passes verification is reused without downloading
        // again.
        if (apkFile.isFile() && (PlatformCompat.INSTANCE.verifyInstallPackage(this.worker.getApplicationContext(), apkFile, sha256, versionCode) instanceof VerifiedResult)) {
            UpdateManager.markReady(this.worker.getApplicationContext(), versionCode, apkFile, required);
            return ListenableWorker.Result.success();
        }
        // The partial download sits next to the final package with a .part suffix, and its current
        // size is the resume offset.
        File file = new File(ValueUtils.concatStrings(apkFile.getPath(), ".part"));
        long length = file.isFile() ? file.length() : 0L;
        Request.Builder builder = new Request.Builder();
        builder.url(StringsKt.trimEnd(AppHelpers.baseUrl, '/') + path);
        builder.header("Authorization", "Bearer ".concat(authToken));
        if (length > 0) {
            // For example, 1048576 bytes already on disk sends "Range: bytes=1048576-" to request
            // only the rest.
            builder.header("Range", "bytes=" + length + "-");
        }
        Request request = builder.build();
        Object earlyResult = null;
        try {
            Response response = this.worker.getClientHttp().newCall(request).execute();
            try {
                transfer:
                {
                    // A 416 means the requested range does not fit the resource, so the part file
                    // is discarded and the next attempt starts from byte 0.
                    if (response.code() == 416) {
                        file.delete();
                        earlyResult = new Retry();
                        break transfer;
                    }
                    if (!response.isSuccessful()) {
                        Log.w("MiseAJourAuto", "Telechargement " + versionCode + " : HTTP " + response.code());
                        int code = response.code();
                        // Server errors (500 to 599) return Retry; any other non-success code,
                        // such as 404, returns Failure.
                        earlyResult = 500 <= code && code < 600 ? new Retry() : new Failure();
                        break transfer;
                    }
                    boolean partial = response.code() == 206;
                    // A 200 reply to a ranged request carries the whole body, so the stale partial
                    // bytes are dropped; only a 206 means the range was honoured.
                    if (!partial && length > 0) {
                        file.delete();
                    }
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        earlyResult = new Retry();
                        break transfer;
                    }
                    long alreadyWritten = partial ? length : 0L;
                    long contentLength = responseBody.contentLength();
                    // The expected total is the bytes kept plus the announced body length. An
                    // unknown length (-1) adds nothing, so with no kept bytes the total is 0 and
                    // no progress is published.
                    long totalLength = alreadyWritten + (contentLength < 0L ? 0L : contentLength);
                    // 300 Mio
                    if (totalLength > 314572800L) {
                        // This check runs before any new bytes are written.
                        UpdateManager.reportFailure(versionCode, "paquet trop volumineux");
                        earlyResult = new Failure();
                        break transfer;
                    }
                    if (!partial) {
                        // A non-partial reply writes from offset 0, which matches the part file
                        // deleted above.
                        length = 0;
                    }
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
                    try {
                        // Seeking to the resume offset appends new bytes after the kept ones;
                        // opening in "rw" mode does not truncate the file.
                        randomAccessFile.seek(length);
                        InputStream input = responseBody.byteStream();
                        try {
                            byte[] buffer = new byte[65536];
                            int lastPercent = -1;
                            while (true) {
                                // -256 : aucun arrêt demandé pour le worker
                                if (this.worker.getStopReason() != -256) {
                                    // Stopping leaves the part file in place so a later run can
                                    // resume from it.
                                    earlyResult = new Retry();
                                    break;
                                }
                                int read = input.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                randomAccessFile.write(buffer, 0, read);
                                length += read;
                                if (totalLength > 0) {
                                    // For example, 52428800 of 104857600 bytes gives 50. The value
                                    // is held at 99, so 100 is never published here, even when the
                                    // total is underestimated.
                                    int percent = RangesKt.coerceIn((int) ((100 * length) / totalLength), 0, 99);
                                    // A percentage is published only when its whole value changes,
                                    // not after every 64 KiB chunk.
                                    if (percent != lastPercent) {
                                        UpdateManager.state.setValue(new DownloadProgress(versionCode, percent));
                                        lastPercent = percent;
                                    }
                                }
                            }
                        } catch (Throwable inputError) {
                            CloseableKt.closeFinally(input, inputError);
                            throw inputError;
                        }
                        if (earlyResult != null) {
                            CloseableKt.closeFinally(input, null);
                        } else {
                            input.close();
                        }
                    } catch (Throwable fileError) {
                        CloseableKt.closeFinally(randomAccessFile, fileError);
                        throw fileError;
                    }
                    randomAccessFile.close();
                }
            } catch (Throwable responseError) {
                CloseableKt.closeFinally(response, responseError);
                throw responseError;
            }
            response.close();
        } catch (Exception e) {
            Log.w("MiseAJourAuto", "Telechargement " + versionCode + " interrompu : " + e.getMessage());
            return new Retry();
        }
        // Results set inside the transfer are returned only after the stream, file and response
        // are closed.
        if (earlyResult != null) {
            return earlyResult;
        }
        // If the rename fails, the part file is deleted so that the next attempt downloads from
        // scratch.
        if (!file.renameTo(apkFile)) {
            file.delete();
            return new Retry();
        }
        // The renamed file is checked against the expected hash and version code; only
        // VerifiedResult and Rejected outcomes are handled.
        VerificationResult verification = PlatformCompat.INSTANCE.verifyInstallPackage(this.worker.getApplicationContext(), apkFile, sha256, versionCode);
        if (verification instanceof VerifiedResult) {
            MutableStateFlow readyState = UpdateManager.state;
            UpdateManager.markReady(this.worker.getApplicationContext(), versionCode, apkFile, required);
            return ListenableWorker.Result.success();
        }
        if (!(verification instanceof Rejected)) {
            throw new NoWhenBranchMatchedException();
        }
        // A rejected package is deleted and its reason reported, and the work fails instead of
        // retrying the same bytes.
        apkFile.delete();
        MutableStateFlow failedState = UpdateManager.state;
        UpdateManager.reportFailure(versionCode, ((Rejected) verification).reason);
        return new Failure();
    }
}
