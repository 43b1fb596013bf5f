// Stand-in for dev.evvivio.cloudprotections.region.area.BoxProtectionArea, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region.area;

import dev.evvivio.cloudcore.util.BlockBBox;

public class BoxProtectionArea implements IProtectionArea {
    private final BlockBBox box;

    public BoxProtectionArea(BlockBBox box) {
        this.box = box;
    }
}
