package app.call3

/** Direction of the call that [CallLatencyTimer] times. */
enum class CallDirection { ENTRANT, SORTANT }
