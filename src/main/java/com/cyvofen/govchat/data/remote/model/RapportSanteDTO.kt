package com.cyvofen.govchat.data.remote.model

/** Compteurs d'événements d'une journée. */
data class RapportSanteDTO(
    val jour: String,
    val platform: String,
    val appVersion: String,
    val versionCode: Long,
    val osVersion: String,
    val modele: String,
    val compteurs: Map<String, Long>
)
