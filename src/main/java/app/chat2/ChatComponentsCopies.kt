package app.chat2

import android.database.SQLException
import kotlinx.coroutines.CoroutineScope
import m2.p1_2

// Library code that R8 had merged into ChatComponentsKt: a text context menu provider and its
// holder (compose foundation), the SQLite helpers execSQL and throwSQLiteException (androidx.sqlite),
// the size-priority Constraints builders (compose ui-unit), a list range check and the unsigned
// long conversions (kotlin stdlib). Nothing calls them; the libraries' own copies are the ones
// built, so this file stays out of the build (not-built.txt).

fun ProviderContent(
    modifier: a3.s_2,
    facade: p1_2,
    onBlockedClick: u2.e_2,
    composer: m2.r_2,
    changed: Int
) {
    composer.d0(-714464401)

    var effectiveModifier = if (changed and 6 == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
    if (changed and 0x30 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.f(facade)) 32 else 16)
    }
    val internalMarker = w1.h_2.a
    if (changed and 0x180 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(internalMarker)) 256 else 128)
    }
    if (changed and 0xc00 == 0) {
        effectiveModifier = effectiveModifier or (if (composer.h(onBlockedClick)) 2048 else 1024)
    }

    if (composer.S(effectiveModifier and 1, effectiveModifier and 0x493 != 1170)) {
        var rememberedStateVal = composer.P()
        if (rememberedStateVal === m2.m_2.a) {
            val holder = m2.h1_2(null, m2.f_2.d)
            composer.m0(holder)
            rememberedStateVal = holder
        }
        val heldState = rememberedStateVal as m2.y0_2

        val contentHolder = rememberContentHolder(internalMarker, composer, effectiveModifier shr 6 and 0xe)

        m2.s_2.a(
            facade.a(contentHolder),
            u2.j_2.c(274270255, bh.a_2(modifier, heldState, onBlockedClick, contentHolder), composer),
            composer,
            56
        )
    } else {
        composer.V()
    }

    val scopeUpdate = composer.t()
    if (scopeUpdate != null) {
        scopeUpdate.d = { c, _ -> ProviderContent(modifier, facade, onBlockedClick, c as m2.r_2, changed or 1) }
    }
}

fun rememberContentHolder(content: u2.e_2, composer: m2.r_2, changed: Int): y1.c_2 {
    // A slot value of 4 always rebuilds the holder. content is compared only when (slot xor 6) >
    // 4, which is true for slot 0 or a slot with bit 3 set. Slots 2 and 6 keep the remembered
    // holder without comparing.
    val invalidateHolder = (changed and 0xe xor 6) > 4 && composer.f(content) || changed and 6 == 4
    var holderValue = composer.P()
    val empty = m2.m_2.a
    if (invalidateHolder || holderValue === empty) {
        holderValue = y1.c_2(content)
        composer.m0(holderValue)
    }
    val holder = holderValue as y1.c_2
    val holderChanged = composer.f(holder)
    var disposeHolder = composer.P()
    // This is keyed on the holder's identity, so a new holder gets a new entry for the m2.k0_2.a
    // call below.
    if (holderChanged || disposeHolder === empty) {
        disposeHolder = r1.a_2(holder, 15)
        composer.m0(disposeHolder)
    }
    m2.k0_2.a(holder, disposeHolder as (Any?) -> Any?, composer)
    return holder
}

