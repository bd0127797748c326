package app.call6

/** The user's answer to the pending call: none yet, accepted or declined. */
enum class CallDecision { NONE, ACCEPT, DECLINE }
