package viewmodel.creation

/**
 * A map of parameters that can be provided when creating a ViewModel.
 *
 * @see MutableCreationExtras
 */
abstract class CreationExtras internal constructor() {

    internal val extras = mutableMapOf<Key<*>, Any?>()

    abstract fun <T> get(key: Key<out T>): T?

    final override fun equals(other: Any?): Boolean {
        if (other is CreationExtras) {
            // Equality and hash depend only on the stored map, so any two subclasses holding the
            // same keys and values are equal.
            return extras == other.extras
        }
        return false
    }

    final override fun hashCode(): Int {
        return extras.hashCode()
    }

    final override fun toString(): String {
        return "CreationExtras(extras=$extras)"
    }
}
