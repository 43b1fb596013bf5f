/*
 * Adjusts core gameplay. It blocks breeding of merchants and invalidates the player data cache on
 * join, quit and respawn. On death a player drops no experience and keeps 5% of their levels, and
 * when the game rule allows it, neutral mobs forgive the dead player at once. Every server tick it
 * runs auto compacting for each online player. It also lifts the anvil cost cap, blocks crafting
 * of enchanting tables and crafters, and strips cocoa beans from jungle leaf drops until the
 * carrot goal is finished.
 */
package dev.evvivio.elements.listeners;

import com.destroystokyo.paper.event.entity.EntityRemoveFromWorldEvent;
import com.destroystokyo.paper.event.player.PlayerPostRespawnEvent;
import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.compacting.AutoCompact;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.PersistentDataUtil;

import net.kyori.adventure.text.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.level.entity.EntityTypeTest;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.entity.PigZombie;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityBreedEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.view.AnvilView;
import org.bukkit.util.NumberConversions;

public class GameLogicListener implements Listener, ItemUtil {

    /**
     * Level losses above this count are announced to the whole server.
     */
    private static final int LEVEL_LOOSE_BROADCAST_THRESHOLD = 1000;
    /**
     * Share of levels kept on death, rounded down.
     */
    private static final float KEPT_LEVEL_PERCENT = 0.05F;

    private final ElementsManager manager;

    public GameLogicListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler(ignoreCancelled = true)
    public void onVillagerBreed(EntityBreedEvent event) {
        if (event.getEntity() instanceof Merchant) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        PersistentDataUtil.invalidatePlayerCache(event.getPlayer().getUniqueId());
        // Registration is delayed 30 ticks and skipped if the player has disconnected by then.
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            if (event.getPlayer().isConnected()) {
                this.manager.getPlayerWorld().registerPlayer(event.getPlayer());
            }
        }, 30L);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        PersistentDataUtil.invalidatePlayerCache(event.getPlayer().getUniqueId());
    }

    @EventHandler
    public void onRespawn(PlayerPostRespawnEvent event) {
        PersistentDataUtil.invalidatePlayerCache(event.getPlayer().getUniqueId());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onPlayerDeath(PlayerDeathEvent event) {
        event.setShouldDropExperience(false);
        event.setDroppedExp(0);
        event.setKeepLevel(false);

        Player player = event.getPlayer();
        int playerLevel = player.getLevel();
        int newLevel = NumberConversions.floor(playerLevel * KEPT_LEVEL_PERCENT);
        event.setNewLevel(newLevel);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerDeathMonitor(PlayerDeathEvent event) {
        Player player = event.getPlayer();
        // At MONITOR the player still reports the level before death. With 250 and a new level of
        // 12, the message shows round((1 - 12/250) * 100) = 95 percent lost. Level 0 players get
        // no message, which also avoids dividing by zero.
        if (player.getLevel() > 0) {
            float lostLevelsPercent = 1F - ((float) event.getNewLevel()) / player.getLevel();
            player.sendMessage(this.manager.getPrefix()
                    .append(Component.translatable("elements.message.level-lost.self", Component.text(NumberConversions.round(lostLevelsPercent * 100F)))));
        }

        // A level 2000 player keeps 100 and loses 1900, which is above the threshold and gets
        // broadcast. The count is also added to the player's stored lost levels.
        int lostLevels = player.getLevel() - event.getNewLevel();
        if (lostLevels > LEVEL_LOOSE_BROADCAST_THRESHOLD) {
            Bukkit.broadcast(this.manager.getPrefix()
                    .append(Component.translatable("elements.message.level-lost.broadcast",
                            player.name(), Component.text(lostLevels), Component.text(player.getLevel()))));
        }

        this.manager.getPlayerWorld().incrementLostLevels(player, lostLevels);

        // make neutral mobs forgive the dead player immediately,
        // but only if the game rule for it is set
        if (player.getWorld().getGameRuleValue(GameRule.FORGIVE_DEAD_PLAYERS) == Boolean.TRUE) {
            ServerPlayer mcPlayer = ((CraftPlayer) player).getHandle();
            // Scans every Mob in the dead player's world through the server handles and lets each
            // neutral one drop its anger toward that player.
            for (Mob entity : ((CraftWorld) player.getWorld()).getHandle().getEntities(
                    EntityTypeTest.forClass(Mob.class), mob -> mob instanceof NeutralMob)) {
                ((NeutralMob) entity).playerDied(mcPlayer);
            }
        }
    }

    @EventHandler
    public void onEntityUnload(EntityRemoveFromWorldEvent event) {
        if (event.getEntity() instanceof PigZombie pigZombie) {
            // reset the anger of zombified piglins leaving the world
            pigZombie.setAnger(0);
            pigZombie.setAngry(false);
        }
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // process auto compacting
        for (Player player : Bukkit.getOnlinePlayers()) {
            // Players with no selected auto-compact type are skipped. Because this runs at the
            // start of every tick, process is called about 20 times a second per player at the
            // normal tick rate.
            AutoCompact type = AutoCompact.getSelectedType(this.manager, player);
            if (type != null) {
                type.process(this.manager, player);
            }
        }
    }

    @EventHandler
    public void onAnvilOpen(InventoryOpenEvent event) {
        if (event.getView() instanceof AnvilView view) {
            // With the maximum at Integer.MAX_VALUE, no repair in this anvil is refused for
            // costing too many levels.
            view.setMaximumRepairCost(Integer.MAX_VALUE);
        }
    }

    @EventHandler
    public void onCraftPrepare(PrepareItemCraftEvent event) {
        ItemStack result = event.getInventory().getResult();
        if (result != null) {
            switch (result.getType()) {
                // Clearing the result leaves the grid without an output, so these two blocks can't
                // be crafted.
                case ENCHANTING_TABLE, CRAFTER -> event.getInventory().setResult(null);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onCocoaDrop(BlockDropItemEvent event) {
        // Only jungle leaf drops are filtered, and only while the goal named carrot isn't
        // finished.
        if (event.getBlockState().getType() != Material.JUNGLE_LEAVES
                || this.manager.getGoals().isFinished("carrot")) {
            return;
        }
        event.getItems().removeIf(item -> item.getItemStack().getType() == Material.COCOA_BEANS);
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
