// Stand-in for io.papermc.paper.math.BlockPositionImpl, from the Paper API: only what Elements calls.
package io.papermc.paper.math;

record BlockPositionImpl(int blockX, int blockY, int blockZ) implements BlockPosition {
}
