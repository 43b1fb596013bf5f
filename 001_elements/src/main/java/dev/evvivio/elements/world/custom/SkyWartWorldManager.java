/*
 * Sets up the "sky_wart" world, which loads no schematic. Its spawn point is derived from the
 * world's own spawn, and it drops mob spawning from the default protection region.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.cloudprotections.region.ProtectionFlag;
import dev.evvivio.cloudprotections.region.ProtectionRegion;
import dev.evvivio.cloudprotections.region.area.IProtectionArea;
import dev.evvivio.elements.ElementsManager;

import org.bukkit.Location;

public class SkyWartWorldManager extends AbstractWorldManager {

    public SkyWartWorldManager(ElementsManager manager) {
        super(manager, "sky_wart");
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        Location spawnLoc = this.world.getSpawnLocation();
        // Moves to the centre of the spawn block and slightly upward, e.g. a block spawn at 10,
        // 64, 10 becomes 10.5, 64.125, 10.5.
        spawnLoc.add(0.5, 0.125, 0.5);
        return EntityPosition.entity(spawnLoc);
    }

    @Override
    protected boolean hasSchematic() {
        return false;
    }

    @Override
    protected ProtectionRegion createProtectionRegion(IProtectionArea area) {
        ProtectionRegion region = super.createProtectionRegion(area);
        // Removes the MOB_SPAWNING flag from the region the superclass builds, so that flag does
        // not apply in this world.
        region.removeFlag(ProtectionFlag.MOB_SPAWNING);
        return region;
    }
}
