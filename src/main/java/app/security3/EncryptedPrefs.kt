/*
 * Stores small string maps per store name, each as one AES-GCM encrypted JSON file in the app's
 * files directory, under its own Android Keystore key. Every read-modify-write holds a per-name
 * ReentrantLock: getAll decrypts the whole file into a map, the caller changes it, and saveAll
 * re-encrypts it and replaces the file through a temporary file and an atomic move. The file is
 * one IV-length byte, then the IV, then the ciphertext with its GCM tag. Corrupt files are deleted
 * and read as empty; other read failures are thrown as Action.
 */
package app.security3

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import app.errors.Action
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.security.KeyStore
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.AEADBadTagException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.concurrent.withLock

object EncryptedPrefs {
    val gson = Gson()
    /**
     * One lock per store name, created on demand and never removed; the map itself is guarded by
     * synchronized(locks).
     */
    val locks = LinkedHashMap<String, ReentrantLock>()

    fun getLock(name: String): ReentrantLock = synchronized(locks) { locks.getOrPut(name) { ReentrantLock() } }

    /**
     * Decrypts the whole store on every call, under the same lock that writers hold.
     */
    fun getString(context: Context, name: String, key: String): String? = getLock(name).withLock { getAll(context, name)[key] }

    fun putString(context: Context, name: String, key: String, value: String?) {
        getLock(name).withLock {
            val map = getAll(context, name)
            if (value != null) map[key] = value else map.remove(key) // Support pour supprimer une clé si value est null
            saveAll(context, name, map)
        }
    }

    /**
     * Applies every entry in one decrypt and encrypt cycle, so the batch becomes a single file
     * replacement; null values remove their keys.
     */
    fun putAll(context: Context, name: String, entries: Map<String, String?>) {
        getLock(name).withLock {
            val map = getAll(context, name)
            for ((key, value) in entries) {
                if (value != null) map[key] = value else map.remove(key)
            }
            saveAll(context, name, map)
        }
    }

    /**
     * Returns the existing key under this store's alias, or on first use generates a 256-bit AES
     * key restricted to GCM with no padding.
     */
    fun getOrCreateKey(name: String, fullAlias: String = "GovChat_Prefs_$name"): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        
        if (keyStore.containsAlias(fullAlias)) {
            return keyStore.getKey(fullAlias, null) as SecretKey
        }
        
        val params = KeyGenParameterSpec.Builder(fullAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(params)
        return keyGenerator.generateKey()
    }

    fun getAll(context: Context, name: String): MutableMap<String, String> {
        val file = File(context.filesDir, "$name.enc")
        // A missing or empty file reads as an empty map, the same as a fresh store.
        if (!file.exists() || file.length() == 0L) return mutableMapOf()
        return try {
            val bytes = file.readBytes()
            val stream = ByteArrayInputStream(bytes)
            val ivLen = stream.read()
            if (ivLen == -1) return mutableMapOf()
            val iv = ByteArray(ivLen).also { stream.read(it) }
            val encrypted = stream.readBytes()
            val key = getOrCreateKey(name)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                // 128 is the tag length in bits; if the tag does not verify, doFinal throws
                // AEADBadTagException, which the corruption branch below handles.
                init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            }
            val plainText = String(cipher.doFinal(encrypted), Charsets.UTF_8)
            // A JSON null literal makes Gson return null, which becomes an empty map.
            gson.fromJson(plainText, StringMapTypeToken().type) ?: mutableMapOf()
        } catch (e: Exception) {
            when (e) {
                is AEADBadTagException, is JsonParseException -> {
                    // Corruption avérée : le fichier est inintelligible (données partielles
                    // d'une écriture interrompue, bit-rot...). C'est le SEUL cas où l'on en
                    // déduit que le fichier ne contient rien d'utile et où sa suppression est légitime.
                    Log.e("SecurePrefs", "Fichier ${name} corrompu, reset", e)
                    file.delete()
                    mutableMapOf()
                }
                else -> {
                    // Indisponibilité (clé Keystore inaccessible, IO...) : le fichier n'est
                    // jamais supprimé ici et l'erreur est propagée à l'appelant plutôt que
                    // de retourner silencieusement un résultat vide.
                    Log.e("SecurePrefs", "Preferences ${name} indisponibles, rien n'est efface", e)
                    throw Action("Preferences securisees '${name}' indisponibles", e)
                }
            }
        }
    }

    /**
     * Takes no lock itself, so callers hold getLock(name). Failures are logged and thrown as Action:
     * the previous file stays in place.
     */
    fun saveAll(context: Context, name: String, data: Map<String, String>) {
        try {
            val json = gson.toJson(data)
            val plainText = json.toByteArray(Charsets.UTF_8)
            val key = getOrCreateKey(name)
            val cipher = Cipher.getInstance("AES/GCM/NoPadding").apply {
                // No IV is passed, so the cipher generates a fresh one for each encryption, which
                // is read back from cipher.iv.
                init(Cipher.ENCRYPT_MODE, key)
            }
            val iv = cipher.iv
            val encrypted = cipher.doFinal(plainText)
            val finalFile = File(context.filesDir, "$name.enc")
            val tmpFile = File(context.filesDir, "$name.enc.tmp")
            // out.write keeps only the low 8 bits of iv.size. For example, a 12-byte IV gives a
            // first byte of 12, then 12 IV bytes, then the ciphertext.
            ByteArrayOutputStream().use { out ->
                out.write(iv.size)
                out.write(iv)
                out.write(encrypted)
                tmpFile.writeBytes(out.toByteArray())
            }

            // Writing to .tmp and then moving it over the final name means a reader sees either
            // the old file or the new one, never a partial write.
            Files.move(
                tmpFile.toPath(),
                finalFile.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING
            )
        } catch (e: Exception) {
            Log.e("SecurePrefs", "Erreur sauvegarde $name", e)
            throw Action("Preferences securisees '${name}' non sauvegardees", e)
        }
    }

    /**
     * Removes only the data file; the Keystore key under this store's alias remains, so a later
     * save reuses it.
     */
    fun deleteStore(context: Context, name: String) {
        getLock(name).withLock {
            val fullName = "$name.enc"
            val file = File(context.filesDir, fullName)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Empties the store: every entry is removed in one write, and the file stays as an encrypted
     * empty map under the same Keystore key.
     */
    fun clear(context: Context, name: String) {
        getLock(name).withLock {
            saveAll(context, name, emptyMap())
        }
    }
}
