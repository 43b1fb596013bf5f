// Stand-in for dev.evvivio.cloudprotections.region.ProtectionRegion, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections.region;

import dev.evvivio.cloudprotections.region.area.IProtectionArea;
import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

// An area with the flags it protects; members are players the flags don't apply to.
public class ProtectionRegion {
    private final String id;
    private final IProtectionArea area;
    private final int priority;
    private final Set<UUID> members;
    private final Set<ProtectionFlag> flags = EnumSet.noneOf(ProtectionFlag.class);

    public ProtectionRegion(String id, IProtectionArea area, int priority, Set<UUID> members, Set<ProtectionFlag> flags) {
        this.id = id;
        this.area = area;
        this.priority = priority;
        this.members = Set.copyOf(members);
        this.flags.addAll(flags);
    }

    public String getId() {
        return id;
    }

    public boolean denies(Block block, Player player, ProtectionFlag flag) {
        return flags.contains(flag) && !members.contains(player.getUniqueId()) && area.contains(block);
    }

    public void removeFlag(ProtectionFlag flag) {
        flags.remove(flag);
    }
}
