/*
 * Keeps a list of incoming records in one file in app storage, encrypted with AES-GCM under a key
 * held in the Android Keystore. The file holds one length byte, then the IV, then the ciphertext
 * with its tag. Loading reverses this and parses the JSON into a list of maps. Appending loads the
 * whole list, adds one record, encrypts again with a fresh IV and rewrites the file, under a lock
 * so that concurrent appends do not lose records. A file that fails to decrypt or parse is renamed
 * aside with a timestamp and read as empty.
 */
package app.ralmero

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import com.google.gson.Gson
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.KeyStore
import java.util.concurrent.locks.ReentrantLock
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import kotlin.concurrent.withLock

object IncomingBufferManager {

    private const val BUFFER_FILE = "secure_buffer.dat"
    private val gson = Gson()
    private val bufferLock = ReentrantLock()

    /** Clé AES dans le Keystore */
    private fun getOrCreateBufferKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (keyStore.containsAlias("GovChat_Buffer_Key")) {
            return keyStore.getKey("GovChat_Buffer_Key", null) as SecretKey
        }
        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        val spec = KeyGenParameterSpec.Builder(
            "GovChat_Buffer_Key",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    /** Charge et déchiffre le tampon depuis le disque. Retourne une liste vide si absent ou corrompu. */
    fun loadBuffer(context: Context): MutableList<MutableMap<String, Any?>> {
        val file = File(context.filesDir, BUFFER_FILE)
        // A missing or empty file counts as an empty buffer and is left in place.
        if (!file.exists() || file.length() == 0L) return mutableListOf()
        return try {
            val encrypted = file.readBytes()
            val stream = ByteArrayInputStream(encrypted)
            // The first byte is the IV length. read() returns -1 only at the end of the stream.
            val ivLen = stream.read()
            if (ivLen == -1) return mutableListOf()
            val iv = ByteArray(ivLen).also { stream.read(it) }
            val ciphertext = stream.readBytes()
            val key = getOrCreateBufferKey()
            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The tag is 128 bits long. A wrong key or altered bytes make doFinal throw, which
            // lands in the catch below.
            cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(128, iv))
            val json = String(cipher.doFinal(ciphertext), Charsets.UTF_8)
            val type = RecordListTypeToken().type
            (gson.fromJson<MutableList<MutableMap<String, Any?>>?>(json, type)) ?: mutableListOf()
        } catch (e: Exception) {
            Log.w("IncomingBufferManager", "Fichier tampon corrompu ou illisible, réinitialisation.", e)
            val corruptName = "$BUFFER_FILE.corrupt.${System.currentTimeMillis()}"
            // Renaming keeps the unreadable bytes for inspection and lets the next append start a
            // fresh file.
            File(context.filesDir, corruptName).let { file.renameTo(it) }
            mutableListOf()
        }
    }

    /**
     * Ajoute un enregistrement au tampon chiffré.
     * Thread-safe via ReentrantLock.
     */
    fun appendToBuffer(context: Context, data: MutableMap<String, Any?>) {
        bufferLock.withLock {
            try {
                val buffer = loadBuffer(context)
                buffer.add(data)
                val json = gson.toJson(buffer)
                val plaintext = json.toByteArray(Charsets.UTF_8)
                val key = getOrCreateBufferKey()
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // No IV is passed, so the Keystore picks a random one, which is read back and
                // written ahead of the ciphertext.
                cipher.init(Cipher.ENCRYPT_MODE, key)
                val iv = cipher.iv
                val ciphertext = cipher.doFinal(plaintext)
                val file = File(context.filesDir, BUFFER_FILE)
                ByteArrayOutputStream().use { out ->
                    out.write(iv.size)
                    out.write(iv)
                    out.write(ciphertext)
                    file.writeBytes(out.toByteArray())
                }
            } catch (e: Exception) {
                // On failure the record is logged and not saved, and the caller gets no error.
                Log.e("IncomingBufferManager", "Erreur critique sauvegarde tampon", e)
            }
        }
    }

}
