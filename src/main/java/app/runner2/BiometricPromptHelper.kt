package app.runner2

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import com.sylisec.omniiasec.R
/* Library code that R8 merged here, not built (the library's own copy runs): androidx.biometric (BiometricPrompt, BiometricFragment, BiometricManager), used only by the commented block below
import f6.k0_2
import f6.w_2
import gj.a0_2
import ke.t_2
import keys.PasswordKeyProvider
import app.chat2.x0_2
import u.f0_2
import u.g0_2
import u.m_2
import u.n
import u.u_2
*/
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity as w_2

/**
 * Helper pour l'authentification biométrique.
 */
object BiometricPromptHelper {

    /**
     * Every outcome is delivered through the callbacks; nothing is returned, and some early exits
     * call none of them.
     */
    fun authenticate(
        activity    : w_2,
        onSuccess   : () -> Unit,
        onError     : (String) -> Unit,
        onCancel    : () -> Unit
    ) {
        val executor = ContextCompat.getMainExecutor(activity)

        val callback = BiometricCallback(
            onSuccess = onSuccess,
            onCancel  = onCancel,
            onError   = onError
        )
        /* Library code that R8 merged here, not built (the library's own copy runs): androidx.biometric's BiometricPrompt constructor, PromptInfo.Builder.build and BiometricPrompt.authenticate, inlined
        // Checked before any prompt state is touched, so a null executor fails without side
        // effects.
        if (executor == null) {
            throw IllegalArgumentException("Executor must not be null.")
        }

        // ViewModel partagé du prompt
        val fragmentManager: k0_2? = activity.n()
        val viewModelProvider = t_2(activity.f(), activity.c(), activity.d())
        val viewModelClass = u_2::class
        val className = viewModelClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key follows the androidx ViewModelProvider default-key format, so this resolves the
        // same instance a default lookup for u_2 would.
        val viewModel = viewModelProvider.z(
            "androidx.lifecycle.ViewModelProvider.DefaultKey:$className", viewModelClass
        ) as u_2
        viewModel.b = executor
        viewModel.c = callback

        // Validation des paramètres du prompt
        if (TextUtils.isEmpty("ØmniiaSec")) {
            throw IllegalArgumentException("Title must be set and non-empty.")
        }
        val deviceCredentialAllowed = x0_2.u(15)
        if (TextUtils.isEmpty("Utiliser le PIN") && !deviceCredentialAllowed) {
            throw IllegalArgumentException("Negative text must be set and non-empty.")
        }
        if (!TextUtils.isEmpty("Utiliser le PIN") && deviceCredentialAllowed) {
            throw IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.")
        }
        val promptInfo = a0_2()

        // These exits only log and return, so the caller receives no callback at all.
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.")
            return
        }
        if (fragmentManager.N()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().")
            return
        }

        // Fragment hôte du prompt, créé s'il n'existe pas encore
        var fragment = fragmentManager.C("androidx.biometric.BiometricFragment") as n?
        if (fragment == null) {
            // Created only when no fragment carries this tag, so repeated calls reuse one host
            // fragment.
            fragment = n()
            val arguments = Bundle()
            arguments.putBoolean("host_activity", true)
            fragment.N(arguments)
            val transaction = f6.a_2(fragmentManager)
            transaction.f(0, fragment, "androidx.biometric.BiometricFragment")
            transaction.e(true, true)
            fragmentManager.z(true)
            fragmentManager.D()
        }

        val fragmentViewModel = fragment.H0
        fragmentViewModel.d = promptInfo
        val sdkInt = Build.VERSION.SDK_INT
        if (sdkInt < 30) {
            fragmentViewModel.e = qd.l_2.q()
        } else {
            fragmentViewModel.e = null
        }
        if (fragment.R()) {
            fragment.H0.i = fragment.q(R.string.confirm_device_credential_password)
        } else {
            fragment.H0.i = null
        }
        val context = fragment.n()

        // Sur l'API 29, aucun capteur connu : passage direct par l'identifiant de l'appareil
        if (sdkInt == 29) {
            val fingerprintContext = fragment.n()
            // Each flag falls back to the package manager check when the arguments do not contain
            // it.
            if (!fragment.f.getBoolean(
                    "has_fingerprint",
                    fingerprintContext != null && fingerprintContext.packageManager != null
                        && f0_2.a(fingerprintContext.packageManager)
                )
            ) {
                val faceContext = fragment.n()
                if (!fragment.f.getBoolean(
                        "has_face",
                        sdkInt >= 29 && faceContext != null && faceContext.packageManager != null
                            && g0_2.a(faceContext.packageManager)
                    )
                ) {
                    val irisContext = fragment.n()
                    if (!fragment.f.getBoolean(
                            "has_iris",
                            sdkInt >= 29 && irisContext != null && irisContext.packageManager != null
                                && g0_2.b(irisContext.packageManager)
                        )
                    ) {
                        // Reached only on API 29 when all three flags are false; it takes the same
                        // path as the final lines of this method.
                        fragment.H0.l = true
                        fragment.T()
                        return
                    }
                }
            }
        }

        // The prompt path runs when fragment.R() is false or the status check returns 0; otherwise
        // it falls through to the same path as the API 29 case.
        if (!fragment.R() || PasswordKeyProvider.forContext(context).authenticationStatus(255) == 0) {
            if (fragment.H0.n) {
                // When H0.n is set, the start is deferred by 600 ms and Y() is not called now.
                fragment.I0.postDelayed(m_2(fragment), 600L)
                return
            }
            fragment.Y()
            return
        }
        fragment.H0.l = true
        fragment.T()
        */
        BiometricPrompt(activity, executor, callback).authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle("ØmniiaSec").setNegativeButtonText("Utiliser le PIN")
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG).build()
        )
    }

    // Variante sans callback d'erreur
    fun authenticateDefault(activity: w_2, onSuccess: () -> Unit) {
        // Errors and cancellations are dropped, so only success reaches the caller.
        authenticate(activity, onSuccess, onError = {}, onCancel = {})
    }
}
