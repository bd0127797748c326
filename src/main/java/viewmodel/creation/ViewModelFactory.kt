package viewmodel.creation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.z0_2

/**
 * Factory that picks the initializer registered for a given [Class] and uses it
 * to create the [ViewModel] from the given extras.
 */
public class ViewModelFactory(
    vararg initializers: Initializer<*>
) : z0_2 {

    private val initializers = initializers

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> b(
        modelClass: Class<T>,
        extras: MutableCreationExtras
    ): T {
        val kClass = modelClass.kotlin
        // Only an exact class match counts; the first matching initializer wins, and later
        // duplicates are never used.
        val initializer = initializers.find { it.clazz == kClass }
        // An unregistered class throws IllegalArgumentException rather than returning null.
        val viewModel = initializer?.initializer?.invoke(extras)
            ?: throw IllegalArgumentException(
                "No initializer set for given class ${kClass.simpleName}"
            )
        return viewModel as T
    }
}
