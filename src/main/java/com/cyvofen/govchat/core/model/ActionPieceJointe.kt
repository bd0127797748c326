/*
 * Chooses one of three attachment actions from two flags.
 */
package com.cyvofen.govchat.core.model

enum class ActionPieceJointe {
    OUVRIR,
    TELECHARGER,
    ATTENDRE
}

/**
 * copieLocale wins over televerse, so both true gives OUVRIR; neither set gives ATTENDRE.
 */
fun actionPieceJointe(televerse: Boolean, copieLocale: Boolean): ActionPieceJointe {
    return if (copieLocale) ActionPieceJointe.OUVRIR else if (televerse) ActionPieceJointe.TELECHARGER else ActionPieceJointe.ATTENDRE
}
