/*
 * Looks up Throwable's addSuppressed and getSuppressed once by reflection; each field stays null
 * where the runtime has no such method.
 */
package util.suppress

import java.lang.reflect.Method

object SuppressedExceptions {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java
        .methods
        .firstOrNull {
            it.name == "addSuppressed" && it.parameterTypes.contentEquals(arrayOf<Class<*>>(Throwable::class.java))
        }

    @JvmField
    val getSuppressedMethod: Method? = Throwable::class.java.methods
        .firstOrNull { it.name == "getSuppressed" }
}
