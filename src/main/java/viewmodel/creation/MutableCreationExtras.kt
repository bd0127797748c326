package viewmodel.creation

/**
 * Mutable implementation of [CreationExtras], populated with a copy of the given extras.
 *
 * @param initialExtras The initial set of extras to populate the set of parameters.
 */
public class MutableCreationExtras(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        // Entries are copied into this map, so later puts here leave initialExtras unchanged.
        extras += initialExtras.extras
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<out T>): T? {
        return extras[key] as T?
    }
}
