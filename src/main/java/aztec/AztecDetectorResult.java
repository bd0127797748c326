/*
 * Immutable holder for the output of Aztec detection: the sampled bit grid, the located points,
 * whether the symbol is compact, its data block and layer counts, and an errorOffset that
 * AztecReader adds to the decoder's corrected-error count.
 */
package aztec;

import barcode.ResultPoint;

import common.BitMatrix;

public final class AztecDetectorResult {
    public final BitMatrix bits;
    public final ResultPoint[] points;
    public final boolean compact;
    public final int dataBlocks;
    public final int layers;
    public final int errorOffset;

    public AztecDetectorResult(BitMatrix bits, ResultPoint[] points, boolean compact, int dataBlocks, int nbLayers,
            int errorOffset) {
        this.bits = bits;
        this.points = points;
        this.compact = compact;
        this.dataBlocks = dataBlocks;
        this.layers = nbLayers;
        this.errorOffset = errorOffset;
    }
}
