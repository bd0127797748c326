/*
 * Asks SignalStoreDAO to trim old pre-keys, passing 200.
 */
package com.cyvofen.govchat.security.protocol

suspend fun restorePreKeysTrim() {
    SignalStoreDAO.trimOldPreKeys(200)
}
