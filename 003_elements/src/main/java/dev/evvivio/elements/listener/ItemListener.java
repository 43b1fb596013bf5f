/*
 * Handles unique items, which are meant to be obtained once. Drops from entity deaths, block drops
 * and skill block drops are filtered, and every recognised unique item is removed from the drop
 * list. Those not yet obtained are handed to the item's own handleDrop at the drop location.
 * Obtaining a unique item spawns its display at a configured hub position, with the player's name
 * as text above it. The listener also makes OrcTreasure start as legendary and turns a full stack
 * of element shards into an element block on right click.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.mythic.ElementBlock;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.FeaturesConfig;
import dev.evvivio.elements.config.ItemDisplayConfig;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.events.ElementsItemConstructEvent;
import dev.evvivio.elements.events.ElementsItemUniqueObtainEvent;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.builtin.epic.OrcTreasure;
import dev.evvivio.elements.items.builtin.mythic.ElementShard;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ItemListener implements Listener, ItemUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger("Elements");
    private final ElementsManager manager;

    public ItemListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * Static so it can be called with any name component, not only from the obtain event. Items
     * without a configured position are logged and skipped.
     */
    public static void onUniqueItemObtain(ElementsManager manager, Component playerName,
                                          AbstractUniqueItem item, ElementsRarity rarity) {
        FeaturesConfig config = manager.getConfig(ConfigKeys24.CONFIG_FEATURES);
        EntityPosition pos = config.uniqueItemPositions().get(item.getId());
        if (pos == null) {
            LOGGER.error("Can't find unique item position for {}", item.getId());
            return;
        }

        ItemDisplayConfig itemDisplayConfig = new ItemDisplayConfig(IItemable.Type.ITEM, item.getId(), rarity,
                pos.yaw());
        World world = manager.getHubWorld().getWorld();
        // The callback passed to trySpawn places the player's name text above the display block.
        itemDisplayConfig.trySpawn(manager, world, pos.toBlock(), () -> {
            // The text sits at the horizontal centre of the block and 0.5 + 0.7 + 0.3 = 1.5 above
            // its base.
            Location spawnLoc = new Location(world,
                    pos.blockX() + 0.5,
                    pos.blockY() + 0.5 + 0.7 + 0.3,
                    pos.blockZ() + 0.5);
            TextDisplay spawnedDisplay = world.spawn(spawnLoc, TextDisplay.class, false, display -> {
                display.text(playerName);
                display.setRotation(pos.yaw(), pos.pitch());
                // The display is created hidden and only made visible after its rotation has been
                // applied again following the spawn.
                display.setVisibleByDefault(false);
            });
            spawnedDisplay.setRotation(pos.yaw(), pos.pitch());
            spawnedDisplay.setVisibleByDefault(true);
        });
    }

    /**
     * Returns true for every unique item, already obtained or not, so callers drop it from the
     * list either way. handleDrop is only called for items not yet obtained. Any other item
     * returns false and stays in the drops.
     */
    private boolean checkDrop(Location location, ItemStack drop) {
        if (this.manager.getItems().getItem(drop) instanceof AbstractUniqueItem item) {
            if (item.isAlreadyObtained()) {
                return true;
            }
            item.handleDrop(location, drop);
            return true;
        }
        return false;
    }

    @EventHandler
    public void onDeath(ElementsEntityDeathEvent event) {
        Location location = event.getEntity().getLocation();
        event.getDrops().removeIf(drop -> this.checkDrop(location, drop));
    }

    @EventHandler
    public void onDrop(BlockDropItemEvent event) {
        // Unique drops from broken blocks are handled at the player's location, not at the
        // block's.
        Location location = event.getPlayer().getLocation();
        // BlockDropItemEvent holds Item entities, so each entity's ItemStack is checked.
        event.getItems().removeIf(drop -> this.checkDrop(location, drop.getItemStack()));
    }

    @EventHandler
    public void onDrop(ElementsSkillBlockDropEvent event) {
        Location location = event.getPlayer().getLocation();
        event.getDrops().removeIf(drop -> this.checkDrop(location, drop));
    }

    @EventHandler
    public void onUniqueObtain(ElementsItemUniqueObtainEvent event) {
        onUniqueItemObtain(this.manager,
                event.getPlayer().teamDisplayName(),
                event.getItem(),
                event.getRarity());
    }

    @EventHandler
    public void onItemConstruct(ElementsItemConstructEvent event) {
        if (event.getItem() instanceof OrcTreasure) {
            event.setInitialRarity(ElementsRarity.LEGENDARY);
        }
    }

    @EventHandler
    public void onElementShardConversion(ElementsItemUseEvent event) {
        // Only a right click with a full stack converts. With a maximum stack size of 64, a stack
        // of 63 shards does nothing.
        if (!(event.getItemObj() instanceof ElementShard) || !event.getAction().isRightClick() ||
                event.getItem().getAmount() != event.getItem().getMaxStackSize()) {
            return;
        }
        // The whole stack in the used hand is replaced by the item getBlockDrop returns for
        // ElementBlock.
        event.getPlayer().getEquipment().setItem(
                event.getHand(), getBlockDrop(ElementBlock.class));
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
