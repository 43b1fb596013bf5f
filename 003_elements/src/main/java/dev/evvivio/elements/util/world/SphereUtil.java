/*
 * Visits the blocks of a solid sphere, or one half of it, around a center block. It tests one
 * eighth of the sphere and mirrors each hit across x and z, then above and below the center
 * according to the flags.
 */
package dev.evvivio.elements.util.world;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.block.Block;

public final class SphereUtil {

    private SphereUtil() {
    }

    public static void spawnSphere(Block center, int radius, Consumer<Block> consumer) {
        spawnSphere(center, radius, EnumSet.allOf(SphereFlag.class), consumer);
    }

    public static void spawnSphere(Block center, int radius, Set<SphereFlag> flags, Consumer<Block> consumer) {
        boolean top = flags.contains(SphereFlag.TOP_HALF);
        boolean bottom = flags.contains(SphereFlag.BOTTOM_HALF);

        // Coordinates run from 0 to radius - 1, and a point is kept when x² + y² + z² is at most
        // radius². With radius 3, (2, 1, 2) gives 9 and is kept, while (2, 2, 2) gives 12 and is
        // not; a zero or negative radius visits nothing.
        double radiusSq = radius * radius;
        for (int x = 0; x < radius; x++) {
            for (int z = 0; z < radius; z++) {
                int distXZSq = (x * x) + (z * z);

                // Columns already outside the radius skip the y loop entirely.
                if (!(distXZSq > radiusSq)) {
                    for (int y = 0; y < radius; y++) {
                        // check based on distance squared
                        int distXYZSq = distXZSq + (y * y);
                        if (!(distXYZSq > radiusSq)) {
                            // Mirroring does not remove repeats: a point with an x, y or z of 0
                            // maps to the same block more than once, so (0, 0, 0) reaches the
                            // consumer eight times when both halves are set.
                            if (top) {
                                consumer.accept(center.getRelative(x, y, z));
                                consumer.accept(center.getRelative(x, y, -z));
                                consumer.accept(center.getRelative(-x, y, z));
                                consumer.accept(center.getRelative(-x, y, -z));
                            }
                            if (bottom) {
                                consumer.accept(center.getRelative(x, -y, z));
                                consumer.accept(center.getRelative(x, -y, -z));
                                consumer.accept(center.getRelative(-x, -y, z));
                                consumer.accept(center.getRelative(-x, -y, -z));
                            }
                        }
                    }
                }
            }
        }
    }

    public enum SphereFlag {

        TOP_HALF,
        BOTTOM_HALF,
        ;
    }
}
