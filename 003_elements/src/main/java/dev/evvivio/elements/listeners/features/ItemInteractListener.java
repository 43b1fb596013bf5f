/*
 * Passes player and dispenser events for custom items on to the plugin's own events, and
 * periodically applies item effects and attributes from player inventories. Each handler looks the
 * stack up with manager.getItems().getItem. A null result means the stack is not a custom item,
 * and the vanilla event is left alone. Otherwise the handler fires the matching Elements event and
 * copies its outcome (use flags, cancellation, fly-at-player) back onto the vanilla event. Every
 * 100 ticks, onTick scans each online player's inventory, reapplies potion effects, and reconciles
 * transient attribute modifiers against those applied on the previous pass, which are tracked per
 * player in a weak map.
 */
package dev.evvivio.elements.listeners.features;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemDispenseEvent;
import dev.evvivio.elements.events.ElementsItemDropEvent;
import dev.evvivio.elements.events.ElementsItemPickupEvent;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.AttributeItemModifier;
import dev.evvivio.elements.items.modifiers.IAttributesHolder;
import dev.evvivio.elements.items.modifiers.IEffectsHolder;
import dev.evvivio.elements.items.modifiers.PotionEffectModifier;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.Container;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.player.PlayerAttemptPickupItemEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public final class ItemInteractListener implements Listener {

    /**
     * 5 * 20 = 100 ticks, which is five seconds at Minecraft's nominal 20 ticks per second.
     */
    private static final int EFFECT_UPDATE_INTERVAL = 5 * 20;
    /**
     * 210 ticks outlasts the 100-tick refresh interval, so an effect renewed each pass never
     * lapses while the item stays in the inventory. Once the item leaves, the effect can linger
     * for up to 210 ticks.
     */
    private static final int EFFECT_DURATION = 210;

    /**
     * Holds the modifiers this listener added to each player on the last pass, so they can be
     * removed once no item grants them. The weak keys let entries for players no longer referenced
     * elsewhere be dropped.
     */
    private final Map<Player, Set<AttributeItemModifier>> activeModifiers = new WeakHashMap<>();
    private final ElementsManager manager;

    public ItemInteractListener(ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent event) {
        // Physical actions, such as stepping on a pressure plate, never count as using the held
        // item.
        if (event.getItem() == null || event.getAction() == Action.PHYSICAL) {
            return;
        }
        AbstractItem itemObj = this.manager.getItems().getItem(event.getItem());
        if (itemObj == null || event.getPlayer().getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        ElementsItemUseEvent stoneEvent = new ElementsItemUseEvent(event, itemObj);
        stoneEvent.callEvent();
        // Copying both results back lets listeners of the custom event decide whether block and
        // item use go ahead. Because this runs at HIGHEST, it overrides the choices of
        // lower-priority handlers.
        event.setUseInteractedBlock(stoneEvent.useInteractedBlock());
        event.setUseItemInHand(stoneEvent.useItemInHand());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent event) {
        ItemStack droppedStack = event.getItemDrop().getItemStack();
        AbstractItem itemObj = this.manager.getItems().getItem(droppedStack);
        if (itemObj == null) {
            return;
        }

        ElementsItemDropEvent stoneEvent = new ElementsItemDropEvent(event, itemObj);
        stoneEvent.callEvent();
        event.setCancelled(stoneEvent.isCancelled());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPickup(PlayerAttemptPickupItemEvent event) {
        ItemStack droppedStack = event.getItem().getItemStack();
        AbstractItem itemObj = this.manager.getItems().getItem(droppedStack);
        if (itemObj == null) {
            return;
        }

        ElementsItemPickupEvent stoneEvent = new ElementsItemPickupEvent(event, itemObj);
        stoneEvent.callEvent();
        // Both pickup outcomes come from the custom event, so its listeners can refuse the pickup
        // or stop the item flying toward the player.
        event.setFlyAtPlayer(stoneEvent.getFlyAtPlayer());
        event.setCancelled(stoneEvent.isCancelled());
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDispense(BlockDispenseEvent event) {
        AbstractItem itemObj = this.manager.getItems().getItem(event.getItem());
        if (itemObj == null) {
            return;
        }

        ElementsItemDispenseEvent stoneEvent = new ElementsItemDispenseEvent(event, itemObj);
        stoneEvent.callEvent();

        // The plugin takes over only when the custom event is not cancelled and names an entity to
        // spawn. In that case the vanilla dispense is cancelled and the entity is spawned below.
        // In every other case the vanilla event just mirrors the custom cancellation.
        if (!stoneEvent.isCancelled() && stoneEvent.getSpawningEntity() != null) {
            event.setCancelled(true);
        } else {
            event.setCancelled(stoneEvent.isCancelled());
            return; // cancelled or no custom entity to spawn
        }

        Block block = event.getBlock();
        // remove the dispensed item on the next tick
        Bukkit.getScheduler().runTask(this.manager.getPlugin(), () -> {
            // The cancelled vanilla dispense leaves the item in the container, so one item is
            // subtracted here from the first stack similar to the dispensed one. isSimilar ignores
            // stack size, so a stack of 5 drops to 4.
            Inventory inv = ((Container) block.getState()).getInventory();
            for (ItemStack item : inv.getContents()) {
                if (!event.getItem().isSimilar(item)) {
                    continue;
                }

                // isSimilar returns false for a null argument, so any slot that reaches this line
                // holds a stack.
                assert item != null;
                item.subtract();
                break;
            }
        });

        // The spawn point is the block centre pushed 0.7 along the facing, then lowered slightly.
        // For a block at (10, 64, 20) facing north (modZ -1): x = 10.5, y = 64.5 - 0.15625 =
        // 64.34375, z = 20.5 - 0.7 = 19.8. Facing up instead gives y = 64.5 + 0.7 - 0.125 =
        // 65.075.
        BlockFace face = ((Directional) block.getBlockData()).getFacing();
        double x = block.getX() + 0.5 + 0.7 * face.getModX();
        double y = block.getY() + 0.5 + 0.7 * face.getModY() - (face == BlockFace.UP || face == BlockFace.DOWN ? 0.125 : 0.15625);
        double z = block.getZ() + 0.5 + 0.7 * face.getModZ();

        Location spawnLoc = new Location(block.getWorld(), x, y, z);
        block.getWorld().spawn(spawnLoc, stoneEvent.getSpawningEntity(), entity -> {
            Random random = ThreadLocalRandom.current();

            // baseSpeed lies in [0.2, 0.3) and is applied along the facing on X and Z only. Each
            // axis also gets jitter of 0.0172275 * 6 * (a - b), which lies in (-0.103365,
            // 0.103365). Y always starts from 0.2, whatever the facing.
            double baseSpeed = random.nextDouble() * 0.1 + 0.2;
            int factor = 6;

            entity.setVelocity(new Vector(
                    face.getModX() * baseSpeed + 0.0172275 * factor * (random.nextDouble() - random.nextDouble()),
                    0.2 + 0.0172275 * factor * (random.nextDouble() - random.nextDouble()),
                    face.getModZ() * baseSpeed + 0.0172275 * factor * (random.nextDouble() - random.nextDouble())));

            // The consumer runs after the velocity is set, so it can override the velocity or any
            // other property before the entity enters the world.
            if (stoneEvent.getEntityConsumer() != null) {
                stoneEvent.getEntityConsumer().accept(entity);
            }
        });
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // Only ticks 0, 100, 200 and so on pass this check.
        if (event.getTickNumber() % EFFECT_UPDATE_INTERVAL != 0) {
            return;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            Set<AttributeItemModifier> activeModifiers = this.activeModifiers.computeIfAbsent(player, unused -> new HashSet<>());
            // The copy starts as last pass's modifiers, and each one still granted is removed from
            // it. Whatever is left afterwards was applied before but is no longer granted by any
            // item.
            Set<AttributeItemModifier> remainingModifiers = new HashSet<>(activeModifiers);

            for (ItemStack stack : player.getInventory()) {
                AbstractItem itemObj = this.manager.getItems().getItem(stack);
                if (itemObj == null) {
                    continue;
                }
                ElementsRarity rarity = itemObj.getRarity(stack);
                // Stacks without a rarity are skipped, since both effect and attribute lists are
                // chosen by rarity.
                if (rarity == null) {
                    continue;
                }

                if (itemObj instanceof IEffectsHolder effectsHolder) {
                    for (PotionEffectModifier effectMod : effectsHolder.getEffectModifiers(rarity)) {
                        player.addPotionEffect(effectMod.buildEffect(EFFECT_DURATION));
                    }
                }

                if (itemObj instanceof IAttributesHolder attributesHolder) {
                    for (AttributeItemModifier attributeMod : attributesHolder.getAttributeModifiers(rarity)) {
                        // A modifier still in the set was already applied last pass and is only
                        // marked as kept. Otherwise it is applied now, unless this pass already
                        // did.
                        if (!remainingModifiers.remove(attributeMod) && activeModifiers.add(attributeMod)) {
                            AttributeInstance attribute = player.getAttribute(attributeMod.getAttribute());
                            if (attribute != null) {
                                attribute.addTransientModifier(attributeMod.getModifier());
                            }
                        }
                    }
                }
            }

            // For example, if modifier M came from an item on the last pass and that item is gone
            // now, M is still in remainingModifiers. It is then dropped from tracking and taken
            // off the player's attribute.
            for (AttributeItemModifier remainingModifier : remainingModifiers) {
                activeModifiers.remove(remainingModifier);
                AttributeInstance attribute = player.getAttribute(remainingModifier.getAttribute());
                if (attribute != null) {
                    attribute.removeModifier(remainingModifier.getModifier());
                }
            }
        }
    }
}
