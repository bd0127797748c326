/*
 * Carries the clesDeRatchet map as one kind of ApiResult.
 */
package app.messaging3

class RatchetKeys(
    val clesDeRatchet: Map<String, Any>
) : ApiResult()
