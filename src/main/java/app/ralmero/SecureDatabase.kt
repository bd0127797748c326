package app.ralmero

import android.app.Application
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import net.zetetic.database.sqlcipher.SQLiteDatabase
import java.util.concurrent.locks.ReentrantReadWriteLock

object SecureDatabase {
    // Le "verrou" : s'assure qu'un seul thread peut écrire/fermer à la fois
    private val lock = ReentrantReadWriteLock()

    @Volatile
    private var database: SQLiteDatabase? = null
    private val openFlow = MutableStateFlow(false)
    /**
     * This is the same MutableStateFlow instance as openFlow, not a read-only view. A value set
     * through it stays until the next updateOpenState().
     */
    val openFlowAlias: MutableStateFlow<Boolean> = openFlow
    
    // Exécute en PLEINE EXCLUSION : vide d'abord les lecteurs, puis exécute, puis laisse rentrer les lecteurs
    fun closeDatabase() {
        // 1. On retire temporairement les locks "lecture" du thread appelant pour éviter le deadlock lors du passage en écriture
        val readLock = lock.readLock()
        // Only read holds taken outside a write hold are released: a read lock cannot be upgraded,
        // so calling writeLock.lock() while still holding one would block forever. If this thread
        // already owns the write lock, its reads are left in place because the write lock is
        // reentrant.
        val readerHoldCount = if (lock.writeHoldCount == 0) lock.readHoldCount else 0
        repeat(readerHoldCount) { readLock.unlock() }
        
        // 2. On travaille exclusivement en écriture 
        val writeLock = lock.writeLock()
        // Waits until every other reader and writer has left. Between releasing the reads above
        // and getting here, another thread may open or close the database.
        writeLock.lock()
        
        try {
            try {
                database?.close()
            } catch (e: Exception) {
                Log.w("SecureDatabase", "Erreur lors de la fermeture DB: ${e.message}")
            } finally {
                // Runs in finally so the reference is dropped even when close() throws. The next
                // open() then starts from a fresh handle.
                database = null
                updateOpenState()
            }
        } finally {
            // 3. On relâche l'écriture et on reprend ses droits de lecture antérieurs
            repeat(readerHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }

    @JvmStatic
    fun getDatabase(): SQLiteDatabase? = lock.read { database }
    @JvmStatic
    fun isOpen(): Boolean = lock.read { database != null && database?.isOpen == true }

    /**
     * Initialise et déchiffre la base de données SQLCipher
     * @param key La clé de chiffrement de la base
     */
    fun open(app: Application, key: ByteArray): Boolean {
        if (isOpen()) return true

        return try {
            val dbFile = app.getDatabasePath("ng_secure.db")
            dbFile.parentFile?.mkdirs()

            val hook = MessageSendLog

            // On utilise le mode EXCLUSIF (write lock) pour la connexion principale
            val officialLock = lock
            val readLock = officialLock.readLock()
            val readerHoldCount = if (officialLock.writeHoldCount == 0) officialLock.readHoldCount else 0
            repeat(readerHoldCount) { readLock.unlock() }

            val writeLock = officialLock.writeLock()
            writeLock.lock()
            try {
                // Re-checked under the write lock because another thread may have opened the
                // database after the unlocked check at the top. Returning from here still runs the
                // finally that restores this thread's read holds.
                if (database != null) return true
                val db = SQLiteDatabase.openOrCreateDatabase(
                    dbFile,
                    key.joinToString("") { "%02x".format(it) },
                    null,
                    null,
                    hook
                )

                // Une clé fausse ne provoque d'erreur qu'au premier accès aux données :
                // on déclenche l'échec ICI, avant de publier la référence, et on ferme le handle.
                try {
                    createTables(db)
                    // The handle is published only after every schema step has succeeded, so
                    // getDatabase() never returns a half-initialised database.
                    database = db
                    updateOpenState()
                    true
                } catch (e: Exception) {
                    Log.e("SecureDatabase", "Échec createTables (mauvaise clé ?) — fermeture du handle", e)
                    // A failure while closing is swallowed so that the exception from createTables
                    // is the one rethrown.
                    try { db.close() } catch (e2: Exception) { }
                    database = null
                    updateOpenState()
                    throw e
                }
            } finally {
                // On relâche l'écriture et on reprend ses locks de lecture
                repeat(readerHoldCount) { readLock.lock() }
                writeLock.unlock()
            }
        } catch (e: Exception) {
            // Any failure, including openOrCreateDatabase itself, ends here and is reported as
            // false, leaving database null.
            Log.e("SecureDatabase", "DB Open error", e)
            false
        }
    }

    private fun updateOpenState() {
        // Called with the write lock held; isOpen() can still take the read lock because the write
        // holder may also acquire reads.
        openFlow.value = isOpen()
    }


    /**
     * Runs on every successful open, so every statement must be repeatable. CREATE uses IF NOT
     * EXISTS, and an ALTER ADD COLUMN on an existing column throws and is swallowed. Statements
     * without a try propagate, and with a wrong key the first of them is what makes open() fail.
     */
    private fun createTables(db: SQLiteDatabase) {
        // Table des conversations
        db.execSQL("CREATE TABLE IF NOT EXISTS conversations (contact_id TEXT PRIMARY KEY, last_message TEXT, timestamp INTEGER)")
        // Table des messages
        db.execSQL("CREATE TABLE IF NOT EXISTS messages (id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT, content TEXT, is_from_me INTEGER, timestamp INTEGER)")
        // Table pour le chiffrement de bout en bout (Signal)
        db.execSQL("CREATE TABLE IF NOT EXISTS signal_store (key_id TEXT PRIMARY KEY, key_data BLOB)")
        // The declared type UUID has no INT, CHAR, TEXT, BLOB, REAL, FLOA or DOUB in it, so SQLite
        // gives user_id NUMERIC affinity.
        db.execSQL("CREATE TABLE IF NOT EXISTS directory (user_id UUID PRIMARY KEY, phone_number TEXT /* deprecated: unused since invite migration */, display_name TEXT, is_online INTEGER DEFAULT 0)")
        db.execSQL("CREATE TABLE IF NOT EXISTS db_metadata (meta_key TEXT PRIMARY KEY, meta_value TEXT)")
        // Copie locale des groupes
        try { db.execSQL("""
            CREATE TABLE IF NOT EXISTS "groups" (
                group_id TEXT PRIMARY KEY,
                name TEXT,
                description TEXT,
                avatar_url TEXT,
                owner_id TEXT
            )
        """) } catch (e: Exception) {}

        // Table des clés de groupe Sender Key (Magie E2EE Groupes)
        db.execSQL("""
                            CREATE TABLE IF NOT EXISTS sender_keys (
                                address TEXT,      -- Format: groupId|senderId|deviceId
                                device_id INTEGER, -- Toujours 1 pour le moment
                                key_record BLOB,   -- Données binaires de la clé (SenderKeyRecord)
                                PRIMARY KEY (address, device_id)
                            )
                        """)

        // --- MIGRATIONS ---
        // Migration : Ajouter la colonne message_id si elle n'existe pas
        try { db.execSQL("ALTER TABLE messages ADD COLUMN message_id TEXT") } catch (e: Exception) {}
        // Migration : Ajouter la colonne status si elle n'existe pas
        try { db.execSQL("ALTER TABLE messages ADD COLUMN status INTEGER DEFAULT 1") } catch (e: Exception) {}
        // Création d'un index sur message_id pour accélérer la recherche
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_message_id ON messages(message_id)") } catch (e: Exception) {}
        // Migration : Ajouter les colonnes de groupe si elles n'existent pas encore
        try { db.execSQL("ALTER TABLE messages ADD COLUMN group_id TEXT") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_group ON messages(group_id)") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE messages ADD COLUMN sender_id TEXT") } catch (e: Exception) {}
        // Migration : Créer la table d'historique d'appels si elle n'existe pas
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS call_history (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    contact_id TEXT NOT NULL,
    is_video INTEGER DEFAULT 0,
    is_outgoing INTEGER DEFAULT 0,
    is_missed INTEGER DEFAULT 0,
    duration_seconds INTEGER DEFAULT 0,
    timestamp INTEGER NOT NULL
)""") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_call_history_contact ON call_history(contact_id)") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_call_history_timestamp ON call_history(timestamp DESC)") } catch (e: Exception) {}
        // Migration : Ajouter la colonne is_read pour les appels manqués
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN is_read INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Migration : Ajouter la colonne call_id pour éviter les doublons
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN call_id TEXT") } catch (e: Exception) {}
        // Migration : Ajouter les colonnes is_group et group_id pour les appels de groupe
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN is_group INTEGER DEFAULT 0") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN group_id TEXT") } catch (e: Exception) {}
        // Migration : Ajouter initiator_id pour les appels de groupe (qui a initié l'appel)
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN initiator_id TEXT") } catch (e: Exception) {}
        // If duplicate non-empty call_id values already exist, creating the unique index below
        // fails and is swallowed, and it is tried again on the next open.
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_call_history_call_id ON call_history(call_id)") } catch (e: Exception) {}
        // Index UNIQUE partiel : une seule ligne par call_id non vide.
        try { db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_call_history_unique_call_id ON call_history(call_id) WHERE call_id IS NOT NULL AND call_id != ''") } catch (e: Exception) {}
        // Migration : Ajouter les colonnes is_ended et participants pour le suivi des appels de groupe
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN is_ended INTEGER DEFAULT 0") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE call_history ADD COLUMN participants INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Migration : URI locale d'un média (image/vidéo).
        try { db.execSQL("ALTER TABLE messages ADD COLUMN local_uri TEXT") } catch (e: Exception) {}
        // Migration repertoire : is_contact=1 distingue les contacts des autres entrées.
        try { db.execSQL("ALTER TABLE directory ADD COLUMN is_contact INTEGER NOT NULL DEFAULT 0") } catch (e: Exception) {}
        // Alias local : nom choisi pour ce contact, distinct du display_name.
        try { db.execSQL("ALTER TABLE directory ADD COLUMN local_alias TEXT") } catch (e: Exception) {}

        // --- MIGRATIONS SENDER KEYS (GROUPES) ---
        // Table de tracking des versions de Sender Key par groupe
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS sender_key_state (
    group_id TEXT PRIMARY KEY,
    key_version INTEGER DEFAULT 1,
    created_at INTEGER,
    distributed_to TEXT
)""") } catch (e: Exception) {}

