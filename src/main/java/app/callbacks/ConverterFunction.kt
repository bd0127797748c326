/*
 * Converts one value at a time for animation code, with kind choosing the conversion in invoke.
 * Kinds 0 to 2 and 4 return the input, the first three after a Boolean cast. Kinds 3, 5 and 6 turn
 * colors and packed offsets into animation vectors and back, and 7 and 10 ignore the input and
 * return a spec. Kinds 8 and 9 return a zero size, and 11 and up keep one 32-bit half of a packed
 * size. The companion holds one shared instance for each kind from 0 to 10.
 */
package app.callbacks

import app.call.AnimationFactory
import app.animation.AnimationVector2
import app.animation.AnimationVector4
import app.animation.TransitionState
import app.colorspace.ColorSpaces
import app.geometry.PackedSize
import app.graphics.ColorValue
import app.graphics.PackedOffset
import app.graphics.Packing
import kotlin.jvm.internal.Lambda

/**
 * arity is passed straight to Lambda, and every companion instance uses 1.
 */
class ConverterFunction(

   arity: Int,

   val kind: Int

) : Lambda<Any?>(arity), (Any?) -> Any? {

   override fun invoke(
      p0: Any?
   ): Any? {
      when (kind) {
         0 -> return p0 as Boolean

         1 -> return p0 as Boolean

         2 -> return p0 as Boolean

         3 -> {
            // The color is first converted into ColorSpaces.conversionTarget, so the vector holds
            // that space's components rather than the input's.
            val converted = ColorValue.convert((p0 as ColorValue).value, ColorSpaces.conversionTarget)
            val second = ColorValue.secondComponent(converted)
            val third = ColorValue.thirdComponent(converted)
            val fourth = ColorValue.fourthComponent(converted)
            val first = ColorValue.firstComponent(converted)
            return AnimationVector4(first, second, third, fourth)
         }

         4 -> return p0

         5 -> {
            val packed = (p0 as PackedOffset).value
            return AnimationVector2(PackedOffset.x(packed), PackedOffset.y(packed))
         }

         6 -> {
            // Packs the two vector fields back into one long, the reverse of kind 5.
            val vector = p0 as AnimationVector2
            return PackedOffset(Packing.packFloats(vector.v1, vector.v2))
         }

         7 -> {
            p0 as TransitionState
            return AnimationFactory.createWithDefaults(7, null)
         }

         8 -> {
            (p0 as PackedSize).value
            val zero = 0L
            // Both halves are zero, so the result is PackedSize(0) whatever size came in.
            return PackedSize((zero and 4294967295L) or (zero shl 32))
         }

         9 -> {
            (p0 as PackedSize).value
            val zero = 0L
            return PackedSize((zero and 4294967295L) or (zero shl 32))
         }

         10 -> {
            p0 as TransitionState
            return EnterExitState.defaultPrimarySpec
         }

         // Keeps the low 32 bits and clears the high half, so 0x0000000500000003 gives
         // 0x0000000000000003. Kind 13 does the same.
         11 -> return PackedSize((0L shl 32) or (4294967295L and ((p0 as PackedSize).value and 4294967295L).toInt().toLong()))

         // Keeps the high 32 bits and clears the low half, so 0x0000000500000003 gives
         // 0x0000000500000000. Any kind above 13 does the same.
         12 -> return PackedSize((((p0 as PackedSize).value shr 32).toInt().toLong() shl 32) or (0L and 4294967295L))

         13 -> return PackedSize((0L shl 32) or (4294967295L and ((p0 as PackedSize).value and 4294967295L).toInt().toLong()))

         else -> return PackedSize((((p0 as PackedSize).value shr 32).toInt().toLong() shl 32) or (0L and 4294967295L))
      }
   }

   companion object {

      @JvmField
      val keepBoolean = ConverterFunction(1, 0)

      @JvmField
      val passBoolean = ConverterFunction(1, 1)

      @JvmField
      val echoBoolean = ConverterFunction(1, 2)

      @JvmField
      val colorToVector = ConverterFunction(1, 3)

      @JvmField
      val identity = ConverterFunction(1, 4)

      @JvmField
      val offsetToVector = ConverterFunction(1, 5)

      @JvmField
      val vectorToOffset = ConverterFunction(1, 6)

      @JvmField
      val defaultSpecFactory = ConverterFunction(1, 7)

      @JvmField
      val zeroSize = ConverterFunction(1, 8)

      @JvmField
      val emptySize = ConverterFunction(1, 9)

      @JvmField
      val defaultPrimarySpecProvider = ConverterFunction(1, 10)

   }
}
