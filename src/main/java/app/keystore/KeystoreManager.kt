package app.keystore

import app.security3.EncryptedPrefs
import javax.crypto.SecretKey

/**
 * Clé AES-256/GCM de l'AndroidKeyStore qui chiffre la clé maîtresse ("encrypted_master_key")
 * pour le déverrouillage par PIN.
 */
object KeystoreManager {
    private const val ALIAS = "GovChat_MasterKey"

    /** Retourne la clé existante, ou la génère au premier appel. */
    @Synchronized
    fun getSecretKey(): SecretKey = EncryptedPrefs.getOrCreateKey(ALIAS, fullAlias = ALIAS)
}
