// Stand-in for dev.evvivio.cloudprotections.region.area.IProtectionArea, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region.area;

import org.bukkit.block.Block;

public interface IProtectionArea {
    boolean contains(Block block);
}
