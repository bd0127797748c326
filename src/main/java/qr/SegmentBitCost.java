/*
 * Computes the running bit cost of a chain of segments, each linked to its previous one: bits is
 * the previous total plus an extra cost when mode or charset changes, plus the data bits for this
 * segment. Walking previous from the last segment recovers the whole chain.
 */
package qr;

import j8.k;

import kf.f_2;
import kf.h_2;
import se.e_2;

public final class SegmentBitCost {

  public final f_2 mode;
  public final int bits;
  public final int start;
  public final int charsetIndex;
  public final int length;
  public final SegmentBitCost previous;

  public SegmentBitCost(
    k encoder,
    f_2 mode,
    int start,
    int charsetIndex,
    int length,
    SegmentBitCost previous,
    h_2 version
  ) {
    this.mode = mode;
    this.start = start;
    int modeBits = 0;
    // Non-BYTE segments after the first inherit the previous charset index; BYTE segments and the
    // first segment keep the one given.
    this.charsetIndex =
      ((mode != f_2.BYTE) && (previous != null))
        ? previous.charsetIndex
        : charsetIndex;
    this.length = length;
    this.previous = previous;
    int total = previous != null ? previous.bits : 0;
    // true when this segment switches to another charset than the one before it
    boolean charsetChanged =
      (((mode == f_2.BYTE) && (previous == null)) &&
        (this.charsetIndex != 0)) ||
      ((previous != null) && (this.charsetIndex != previous.charsetIndex));
    // The extra mode.a(version) + 4 bits are paid by the first segment and at each mode or charset
    // switch; consecutive segments with the same mode and charset pay them once.
    if (charsetChanged || (previous == null) || (mode != previous.mode)) {
      total = mode.a(version) + 4 + total;
    }
    // data bits, chosen by the mode's ordinal
    int ordinal = mode.ordinal();
    if (ordinal != 1) {
      if (ordinal != 2) {
        if (ordinal != 4) {
          if (ordinal == 6) {
            modeBits = 13;
          }
        } else {
          modeBits =
            8 *
            ((String) encoder.b)
              .substring(start, start + length)
              .getBytes(
                ((e_2) encoder.c).a[charsetIndex].charset()
              ).length;
          // A charset change adds 12 more bits to this mode's byte data.
          if (charsetChanged) {
            modeBits += 12;
          }
        }
      } else {
        modeBits =
          length != 1 ? 11 : 6;
      }
    } else {
      modeBits =
        length != 1 ? length == 2 ? 7 : 10 : 4;
    }
    this.bits = total + modeBits;
  }
}
