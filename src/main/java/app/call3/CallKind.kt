package app.call3

/** Kind of the call a [CallInfo] describes; AUCUN when there is none. */
enum class CallKind { AUCUN, INDIVIDUEL, GROUPE }
