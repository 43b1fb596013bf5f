// Stand-in for net.minecraft.server.level.ServerPlayer, from the Minecraft server: only what Elements calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.Stat;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import org.bukkit.craftbukkit.entity.CraftPlayer;

// A player: the open menu, the statistics and the connection (set by the running server).
public class ServerPlayer extends LivingEntity {
    public ServerGamePacketListenerImpl connection;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    private final Inventory inventory = new Inventory(this);
    private final Map<Stat<?>, Integer> stats = new HashMap<>();
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(EntityType.PLAYER, level);
        this.inventoryMenu = new InventoryMenu(this.inventory);
        this.containerMenu = this.inventoryMenu;
    }

    public Inventory getInventory() { return this.inventory; }

    // Menu ids 1 to 100 in turn; 0 is the inventory menu.
    public int nextContainerCounter() {
        this.containerCounter = this.containerCounter % 100 + 1;
        return this.containerCounter;
    }

    public void awardStat(Stat<?> stat) { this.stats.merge(stat, 1, Integer::sum); }

    // Would send the menu's slots to the client; the stand-in shows a menu when its open packet is sent.
    public void initMenu(AbstractContainerMenu menu) {
    }

    @Override
    public CraftPlayer getBukkitEntity() { return (CraftPlayer) super.getBukkitEntity(); }
}
