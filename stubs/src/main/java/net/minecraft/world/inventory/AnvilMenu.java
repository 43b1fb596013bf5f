// Stand-in for net.minecraft.world.inventory.AnvilMenu, from the Minecraft server: only what Elements calls.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import org.bukkit.inventory.InventoryHolder;

// Two input slots and a result slot, for the player whose inventory is given.
public class AnvilMenu extends AbstractContainerMenu {
    protected final Inventory playerInventory;
    protected final Container inputSlots = new SimpleContainer();
    protected final ResultContainer resultSlots = new ResultContainer();
    // The rename text the client typed; null until it sends one.
    public String itemName;

    public AnvilMenu(int containerId, Inventory playerInventory) {
        super(MenuType.ANVIL, containerId);
        this.playerInventory = playerInventory;
    }

    public ServerPlayer player() { return this.playerInventory.player; }

    // The Bukkit holder of the anvil's inventory.
    public InventoryHolder getBukkitOwner() { return this.resultSlots.getOwner(); }
}
