/*
 * Keeps retired pre-key records in a key-value store, with their replacement time, for a fixed
 * retention window so that old traffic can still be decrypted. Each archived id owns two entries:
 * the raw record and an 8-byte big-endian timestamp, both built from the same prefix. The store
 * itself is reached only through the injected load, save, delete and listIds functions, and the
 * clock through now, so the class holds no state of its own. Reads and purges both go through
 * replacedAt, which treats a missing, short or far-future timestamp as 0.
 */
package com.cyvofen.govchat.security.protocol

/**
 * [PreKeyArchive] – archive des clés de pré-clés retirées lors d'un retournement de compte.
 *
 * Exigence :
 *  - Les clés remplacées depuis plus de [RETENTION_MS] sont purgées par [purgeExpired]
 *  - Les trafic chiffré ancien dont la pre-key a été archivée peut encore être déchiffré
 *  - Marge de [MARGE_JOURS] pour tenir compte des traînes de messages hors-ligne
 *
 * Structure de stockage :
 *  - [prefix]_archive_[id]            : sérialisation de la clé de pré-clé
 *  - [prefix]_archive_replacedAt_[id] : timestamp ms de remplacement (8 octets big-endian)
 */
class PreKeyArchive(
    /** Préfixe de stockage. */
    private val prefix: String,

    /** Fonction de lecture brute depuis le store. */
    private val load: (String) -> ByteArray?,

    /** Fonction d'écriture brute dans le store. */
    private val save: (String, ByteArray) -> Unit,

    /** Fonction de suppression. */
    private val delete: (String) -> Unit,

    /** Fonction de listing des IDs archivés. */
    private val listIds: (String) -> List<Int>,

    private val now: () -> Long = { System.currentTimeMillis() }
) {
    // RETENTION_MS works out to (30 + 2) days, so 32 × 86,400,000 = 2,764,800,000 ms.
    companion object {
        /** Durée de rétention côté serveur : 30 jours. */
        const val RETENTION_FILE_SERVEUR_JOURS = 30L

        /** Marge ajoutée à la rétention serveur : 2 jours. */
        const val MARGE_JOURS = 2L

        /** Durée de rétention effective — doit être ≥ RETENTION_FILE_SERVEUR_JOURS. */
        val RETENTION_MS = (RETENTION_FILE_SERVEUR_JOURS + MARGE_JOURS) * 24 * 60 * 60 * 1000L

        // Horloge future — si replacedAt est dans le futur au-delà d'une
        // tolérance acceptable, on l'ignore (horloge manipulée ou dérive serveur).
        const val TOLERANCE_HORLOGE_MS = 24L * 60 * 60 * 1000L  // 24 heures
    }

    // Writes the most significant byte first, so the value 1 becomes seven zero bytes followed by
    // 0x01.
    private fun longToBytes(value: Long): ByteArray {
        val bytes = ByteArray(8)
        for (i in 0 until 8) {
            bytes[i] = ((value shr (8 * (7 - i))) and 0xFF).toByte()
        }
        return bytes
    }

    // Input shorter than 8 bytes decodes to 0. Only the first 8 bytes are read, and the mask keeps
    // negative bytes from sign-extending.
    private fun bytesToLong(bytes: ByteArray): Long {
        if (bytes.size < 8) return 0L
        var result = 0L
        for (i in 0 until 8) {
            result = (result shl 8) or (bytes[i].toLong() and 0xFF)
        }
        return result
    }

    // The two key builders must stay in step with archive, loadAll and purgeExpired, because those
    // methods rebuild keys from the id alone.
    private fun recordKey(id: Int) = "${prefix}_archive_$id"
    private fun replacedAtKey(id: Int) = "${prefix}_archive_replacedAt_$id"

    // Seuil horloge future appliqué à la dé-sérialisation de replacedAt.
    private fun replacedAt(id: Int): Long {
        // With no stored timestamp the result is 0. A value more than 24 h past now() is also
        // turned into 0, so it sorts last in loadAll and falls below any positive purge cutoff.
        val raw = load(replacedAtKey(id)) ?.let { bytesToLong(it) } ?: 0L
        // Si la date archivée est dans le futur au-delà de la tolérance, ignorer
        // (attaque rejeu avec horloge manipulée ou dérive serveur)
        return if (raw > now() + TOLERANCE_HORLOGE_MS) 0L else raw
    }

    /**
     * Archive une clé de pré-clé avant sa suppression du store.
     * La clé est conservée jusqu'à [RETENTION_MS] après la date de remplacement.
     */
    fun archive(id: Int, record: ByteArray, replacedAt: Long = now()) {
        // The timestamp is written on every call, so archiving the same id twice overwrites both
        // the record and its date.
        save(recordKey(id), record)
        save(replacedAtKey(id), longToBytes(replacedAt))
    }

    /**
     * Charge toutes les clés archivées présentes dans le store,
     * ordonnées par replacedAt décroissant (les plus récemment archivées en premier).
     */
    fun loadAll(): List<Pair<Int, ByteArray>> =
        listIds(prefix)
            .sortedByDescending { replacedAt(it) }
            .mapNotNull { id -> load(recordKey(id)) ?.let { id to it } }

    /**
     * Purge les clés dont la rétention [RETENTION_MS] est expirée.
     * Retourne la liste des IDs purgés.
     * @param activeId ID de la clé active (ne pas purger si c'est la clé courante).
     */
    fun purgeExpired(activeId: Int): List<Int> {
        // For example, with now() = 3,000,000,000 the cutoff is 235,200,000, and only ids replaced
        // strictly before that are selected.
        val cutoff = now() - RETENTION_MS
        val purged = listIds(prefix)
            .filter { id ->
                id != activeId && replacedAt(id) < cutoff
            }
            // Les plus récemment remplacées en premier
            .sortedByDescending { replacedAt(it) }
        // Both entries of an id are deleted, so it no longer appears through either key. The
        // returned list uses the same newest-first order as the sort above.
        purged.forEach { id ->
            delete(recordKey(id))
            delete(replacedAtKey(id))
        }
        return purged
    }
}
