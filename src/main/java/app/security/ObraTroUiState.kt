/*
 * Snapshot of the linked-devices screen: rows, loading flag and error text.
 */
package app.security

data class ObraTroUiState(
    val items: List<LinkedDeviceItem>,
    val isLoading: Boolean,
    val errorMessage: String?
)
