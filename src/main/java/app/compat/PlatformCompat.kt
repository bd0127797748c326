/*
 * Groups thin wrappers over newer Android APIs in one object, plus the checks on a downloaded
 * update APK before it is installed. verifyInstallPackage checks, in order, that the file is
 * present, its SHA-256, the package name, the version code and then the signers. It returns
 * Rejected with a French reason at the first failure, and VerifiedResult.INSTANCE only when every
 * check passes. Signers are read through getSigners and hashed by sha256Digests, so both apps are
 * compared as sets of lowercase hex digests. The object keeps no state between calls.
 */
package app.compat

import android.app.job.JobParameters
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Icon
import android.icu.text.DecimalFormatSymbols
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.PrecomputedText
import android.view.DisplayCutout
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewStructure
import android.view.textclassifier.TextClassificationContext
import android.view.textclassifier.TextClassificationManager
import android.view.textclassifier.TextClassifier
import android.widget.TextView
import app.calls.coroutines.GroupCallSignals
import app.update.Rejected
import app.update.VerificationResult
import app.update.VerifiedResult
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.Executor

internal object PlatformCompat {
    /**
     * Reads the job's network and discards the value; nothing is returned.
     */
    fun touchJobNetwork(parameters: JobParameters) {
        parameters.network
    }

    /**
     * Every runnable posted here carries the same fixed token, so all of them can be removed
     * together by that token.
     */
    fun postDelayedWithToken(handler: Handler, r: Runnable, delayMillis: Long) =
        handler.postDelayed(r, "retry_token", delayMillis)

    fun getMainExecutor(context: Context): Executor = context.mainExecutor

    /**
     * Does the same as createAsyncHandler; messages from the returned Handler are asynchronous, so
     * sync barriers do not hold them back.
     */
    fun createAsyncMainHandler(looper: Looper): Handler = Handler.createAsync(looper)

    fun createAsyncHandler(looper: Looper): Handler = Handler.createAsync(looper)

    /** Returns the signers of [packageInfo], using the signing info when it was requested on API 28+. */
    fun getSigners(packageInfo: PackageInfo, flags: Int): Array<Signature> =
        if (Build.VERSION.SDK_INT >= 28 && flags == PackageManager.GET_SIGNING_CERTIFICATES) {
            // Signing info is read only on API 28+ when flags equals GET_SIGNING_CERTIFICATES
            // exactly; any other value, even one that includes that bit, takes the signatures
            // branch.
            val signingInfo = packageInfo.signingInfo
            // A missing signingInfo gives an empty array, and an empty installed set makes
            // verifyInstallPackage reject.
            if (signingInfo == null) arrayOf() else when {
                // With several signers, the current APK signers are returned; with one, the
                // certificate history is returned, so a rotated key lists past certificates too.
                signingInfo.hasMultipleSigners() -> signingInfo.apkContentsSigners
                else -> @Suppress("DEPRECATION") signingInfo.signingCertificateHistory
            }!!
        } else {
            // A null signatures field becomes an empty array instead of failing.
            packageInfo.signatures ?: arrayOf()
        }

    /**
     * The set drops order and duplicates, so two signer lists holding the same certificates in any
     * order compare equal.
     */
    fun sha256Digests(signatures: Array<Signature>): Set<String> =
        signatures.map { signature ->
            val digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
            // Each byte becomes two lowercase hex digits, e.g. 0x0A gives "0a" and -1 gives "ff",
            // so one digest is 64 characters.
            digest.joinToString("") { "%02x".format(it) }
        }.toSet()

    /**
     * The !! makes a missing TextClassificationManager throw instead of returning null.
     */
    fun createTextClassificationSession(context: Context, signals: GroupCallSignals): TextClassifier? =
        context.getSystemService(TextClassificationManager::class.java)!!
            .createTextClassificationSession(
                TextClassificationContext.Builder(
                    context.packageName,
                    when (signals) {
                        // The when is exhaustive, so any new GroupCallSignals value must be mapped
                        // here before this compiles.
                        GroupCallSignals.EDIT_TEXT -> "edittext"
                        GroupCallSignals.TEXT_VIEW -> "textview"
                    },
                ).build(),
            )