        // Table de tracking des distributions de Sender Key (aucune clé stockée)
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS sender_key_distribution (
    group_id TEXT,
    member_id TEXT,
    key_version INTEGER,
    distributed_at INTEGER,
    PRIMARY KEY (group_id, member_id)
)""") } catch (e: Exception) {}

        // Index pour optimiser les requêtes de distribution
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_skd_group ON sender_key_distribution(group_id)") } catch (e: Exception) {}

        // --- Accusé de réception des distributions de Sender Key ---
        try { db.execSQL("ALTER TABLE sender_key_distribution ADD COLUMN acked_at INTEGER") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_skd_acked ON sender_key_distribution(group_id, member_id, acked_at)") } catch (e: Exception) {}

        // --- MIGRATION MULTI-DEVICE ---
        // La distribution est trackée par (group_id, member_id, member_device_id) :
        // si la colonne member_device_id manque, on reconstruit la table.
        var hasMemberDeviceIdColumn = false
        try {
            hasMemberDeviceIdColumn = db.rawQuery("PRAGMA table_info(sender_key_distribution)", emptyArray<String>()).use { cursor ->
                var found = false
                while (cursor.moveToNext()) {
                    if (cursor.getString(1) == "member_device_id") {
                        found = true
                        break
                    }
                }
                found
            }
        } catch (e: Exception) {
            Log.w("SecureDatabase", "PRAGMA table_info(sender_key_distribution) failed: ${e.message}")
        }

        if (!hasMemberDeviceIdColumn) {
            // Reconstruction transactionnelle : en cas d'échec, rien n'est validé.
            try {
                db.beginTransaction()
                try {
                    // 1. Creer la nouvelle table.
                    db.execSQL("""CREATE TABLE sender_key_distribution_md (
    group_id TEXT,
    member_id TEXT,
    member_device_id INTEGER NOT NULL DEFAULT 1,
    key_version INTEGER,
    distributed_at INTEGER,
    acked_at INTEGER,
    PRIMARY KEY (group_id, member_id, member_device_id)
)""")
                    // 2. Copier les donnees existantes (avec device_id = 1).
                    db.execSQL("""INSERT INTO sender_key_distribution_md
    (group_id, member_id, member_device_id, key_version, distributed_at, acked_at)
SELECT group_id, member_id, 1, key_version, distributed_at, acked_at
FROM sender_key_distribution""")
                    // 3. Supprimer l'ancienne table.
                    db.execSQL("DROP TABLE sender_key_distribution")
                    // 4. Renommer la nouvelle table.
                    db.execSQL("ALTER TABLE sender_key_distribution_md RENAME TO sender_key_distribution")
                    // endTransaction commits only if this was reached. Any failure in steps 1 to 4
                    // rolls everything back and leaves the old table intact.
                    db.setTransactionSuccessful()
                    Log.i("SecureDatabase", "Migration sender_key_distribution → multi-device OK")
                } finally {
                    db.endTransaction()
                }

                // Recréer les index sur la nouvelle table
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_skd_group ON sender_key_distribution(group_id)")
                // DROP TABLE removed the old indexes, so both names are free again. idx_skd_acked
                // now also covers member_device_id.
                db.execSQL("CREATE INDEX IF NOT EXISTS idx_skd_acked ON sender_key_distribution(group_id, member_id, member_device_id, acked_at)")
            } catch (e: Exception) {
                // A failed rebuild does not fail open(); the check and the rebuild run again on
                // the next open.
                Log.e("SecureDatabase", "Migration sender_key_distribution multi-device a échoué", e)
            }
        }

        // New tables already have sender_device_id, so the ALTER adding it at the end throws and
        // is swallowed. That ALTER only matters for tables created before the column existed.
        db.execSQL("CREATE TABLE IF NOT EXISTS pending_decryption (\n    id INTEGER PRIMARY KEY AUTOINCREMENT,\n    group_id TEXT,\n    sender_id TEXT,\n    sender_device_id INTEGER DEFAULT 1,\n    message_id TEXT,\n    payload TEXT,\n    timestamp INTEGER\n)")

        // Index des déchiffrements en attente par groupe
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_pending_group ON pending_decryption(group_id)") } catch (e: Exception) {}

        // Journal local des envois : une ligne par (messageId, destinataire, appareil).
        db.execSQL("""CREATE TABLE IF NOT EXISTS message_send_log (
    message_id TEXT NOT NULL,
    recipient_id TEXT NOT NULL,
    device_id INTEGER NOT NULL DEFAULT 1,
    conversation_id TEXT NOT NULL,
    group_id TEXT,
    content TEXT NOT NULL,
    timestamp INTEGER NOT NULL,
    created_at INTEGER NOT NULL,
    ratchet_key BLOB,
    system INTEGER NOT NULL DEFAULT 0,
    PRIMARY KEY (message_id, recipient_id, device_id)
)""")
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_msl_created ON message_send_log(created_at)") } catch (e: Exception) {}
        // ratchet_key and system are already in the CREATE above. These ALTERs only add them to
        // older tables and otherwise throw and are swallowed.
        try { db.execSQL("ALTER TABLE message_send_log ADD COLUMN ratchet_key BLOB") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE message_send_log ADD COLUMN system INTEGER NOT NULL DEFAULT 0") } catch (e: Exception) {}

        // Politique d'appel du groupe.
        try { db.execSQL("ALTER TABLE \"groups\" ADD COLUMN call_policy TEXT") } catch (e: Exception) {}
        // Notre rôle dans ce groupe.
        try { db.execSQL("ALTER TABLE \"groups\" ADD COLUMN my_role TEXT") } catch (e: Exception) {}

        // Pierres tombales de suppression distante :
        // trace de message_id reçus interdits de ré-affichage.
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS remote_deletions (
    message_id TEXT PRIMARY KEY,
    received_at INTEGER NOT NULL
)""") } catch (e: Exception) {}
        // Purge des pierres tombales de plus de 30 jours.
        try { db.execSQL(
            "DELETE FROM remote_deletions WHERE received_at < strftime('%s','now') * 1000 - 2592000000"
        ) } catch (e: Exception) {
            // In the DELETE above, strftime('%s','now') is seconds, times 1000 gives milliseconds.
            // 2592000000 ms is 30 × 86,400,000, so rows whose received_at is older than 30 days
            // are removed. The purge runs on every open.
            Log.w("SecureDatabase", "Purge des pierres tombales impossible: ${e.message}")
        }

        // Réponses à un message (quote-reply) : message auquel on répond, son
        // contenu (aperçu) et son émetteur.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN reply_to_id TEXT") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE messages ADD COLUMN reply_to_content TEXT") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE messages ADD COLUMN reply_to_sender TEXT") } catch (e: Exception) {}

        // Index UNIQUE partiel : ignore les lignes sans messageId
        // pour ne pas planter sur des NULL en doublon.
        try { db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS idx_messages_unique_id ON messages(message_id) WHERE message_id IS NOT NULL AND message_id != ''") } catch (e: Exception) {}

        // Messages éphémères : horodatage d'expiration. NULL = message permanent.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN expires_at INTEGER") } catch (e: Exception) {}
        // The partial index holds only rows with an expiry; permanent messages with NULL
        // expires_at are not in it.
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_messages_expires ON messages(expires_at) WHERE expires_at IS NOT NULL") } catch (e: Exception) {}

        // Cache local des membres d'un groupe.
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS group_members_local (
    group_id TEXT NOT NULL,
    member_id TEXT NOT NULL,
    PRIMARY KEY (group_id, member_id)
)""") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_gml_group ON group_members_local(group_id)") } catch (e: Exception) {}

        // Brouillon de saisie d'une conversation.
        try { db.execSQL("ALTER TABLE conversations ADD COLUMN draft_text TEXT") } catch (e: Exception) {}

        // Cache des aperçus de lien (titre/description/image).
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS link_previews (
    url TEXT PRIMARY KEY,
    title TEXT,
    description TEXT,
    image_url TEXT,
    site_name TEXT,
    fetched_at INTEGER
)""") } catch (e: Exception) {}

        // Messages à vue unique.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN view_once INTEGER DEFAULT 0") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE messages ADD COLUMN view_once_opened INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Suppression pour tous.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN deleted_for_everyone INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Origine d'un message transféré et nombre de transferts.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN forwarded_from TEXT") } catch (e: Exception) {}
        try { db.execSQL("ALTER TABLE messages ADD COLUMN forward_count INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Transfert verrouillé.
        try { db.execSQL("ALTER TABLE messages ADD COLUMN transfer_locked INTEGER DEFAULT 0") } catch (e: Exception) {}

        // File de messages système non encore expédiés.
        try { db.execSQL("""CREATE TABLE IF NOT EXISTS pending_outbound_system (
    message_id TEXT PRIMARY KEY,
    sender_id TEXT NOT NULL,
    recipient_id TEXT NOT NULL,
    payload TEXT NOT NULL,
    ttl_ms INTEGER,
    created_at INTEGER NOT NULL
)""") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_pos_sender ON pending_outbound_system(sender_id)") } catch (e: Exception) {}
        try { db.execSQL("CREATE INDEX IF NOT EXISTS idx_pos_created ON pending_outbound_system(created_at)") } catch (e: Exception) {}

        // Compteur de tentatives de déchiffrement.
        try { db.execSQL("ALTER TABLE pending_decryption ADD COLUMN retry_count INTEGER DEFAULT 0") } catch (e: Exception) {}
        // Appareil émetteur.
        try { db.execSQL("ALTER TABLE pending_decryption ADD COLUMN sender_device_id INTEGER DEFAULT 1") } catch (e: Exception) {}
    }

    /**
     * Always takes the write lock, even for read-only blocks, so calls are fully serialised. The
     * result is null both when no database is open and when block throws an Exception, and callers
     * cannot tell these apart.
     */
    fun runOnDatabase(block: (SQLiteDatabase) -> Any?): Any? {
        // On passe toujours en mode ÉCRITURE
        val mainLock = lock
        val readLock = mainLock.readLock()
        val readerHoldCount = if (mainLock.writeHoldCount == 0) mainLock.readHoldCount else 0
        repeat(readerHoldCount) { readLock.unlock() }

        val writeLock = mainLock.writeLock()
        writeLock.lock()
        return try {
            database?.let {
                // Only Exception is caught here; other Throwables propagate after the finally
                // restores the locks.
                try { block(it) } catch (e: Exception) { Log.e("SecureDatabase", "Erreur écriture DB: ${e.message}"); null }
            }
        } finally {
            // Read holds are restored before the write lock is released, as in closeDatabase.
            repeat(readerHoldCount) { readLock.lock() }
            writeLock.unlock()
        }
    }
}

/**
 * Exécute action sous le verrou de lecture.
 */
private inline fun <T> ReentrantReadWriteLock.read(action: () -> T): T =
    this.readLock().run {
        lock()
        // A thread that holds the write lock may take this read lock. A thread that holds only
        // this read lock must not ask for the write lock directly.
        try { action() } finally { unlock() }
    }
