/*
 * Serializes and deserializes IntArray values through a builder of type y_2 that holds an array a
 * and a count b. g seeds a builder from an existing array, f appends one decoded element at
 * position b and increments b, and k writes elements one at a time, each preceded by its index.
 */
package app.serialization.ints

import vk.a_2
import vk.b_2
import app.serialization.ints.a0_2
import app.serialization.ints.n0_2
import app.serialization.ints.p0_2
import app.serialization.ints.y_2
import yk.t_2

/**
 * A collection serializer for [IntArray].
 */
object IntArraySerializer :
        p0_2<Int, IntArray, y_2>(a0_2.a) {
    /**
     * Size is the array length; an empty array gives 0.
     */
    override fun d(content: IntArray): Int = content.size
    override fun f(decoder: a_2, index: Int, builder: y_2) {
        val element = decoder.l(b, index)
        n0_2.c(builder)
        // The element goes to index b, then b increments, so after three calls on a fresh builder
        // b is 3.
        builder.a[builder.b++] = element
    }

    override fun g(content: IntArray): y_2 {
        val builder = y_2()
        // The builder takes the given array as a, and b starts at its length, so later appends
        // follow the existing elements.
        builder.a = content
        builder.b = content.size
        builder.b(10)
        return builder
    }

    /**
     * Empty array of length 0.
     */
    override fun j(): IntArray = IntArray(0)

    /**
     * size must not exceed content.size, or content[it] throws; for each index the encoder is cast
     * to t_2, s(b, index) is called, then the int is written.
     */
    override fun k(encoder: b_2, content: IntArray, size: Int) {
        repeat(size) {
            val element = content[it]
            val jsonOutput = (encoder as t_2)
            jsonOutput.s(b, it)
            jsonOutput.l(element)
        }
    }
}
