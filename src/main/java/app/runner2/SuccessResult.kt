/*
 * Success outcome carrying master key bytes, and its toString never prints them.
 */
package app.runner2

data class SuccessResult(val masterKey: ByteArray) : KeyResult() {
    override fun toString(): String = "Success(masterKey=MasterKey(SECRET))"
}
