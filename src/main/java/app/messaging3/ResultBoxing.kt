@file:JvmName("ResultBoxing")

package app.messaging3

/**
 * Boxes the raw value handed back by a suspend function that returns [Result], as the Java
 * continuations of this package must before resuming their caller (Java cannot reach
 * `Result.box-impl`).
 */
fun boxResult(value: Any?): Any = Result.success(value)
