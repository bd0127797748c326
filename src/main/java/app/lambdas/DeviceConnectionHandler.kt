package app.lambdas

import app.runner2.YubiKeyCallback
import app.runner2.YubiKeyRepository
import com.yubico.yubikit.android.transport.usb.UsbYubiKeyDevice
import com.yubico.yubikit.core.otp.OtpConnection
import com.yubico.yubikit.core.util.Callback
import com.yubico.yubikit.core.util.Result
import java.io.IOException

/**
 * Device callbacks sharing one class; [kind] selects which one runs. 26: a YubiKey was plugged in
 * while [target] (a YubiKeyRepository) is discovering; unless discovery is stopping, its OTP
 * connection is requested and handed to YubiKeyCallback for the slot 2 challenge-response.
 */
class DeviceConnectionHandler(private val target: Any, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            26 -> {
                val repository = target as YubiKeyRepository
                val device = value as UsbYubiKeyDevice
                if (repository.stopping || repository.active) return
                repository.active = true
                @Suppress("UNCHECKED_CAST")
                val callback = YubiKeyCallback(repository, 1) as Callback<Result<OtpConnection, IOException>>
                device.requestConnection(OtpConnection::class.java, callback)
            }
        }
    }
}
