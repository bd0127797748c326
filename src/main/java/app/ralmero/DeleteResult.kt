/*
 * Holds a deletion outcome: a success flag and the server file ids.
 */
package app.ralmero

data class DeleteResult(val success: Boolean = false, val serverFileIds: List<String> = emptyList())
