/*
 * Contract for computing a long offset from a size, a layout direction and two longs.
 */
package ui.layout;

import units.IntSize;
import units.LayoutDirection;

public interface OffsetCalculator {
    long offset(IntSize intSize, long j, LayoutDirection layoutDirection, long j10);
}
