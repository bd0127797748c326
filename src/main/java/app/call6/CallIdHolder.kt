package app.call6

/** Kind of the call [PendingCallHolder] holds: none, one-to-one, group or ad hoc group. */
enum class CallIdHolder { NONE, P2P, GROUP, ADHOC }
