// Stand-in for dev.evvivio.cloudprotections.ProtectionsManager, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections;

import dev.evvivio.cloudprotections.region.ProtectionFlag;
import dev.evvivio.cloudprotections.region.ProtectionRegion;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

// The server registers one as a service, as the cloudprotections plug-in would, and as its listener. Regions by id.
// Of the flags, only BUILDING is enforced: a region with it stops non-members breaking and placing blocks in it.
public class ProtectionsManager implements Listener {
    private final Map<String, ProtectionRegion> regions = new LinkedHashMap<>();

    public synchronized void updateRegions(Consumer<Map<String, ProtectionRegion>> updater) {
        updater.accept(regions);
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if (denies(event.getBlock(), event.getPlayer(), ProtectionFlag.BUILDING)) event.setCancelled(true);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        if (denies(event.getBlock(), event.getPlayer(), ProtectionFlag.BUILDING)) event.setCancelled(true);
    }

    private synchronized boolean denies(Block block, Player player, ProtectionFlag flag) {
        return regions.values().stream().anyMatch(region -> region.denies(block, player, flag));
    }
}