fun checkToIndex(toIndex: Int, size: Int) {
    // toIndex equal to size is allowed, as an exclusive end. Only a larger value throws.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}

fun u9.a_2.executeSql(sql: String) {
    // use closes the object returned by B even when x throws, and the exception still propagates.
    B(sql).use { statement ->
        statement.x()
    }
}

// The space left for the width depends on how large the height bounds are
fun constraintsFavoringHeight(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var widthLimit = 262142
    val clampedMinHeight = Math.min(minHeight, 262142)
    val clampedMaxHeight = if (maxHeight == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxHeight, 262142)
    // An unbounded max height (Int.MAX_VALUE) tiers on minHeight instead and is passed through
    // unchanged.
    val heightSize = if (clampedMaxHeight == Int.MAX_VALUE) clampedMinHeight else clampedMaxHeight
    // The width limit shrinks as the height grows: under 8191 it stays 262142, under 32767 it is
    // 65534, under 65535 it is 32766, and under 262143 it is 8190. Example: maxHeight 10000 caps
    // maxWidth at 65534.
    if (heightSize >= 8191) {
        if (heightSize < 32767) {
            widthLimit = 65534
        } else if (heightSize < 65535) {
            widthLimit = 32766
        } else {
            // A height of 262143 or more cannot be represented. x4.b_2.l is called with it, and
            // f6.s_2 is thrown if that call returns.
            if (heightSize >= 262143) {
                x4.b_2.l(heightSize)
                throw f6.s_2(0)
            }
            widthLimit = 8190
        }
    }
    // An unbounded max width stays Int.MAX_VALUE. Otherwise it and minWidth are both clamped to
    // the tier limit.
    val clampedMaxWidth = if (maxWidth != Int.MAX_VALUE) Math.min(widthLimit, maxWidth) else Int.MAX_VALUE
    return x4.b_2.a(Math.min(widthLimit, minWidth), clampedMaxWidth, clampedMinHeight, clampedMaxHeight)
}

// The space left for the height depends on how large the width bounds are
fun constraintsFavoringWidth(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long {
    var heightLimit = 262142
    val clampedMinWidth = Math.min(minWidth, 262142)
    val clampedMaxWidth = if (maxWidth == Int.MAX_VALUE) Int.MAX_VALUE else Math.min(maxWidth, 262142)
    val widthSize = if (clampedMaxWidth == Int.MAX_VALUE) clampedMinWidth else clampedMaxWidth
    // Mirror of constraintsFavoringHeight with the axes swapped. Example: maxWidth 40000 caps the
    // height at 32766.
    if (widthSize >= 8191) {
        if (widthSize < 32767) {
            heightLimit = 65534
        } else if (widthSize < 65535) {
            heightLimit = 32766
        } else {
            // A width of 262143 or more goes to x4.b_2.l, followed by a throw.
            if (widthSize >= 262143) {
                x4.b_2.l(widthSize)
                throw f6.s_2(0)
            }
            heightLimit = 8190
        }
    }
    // An unbounded max height is kept. Otherwise both height bounds are clamped to heightLimit.
    val clampedMaxHeight = if (maxHeight != Int.MAX_VALUE) Math.min(heightLimit, maxHeight) else Int.MAX_VALUE
    return x4.b_2.a(clampedMinWidth, clampedMaxWidth, Math.min(heightLimit, minHeight), clampedMaxHeight)
}

/**
 * This always throws an android.database.SQLException. Example text: "Error code: 5, message:
 * busy". With a null message the text is just "Error code: 5".
 */
fun throwSQLException(code: Int, message: String?) {
    val builder = StringBuilder()
    builder.append("Error code: $code")
    if (message != null) {
        builder.append(", message: $message")
    }
    val text = builder.toString()
    throw SQLException(text)
}

fun unsignedToDouble(value: Long): Double {
    // The high 53 bits convert to a double exactly, and multiplying by 2048 stays exact, so only
    // the final addition of the low 11 bits rounds. Example: -1L gives (2^53 - 1) * 2048 + 2047 =
    // 2^64 - 1, which rounds to 1.8446744073709552E19.
    return (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)
}

fun unsignedToString(radix: Int, value: Long): String {
    if (value >= 0L) {
        return value.toString(radix)
    }
    // Split off the last digit so the quotient fits in a signed long
    val radixLong = radix.toLong()
    // value ushr 1 is at most Long.MAX_VALUE, so the signed division is exact. Shifting back left
    // gives a quotient at most one short of value / radix. Example, radix 10 and value -1:
    // 9223372036854775807 / 10 = 922337203685477580, shifted to 1844674407370955160.
    var quotient = (value ushr 1) / radixLong shl 1
    // This wraps modulo 2^64 and lands in [0, 2 * radix). In the example, 18446744073709551615 -
    // 18446744073709551600 = 15.
    var remainder = value - quotient * radixLong
    // 15 >= 10 gives remainder 5 and quotient 1844674407370955161, so the result is
    // "18446744073709551615". Any radix outside what Long.toString accepts (2..36) throws
    // IllegalArgumentException, on either path.
    if (remainder >= radixLong) {
        remainder -= radixLong
        quotient += 1L
    }
    return quotient.toString(radix) + remainder.toString(radix)
}
