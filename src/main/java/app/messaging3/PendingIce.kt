package app.messaging3

// ── ICE en file d'attente ─────────────────────────────────────────────────────

private data class PendingIce(
    val targetId          : String,
    val candidate         : String,
    val recipientDeviceId : Int,
)
