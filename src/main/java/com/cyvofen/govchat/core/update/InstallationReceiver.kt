package com.cyvofen.govchat.core.update

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.util.Log
import app.callsupport.DailyLog
import app.device.DeviceHelper
import app.update.ConfirmationRequired
import app.update.UpdateManager

/** Reçoit le résultat de l'installation d'une mise à jour. */
class InstallationReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // Any other action reaching this receiver is ignored, so only installs started with this
        // action are handled.
        if (intent.action != "com.cyvofen.govchat.INSTALLATION_MISE_A_JOUR") return
        // A missing "versionCode" extra reads as 0, and that 0 is then used for logging, state and
        // the APK lookup.
        val versionCode = intent.getLongExtra("versionCode", 0L)
        // A missing status defaults to STATUS_FAILURE, so the intent falls into the generic
        // failure branch below.
        when (val statut = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)) {
            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // L'installation attend la confirmation de l'utilisateur : l'action est conservée
                // dans l'état, et n'est ouverte tout de suite que si DeviceHelper.cleActive.
                @Suppress("DEPRECATION")
                val intentDeConfirmation = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                // Without a confirmation intent the state is left unchanged and nothing is opened.
                if (intentDeConfirmation != null) {
                    UpdateManager.state.value = ConfirmationRequired(versionCode, intentDeConfirmation)
                    if (DeviceHelper.cleActive) {
                        UpdateManager.startIntentSafely(context, intentDeConfirmation)
                    }
                }
            }

            PackageInstaller.STATUS_SUCCESS -> {
                Log.i("MiseAJourAuto", "Mise a jour $versionCode installee")
                DailyLog.logEvent("maj_installees")
            }

            // L'utilisateur a annulé la confirmation : la mise à jour redevient prête à installer
            // si l'APK est toujours présent.
            PackageInstaller.STATUS_FAILURE_ABORTED -> {
                Log.i("MiseAJourAuto", "Installation $versionCode annulee par l'utilisateur")
                val fichier = UpdateManager.getApkFile(context, versionCode)
                // required is passed as false; if the APK is gone, nothing is marked
                // ready.
                if (fichier.isFile) UpdateManager.markReady(context, versionCode, fichier, required = false)
            }

            else -> {
                // Tout autre échec est signalé avec le message du système, s'il y en a un.
                val message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)
                // trim() drops the trailing space when there is no message, e.g. status 1 with no
                // message gives "installation refusee par le systeme (1)".
                UpdateManager.reportFailure(versionCode, "installation refusee par le systeme ($statut) ${message ?: ""}".trim())
            }
        }
    }
}
