// Stand-in for org.bukkit.Server, from the Paper API: only what Elements calls.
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

public interface Server {
    String getName();
    String getVersion();
    boolean getOnlineMode();
    // bStats looks this method up by name and checks that it returns a Collection.
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(UUID id);
    OfflinePlayer getOfflinePlayer(UUID id);
    List<World> getWorlds();
    World getWorld(NamespacedKey key);
    World getWorld(UUID id);
    String getWorldType();
    int getCurrentTick();
    ServerTickManager getServerTickManager();
    PluginManager getPluginManager();
    ServicesManager getServicesManager();
    BukkitScheduler getScheduler();
    ScoreboardManager getScoreboardManager();
    MobGoals getMobGoals();
    UnsafeValues getUnsafe();
    ItemFactory getItemFactory();
    LootTable getLootTable(NamespacedKey key);
    BlockData createBlockData(String data);
    Inventory createInventory(InventoryHolder holder, int size, Component title);
    Merchant createMerchant(Component title);
    void addRecipe(Recipe recipe);
    Iterator<Recipe> recipeIterator();
    void broadcast(Component message);
    void dispatchCommand(CommandSender sender, String commandLine);
}
