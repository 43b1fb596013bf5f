// Stand-in for net.minecraft.server.MinecraftServer, from the Minecraft server: only what Elements calls.
package net.minecraft.server;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.storage.PlayerDataStorage;
import org.bukkit.inventory.InventoryView;

// The running server (phase 2 implements the abstract members); the last one made is getServer().
public abstract class MinecraftServer {
    private static MinecraftServer server;
    public final PlayerDataStorage playerDataStorage;

    protected MinecraftServer(PlayerDataStorage playerDataStorage) {
        this.playerDataStorage = playerDataStorage;
        server = this;
    }

    public static MinecraftServer getServer() { return server; }

    public abstract Iterable<ServerLevel> getAllLevels();

    // The Bukkit view of a menu.
    public abstract InventoryView createBukkitView(AbstractContainerMenu menu);
}
