/*
 * Routes every SignalProtocolStore call to the base store, except loadSenderKey and
 * storeSenderKey, which go to the separate SenderKeyStore, so group sender keys are kept apart
 * from the pairwise state.
 */
package com.cyvofen.govchat.security.protocol

import java.util.UUID

import org.signal.libsignal.protocol.SignalProtocolAddress
import org.signal.libsignal.protocol.groups.state.SenderKeyRecord
import org.signal.libsignal.protocol.groups.state.SenderKeyStore
import org.signal.libsignal.protocol.state.SignalProtocolStore

/**
 * Adaptateur qui combine un stockage Signal existant
 * avec un stockage de SenderKey.
 */
internal class GroupSealedStore(
    base: SignalProtocolStore,
    private val senderKeys: SenderKeyStore
) : SignalProtocolStore by base {
    /**
     * Passes the senderKeys result straight through, so a null from that store means no record for
     * this sender and distribution id.
     */
    override fun loadSenderKey(sender: SignalProtocolAddress, distributionId: UUID): SenderKeyRecord? {
        return senderKeys.loadSenderKey(sender, distributionId)
    }

    /**
     * Writes only to senderKeys, so the base store never receives these records.
     */
    override fun storeSenderKey(sender: SignalProtocolAddress, distributionId: UUID, record: SenderKeyRecord) {
        senderKeys.storeSenderKey(sender, distributionId, record)
    }
}
