// Stand-in for org.bukkit.util.VoxelShape, from the Paper API: only what Elements calls.
package org.bukkit.util;

import java.util.Collection;

public interface VoxelShape {
    Collection<BoundingBox> getBoundingBoxes();
}
