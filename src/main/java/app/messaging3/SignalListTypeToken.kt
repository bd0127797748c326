package app.messaging3

import com.google.gson.reflect.TypeToken

// ── TypeToken Gson pour List<PendingAck> ──────────────────────────────────────

private class SignalListTypeToken : TypeToken<List<PendingAck>>()
