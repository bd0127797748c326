package app.ui.panic

import androidx.annotation.StringRes
import com.sylisec.omniiasec.R

/** What the link-device YubiKey prompt shows: waiting for the key, or the key was not the registered one. */
enum class YubiKeyStatus(@StringRes val messageRes: Int) {
    WAITING(R.string.link_device_reauth_yubikey_prompt),
    FAILED(R.string.link_device_reauth_yubikey_mismatch),
}
