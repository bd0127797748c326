package com.cyvofen.govchat.security.protocol

import java.util.Arrays

import org.signal.libsignal.protocol.IdentityKey
import org.signal.libsignal.protocol.IdentityKeyPair
import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.state.IdentityKeyStore
import org.signal.libsignal.protocol.state.impl.InMemorySignalProtocolStore

class PersistentSignalStore(
    idKeyPair: IdentityKeyPair,
    registrationId: Int,
    // [SÉCURITÉ] PreKey consommée
    private val onPreKeyRemoved: (Int) -> Unit = {},
    // [SÉCURITÉ] Chargement de l'identité persistée
    private val loadPeerIdentity: (String) -> ByteArray? = { null },
    // [SÉCURITÉ] Persistance de l'identité de confiance
    private val savePeerIdentity: (String, ByteArray) -> Unit = { _, _ -> },
    // [UX] Notification de changement de clé identité contact
    private val onIdentityChanged: (String, Int) -> Unit = { _, _ -> }
) : InMemorySignalProtocolStore(idKeyPair, registrationId) {

    override fun isTrustedIdentity(
        address: SignalProtocolAddress,
        identityKey: IdentityKey,
        direction: IdentityKeyStore.Direction
    ): Boolean {
        if (direction == IdentityKeyStore.Direction.RECEIVING) {
            return true
        }
        val known = getIdentity(address)
        return known == null || Arrays.equals(known.serialize(), identityKey.serialize())
    }


    /** A contact's identity as this store holds it, or as persisted (after a restart, before any exchange with them). */
    override fun getIdentity(address: SignalProtocolAddress): IdentityKey? =
        super.getIdentity(address) ?: loadPeerIdentity(address.name)?.let { IdentityKey(it) }

    override fun removePreKey(preKeyId: Int) {
        super.removePreKey(preKeyId)
        onPreKeyRemoved(preKeyId)
    }

    /**
     * [SÉCURITÉ] Sauvegarde l'identité avec détection de changement.
     */
    override fun saveIdentity(
        address: SignalProtocolAddress,
        identityKey: IdentityKey
    ): IdentityKeyStore.IdentityChange {
        val stored = loadPeerIdentity(address.name)
        val newKeyBytes = identityKey.serialize()

        val hasChanged = stored != null && !Arrays.equals(stored, newKeyBytes)
        val result = super.saveIdentity(address, identityKey)

        if (stored == null || hasChanged) {
            savePeerIdentity(address.name, newKeyBytes)
        }

        if (hasChanged) {
            onIdentityChanged(address.name, address.deviceId)
        }

        return result
    }
}
