// Stand-in for io.papermc.paper.math.Position, from the Paper API: only what Elements calls.
package io.papermc.paper.math;

public interface Position {
    static BlockPosition block(int x, int y, int z) {
        return new BlockPositionImpl(x, y, z);
    }
}
