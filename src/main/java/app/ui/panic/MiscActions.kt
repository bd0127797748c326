/*
 * Runs one context-bound action, chosen by actionIndex, each time invoke is called. Cases 0 and 1
 * open a fixed web page and ignore any failure, and case 2 opens this app's system details screen.
 * Cases 3 to 10 either prepare the cache directory or forward to UpdateManager, with pairs 3/4,
 * 5/8, 6/9 and 7/10 doing the same work. Case 11 returns clipboard text and any other index builds
 * an image loader, so the result type depends on the index.
 */
package app.ui.panic

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.update.UpdateManager
import app.chat2.ImageLoaderFactory

class MiscActions(
    val context: Context,
    val actionIndex: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (actionIndex) {
        0 -> {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app.example/privacy-policy"),
                ).apply {
                    // NEW_TASK is needed when context is not an Activity; without it startActivity
                    // throws, and the catch below would drop the error.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (e: Exception) {
            }
            Unit
        }
        1 -> {
            try {
                val intent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app.example/terms-of-use"),
                ).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                context.startActivity(intent)
            } catch (e: Exception) {
            }
            Unit
        }
        2 -> {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null),
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // There is no try here, so an ActivityNotFoundException reaches the caller.
            context.startActivity(intent)
            Unit
        }
        // Throws IllegalStateException if cacheDir is null; the mkdirs result is ignored and the
        // directory File is returned.
        3 -> checkNotNull(context.cacheDir) { "cacheDir == null" }.apply { mkdirs() }
        4 -> checkNotNull(context.cacheDir) { "cacheDir == null" }.apply { mkdirs() }
        5 -> {
            UpdateManager.acceptPendingUpdate(context)
            Unit
        }
        6 -> {
            UpdateManager.acknowledgeAvailable(context)
            Unit
        }
        7 -> {
            UpdateManager.dispatchState(context)
            Unit
        }
        8 -> {
            UpdateManager.acceptPendingUpdate(context)
            Unit
        }
        9 -> {
            UpdateManager.acknowledgeAvailable(context)
            Unit
        }
        10 -> {
            UpdateManager.dispatchState(context)
            Unit
        }
        11 -> {
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Only the first clip item is read; the result is null when there is no primary clip
            // or that item has no text.
            clipboardManager.primaryClip?.getItemAt(0)?.text?.toString()
        }
        else -> ImageLoaderFactory.createImageLoader(context)
    }
}
