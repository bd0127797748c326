package app.contact

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.contacts.InviteRepository
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// The invite actions of AddContactViewModel. They go through InviteRepository, so they stand
// apart from the view model, which builds without it.

/**
 * Creates an invite on the server for the selected number of uses and shows its token and
 * expiry. A call while a create or redeem is pending returns at once.
 */
fun AddContactViewModel.generate() {
    if (isRedeeming) return
    isRedeeming = true
    viewModelScope.launch(Dispatchers.IO) {
        // Shows progress and clears any earlier error before the network call.
        _uiState.update { it.copy(isLoading = true, error = null) }
        val result = InviteRepository.createInvite(uiState.value.selectedUses)
        val failure = result.exceptionOrNull()
        if (failure == null) {
            val response = result.getOrThrow()
            // The ISO-8601 instant is shown in the device zone as day/month and time; an
            // unparsable value is shown as received.
            val expiry = try {
                LocalDateTime.ofInstant(Instant.parse(response.expiresAt), ZoneId.systemDefault())
                    .format(DateTimeFormatter.ofPattern("dd/MM à HH:mm"))
            } catch (e: Exception) {
                response.expiresAt
            }
            _uiState.update {
                it.copy(
                    myInviteToken = response.token,
                    myInviteExpiry = expiry,
                    myInviteMaxUses = response.maxUses,
                    isLoading = false,
                    error = null,
                )
            }
        } else {
            Log.e("AddContactVM", "Generate invite failed: " + failure.message, failure)
            val msg = when (failure) {
                is UnknownHostException -> "Pas de connexion Internet"
                is SocketTimeoutException -> "Serveur injoignable"
                else -> "Erreur: " + failure.message
            }
            _uiState.update { it.copy(isLoading = false, error = msg) }
        }
        isRedeeming = false
    }
}

/**
 * Resolves a received invite (a pasted code, a link or a scanned QR) on the server, which adds
 * its creator to the contacts and opens the conversation. [onContactAdded] runs on Main, with
 * the time the contact was added, only when that succeeded. A call while a create or redeem
 * is pending returns at once.
 */
fun AddContactViewModel.redeem(code: String, onContactAdded: (Long) -> Unit) {
    if (isRedeeming) return
    isRedeeming = true
    viewModelScope.launch(Dispatchers.IO) {
        _uiState.update {
            it.copy(isLoading = true, isResolving = true, resolvedPseudonym = null, error = null, resolveError = null)
        }
        val resolved = InviteRepository.resolveInvite(InviteRepository.extractInviteCode(code))
        val failure = resolved.exceptionOrNull()
        if (failure != null) {
            Log.e("AddContactVM", "Resolve invite failed: " + failure.message, failure)
            _uiState.update {
                it.copy(isLoading = false, isResolving = false, error = failure.message ?: "Erreur inconnue")
            }
        } else {
            val info = resolved.getOrThrow()
            val addedAt = System.currentTimeMillis()
            _uiState.update {
                it.copy(isLoading = false, isResolving = false, resolvedPseudonym = info.pseudonym, error = null)
            }
            Log.i("AddContactVM", "Contact added: " + info.pseudonym + " (" + info.creatorId.take(8) + ")")
            withContext(Dispatchers.Main) { onContactAdded(addedAt) }
        }
        isRedeeming = false
    }
}
