/*
 * Callbacks for a link-device view model, chosen by kind. Kind 0 ignores its argument and returns
 * a DisposeHandle built from the view model and 3. Any other kind takes scanned QR text and
 * validates it as a link URI. It then sets the view model's uiState either to an error or to a
 * confirmation holding the parsed URI and a display name.
 */
package app.ui.panic

import android.net.Uri
import android.util.Base64
import android.util.Log
import app.messaging.DisposeHandle
import app.security.LinkConfirm
import app.security.LinkDeviceUiState
import app.security.LinkDeviceViewModel
import app.security.LinkError
import app.session.LinkDeviceUri
import com.sylisec.omniiasec.R
import kotlinx.coroutines.flow.update

class LinkDeviceCallbacks(
    @JvmField val viewModel: LinkDeviceViewModel,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> return DisposeHandle(viewModel, 3)
            else -> {
                // A non-String argument throws ClassCastException here. Surrounding whitespace is
                // trimmed, and a parse exception becomes null through runCatching.
                val raw = p1 as String
                val uri = runCatching { Uri.parse(raw.trim()) }.getOrNull()
                // Accepts only omniiasec://linkdevice?uuid=...&pub_key=...[&device_name=...]
                val parsed: LinkDeviceUri? = run {
                    if (uri == null || uri.scheme != "omniiasec" || uri.host != "linkdevice") return@run null
                    val uuid = uri.getQueryParameter("uuid")?.takeUnless { it.isBlank() }
                    if (uuid == null || !LinkDeviceUri.UUID_REGEX.matches(uuid)) return@run null
                    val pubKey = uri.getQueryParameter("pub_key")?.takeUnless { it.isBlank() } ?: return@run null
                    val keyBytes = runCatching {
                        Base64.decode(pubKey, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
                    }.getOrNull()
                    // Only 32 or 33 decoded bytes pass. For example, 43 unpadded URL-safe
                    // characters decode to 32 bytes and 44 decode to 33. Malformed base64 yields
                    // null and fails the same check.
                    if (keyBytes == null || keyBytes.size !in 32..33) return@run null
                    // The optional name is trimmed, treated as absent when blank, and cut to at
                    // most 64 characters.
                    val deviceName = uri.getQueryParameter("device_name")
                        ?.trim()
                        ?.takeUnless { it.isBlank() }
                        ?.take(64)
                    LinkDeviceUri(uuid, deviceName, keyBytes)
                }
                if (parsed == null) {
                    // The log line records only the input length, never the scanned text.
                    Log.w("LinkDeviceViewModel", "QR non reconnu (len=" + raw.length + ")")
                    viewModel.uiState.update {
                        LinkDeviceUiState(LinkError(viewModel.context().getString(R.string.link_device_invalid_qr)))
                    }
                } else {
                    // A missing device name becomes the empty string, so the confirmation state
                    // always holds a non-null name.
                    val name = parsed.deviceName?.takeUnless { it.isBlank() } ?: ""
                    viewModel.uiState.update { LinkDeviceUiState(LinkConfirm(parsed, name)) }
                }
                return Unit
            }
        }
    }

}
