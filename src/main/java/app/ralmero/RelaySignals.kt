package app.ralmero

/** Issue de l'enregistrement d'un message (MessageDao.saveMessage). */
enum class RelaySignals {
    /** Ligne insérée. */
    SUCCESS,

    /** Un message de même message_id existe déjà. */
    DUPLICATE,

    /** Insertion rejetée pour une autre raison, ou base fermée. */
    ERROR
}
