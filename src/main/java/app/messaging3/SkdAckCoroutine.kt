package app.messaging3

import com.cyvofen.govchat.security.protocol.SenderKeyManager
import kotlinx.coroutines.CoroutineScope

// Coroutine body that sends the acknowledgement for a parsed sender key distribution
fun sendSkdAck(recipientId: String, recipientDeviceId: Int, parsedSkd: SenderKeyManager.ParsedSkd): suspend CoroutineScope.() -> Unit = {
    SenderKeyManager.sendAckSkd(recipientId, recipientDeviceId, parsedSkd.groupId, parsedSkd.keyVersion)
}
