// Stand-in for org.bukkit.Bukkit, from the Paper API: only what Elements calls.
package org.bukkit;

import com.destroystokyo.paper.entity.ai.MobGoals;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import net.kyori.adventure.text.Component;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

// Every call goes to the Server given to setServer.
public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() { return server; }
    /**
     * This replaces any earlier server, while the Paper API refuses a second server with an
     * exception.
     */
    public static void setServer(Server server) { Bukkit.server = server; }

    public static String getName() { return server.getName(); }
    public static String getVersion() { return server.getVersion(); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
    public static List<World> getWorlds() { return server.getWorlds(); }
    public static World getWorld(NamespacedKey key) { return server.getWorld(key); }
    public static World getWorld(UUID id) { return server.getWorld(id); }
    public static String getWorldType() { return server.getWorldType(); }
    public static int getCurrentTick() { return server.getCurrentTick(); }
    public static ServerTickManager getServerTickManager() { return server.getServerTickManager(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static ServicesManager getServicesManager() { return server.getServicesManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static MobGoals getMobGoals() { return server.getMobGoals(); }
    public static UnsafeValues getUnsafe() { return server.getUnsafe(); }
    public static ItemFactory getItemFactory() { return server.getItemFactory(); }
    public static LootTable getLootTable(NamespacedKey key) { return server.getLootTable(key); }
    public static BlockData createBlockData(String data) { return server.createBlockData(data); }
    public static Inventory createInventory(InventoryHolder holder, int size, Component title) { return server.createInventory(holder, size, title); }
    public static Merchant createMerchant(Component title) { return server.createMerchant(title); }
    public static void addRecipe(Recipe recipe) { server.addRecipe(recipe); }
    public static Iterator<Recipe> recipeIterator() { return server.recipeIterator(); }
    public static void broadcast(Component message) { server.broadcast(message); }
    public static void dispatchCommand(CommandSender sender, String commandLine) { server.dispatchCommand(sender, commandLine); }
}
