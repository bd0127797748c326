package app.messaging3

// ── ICE en file d'attente ─────────────────────────────────────────────────────

data class PendingIce(
    val targetId          : String,
    val candidate         : String,
    val recipientDeviceId : Int,
)
