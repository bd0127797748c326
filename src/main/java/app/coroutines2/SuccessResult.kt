/*
 * The success result of a group action, holding a message; two instances are equal exactly when
 * their messages match, and toString prints Success(message=...).
 */
package app.coroutines2

class SuccessResult(val message: String) : GroupActionResult() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is SuccessResult) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return message.hashCode()
    }

    override fun `toString`(): String {
        return "Success(message=$message)"
    }
}