    /**
     * Checks a downloaded APK against the announced SHA-256, this app's package name,
     * the expected version code and the signers of the installed app.
     */
    fun verifyInstallPackage(
        context: Context,
        apk: File,
        expectedSha256: String,
        expectedVersionCode: Long,
    ): VerificationResult {
        // A missing path, a directory or a zero-byte file is rejected before any hashing.
        if (!apk.isFile || apk.length() == 0L) {
            return Rejected("fichier absent ou vide")
        }
        val hash = MessageDigest.getInstance("SHA-256")
        apk.inputStream().use { input ->
            val buffer = ByteArray(65536)
            // Hashes the file in 64 KiB chunks so a large APK is never held in memory at once;
            // read returns -1 only at end of stream.
            while (true) {
                val read = input.read(buffer)
                when (read) {
                    -1 -> break
                    else -> hash.update(buffer, 0, read)
                }
            }
        }
        // This uses the same hex encoding as sha256Digests; the compare below ignores case, so an
        // announced hash in upper case still matches.
        val sha = hash.digest().joinToString("") { "%02x".format(it) }
        if (!sha.equals(expectedSha256, ignoreCase = true)) {
            return Rejected("empreinte differente de celle annoncee")
        }
        val packageManager = context.packageManager
        // These flags must match what getSigners tests for, because it reads signingInfo only when
        // it gets exactly GET_SIGNING_CERTIFICATES.
        val flags = if (Build.VERSION.SDK_INT >= 28) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            @Suppress("DEPRECATION") PackageManager.GET_SIGNATURES
        }
        // A null result means the platform could not parse the file as a package.
        val archive = @Suppress("DEPRECATION") packageManager.getPackageArchiveInfo(apk.absolutePath, flags)
            ?: return Rejected("paquet illisible")
        // Only an update for this same app is accepted; the reason names the other package.
        if (archive.packageName != context.packageName) {
            return Rejected("autre application : ${archive.packageName}")
        }
        // Older devices widen the int version code so both branches compare as Long.
        val code = if (Build.VERSION.SDK_INT >= 28) archive.longVersionCode else @Suppress("DEPRECATION") archive.versionCode.toLong()
        if (code != expectedVersionCode) {
            return Rejected("code de version $code, attendu $expectedVersionCode")
        }
        // The installed app is queried with the same flags, so both apps go through the same
        // getSigners branch.
        val installed = packageManager.getPackageInfo(context.packageName, flags)
        val installedSigners = sha256Digests(getSigners(installed, flags))
        val archiveSigners = sha256Digests(getSigners(archive, flags))
        return when {
            // An empty installed set always rejects, so two empty signer sets never count as a
            // match.
            installedSigners.isNotEmpty() &&
                installedSigners == archiveSigners -> VerifiedResult.INSTANCE
            else -> Rejected("signataires differents de l'application installee")
        }
    }

    fun setOutlineAmbientShadowColor(view: View, color: Int) = view.setOutlineAmbientShadowColor(color)

    fun setSpotShadowColor(view: View, color: Int) = view.setOutlineSpotShadowColor(color)

    fun getSafeInsetTop(cutout: DisplayCutout): Int = cutout.safeInsetTop

    fun getSafeInsetBottom(cutout: DisplayCutout): Int = cutout.safeInsetBottom

    fun getSafeInsetLeft(cutout: DisplayCutout): Int = cutout.safeInsetLeft

    fun getSafeInsetRight(cutout: DisplayCutout): Int = cutout.safeInsetRight

    @Suppress("DEPRECATION")
    fun getBoundingRects(cutout: DisplayCutout): MutableList<Rect> = cutout.boundingRects

    fun createTypeface(family: Typeface?, weight: Int, italic: Boolean): Typeface = Typeface.create(family, weight, italic)

    fun getTextMetricsParams(textView: TextView): PrecomputedText.Params = textView.textMetricsParams

    /**
     * These icon getters take Any and cast it, so passing anything other than an Icon throws
     * ClassCastException.
     */
    fun getIconType(icon: Any): Int = (icon as Icon).type

    fun getIconUri(icon: Any): Uri? = (icon as Icon).uri

    fun getIconResId(icon: Any): Int = (icon as Icon).resId

    fun getIconResPackage(icon: Any): String? = (icon as Icon).resPackage

    @Suppress("DEPRECATION")
    fun getDigitStrings(decimalFormatSymbols: DecimalFormatSymbols): Array<String> = decimalFormatSymbols.digitStrings

    @Suppress("DEPRECATION")
    fun setFirstBaselineToTopHeight(textView: TextView, topHeight: Int) = textView.setFirstBaselineToTopHeight(topHeight)

    fun setMaxTextLength(structure: ViewStructure, maxLength: Int) = structure.setMaxTextLength(maxLength)

    fun showsMenuShortcuts(configuration: ViewConfiguration): Boolean = configuration.shouldShowMenuShortcutsWhenKeyboardPresent()

    /**
     * Clears any explicit pivot so the view goes back to its default pivot at its center.
     */
    fun resetViewPivot(view: View) = view.resetPivot()
}
