// Stand-in for net.minecraft.world.entity.player.Inventory, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;

// A player's inventory slots; the items are those of the Bukkit player's inventory.
public class Inventory implements Container {
    public final ServerPlayer player;

    public Inventory(ServerPlayer player) {
        this.player = player;
    }
}
