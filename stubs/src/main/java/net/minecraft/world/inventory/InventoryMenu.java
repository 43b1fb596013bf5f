// Stand-in for net.minecraft.world.inventory.InventoryMenu, from the Minecraft server: only what Elements calls.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;

// The menu of the player's own inventory, always open (id 0) when no other menu is.
public class InventoryMenu extends AbstractContainerMenu {
    protected final Inventory inventory;

    public InventoryMenu(Inventory inventory) {
        super(null, 0);
        this.inventory = inventory;
    }

    public ServerPlayer player() { return this.inventory.player; }
}
