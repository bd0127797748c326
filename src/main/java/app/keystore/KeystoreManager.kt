package app.keystore

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * Clé AES-256/GCM de l'AndroidKeyStore qui chiffre la clé maîtresse ("encrypted_master_key")
 * pour le déverrouillage par PIN.
 */
object KeystoreManager {
    private const val ALIAS = "GovChat_MasterKey"

    /** Retourne la clé existante, ou la génère au premier appel. */
    @Synchronized
    fun getSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (keyStore.containsAlias(ALIAS)) {
            return keyStore.getKey(ALIAS, null) as SecretKey
        }
        val params = KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(params)
        return keyGenerator.generateKey()
    }
}
