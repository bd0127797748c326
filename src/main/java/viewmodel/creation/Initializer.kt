package viewmodel.creation

import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * Pairs the class used to identify the type of a [ViewModel]
 * during creation with an initializer function that provides a configured instance of
 * T using the given [CreationExtras].
 *
 * @param clazz The Class of the ViewModel to define the initializer for.
 * @param initializer An initializer lambda that constructs and configures an instance of
 * the [ViewModel] using the given [CreationExtras].
 */
public class Initializer<T : ViewModel> internal constructor(
    internal val clazz: KClass<T>,
    internal val initializer: CreationExtras.() -> T
)
