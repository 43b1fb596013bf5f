/*
 * Turns a dropped fire fungus into a flame that must be fed compressed wood to grow into a
 * "hot_plasma" entity. Each tick, onTick finds fungus items that have rested on the ground for at
 * least FUSE_TICKS and starts one fire for each of them. startTheFire then runs a per-tick task
 * that burns nearby wood to cut the number of items still needed and shrinks the flame on a
 * countdown. It reports growth, shrinking, success and burnout to players within 8 blocks. All
 * sizing works through one value, the number of items still needed, and the size is derived from
 * it.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.NumberConversions;

public class FireFungus extends AbstractItem implements Listener {

    private static final Sound SPAWN_SOUND = Sound.sound()
            .type(Key.key("item.firecharge.use"))
            .build();
    private static final Sound LARGER_SOUND = Sound.sound()
            .type(Key.key("item.firecharge.use"))
            .pitch(2f)
            .build();
    private static final Sound SMALLER_SOUND = Sound.sound()
            .type(Key.key("block.fire.extinguish"))
            .pitch(0f)
            .build();
    private static final Sound DESPAWN_SOUND = Sound.sound()
            .type(Key.key("block.fire.extinguish"))
            .volume(0.3F)
            .build();
    /**
     * A flame of size s still needs round((1 - s) / FLAME_SIZE_PER_ITEM) compressed wood items, so
     * a flame of size 0.4 needs 6 more.
     */
    private static final float REQUIRED_FLAME_SIZE = 1f;
    private static final float DEF_FLAME_SIZE_MIN = 0.1f;
    private static final float DEF_FLAME_SIZE_MAX = 0.8f;
    private static final float FLAME_SIZE_PER_ITEM = 0.1f;
    private static final int TICKS_PER_DECREASE = 20;
    /**
     * Each shrink adds round(0.2 / 0.1) = 2 to the item count still needed, which lowers the size
     * by 0.2.
     */
    private static final float DECREASE_STEP = 0.2f;
    /**
     * A dropped fungus ignites only once it has lived this many ticks and is also on the ground.
     */
    private static final int FUSE_TICKS = 20;

    public FireFungus(ElementsManager manager) {
        super(manager, "fire_fungus", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.CRIMSON_FUNGUS, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.fire_fungus.desc")));
        });
    }

    private void startTheFire(Location location, BoundingBox searchBox) {
        new BukkitRunnable() {
            // The starting size is drawn from [0.1, 0.8), so a new fire needs between 2 and 9
            // items.
            float size = ThreadLocalRandom.current().nextFloat(DEF_FLAME_SIZE_MIN, DEF_FLAME_SIZE_MAX);
            int ticks = 0;
            // This counts down once per run. The first shrink lands on the 41st run, and later
            // shrinks come every 21 runs unless feeding pushes the countdown back.
            int decreaseCooldown = TICKS_PER_DECREASE * 2;

            private void broadcastMessage(String i18nKey, Component... args) {
                Component message = manager.getPrefix().append(Component.translatable(i18nKey, args));
                // Messages go only to players within 8 blocks of the fire, not to the whole
                // server.
                for (Player target : location.getWorld().getNearbyPlayers(location, 8)) {
                    target.sendMessage(message);
                }
            }

            @Override
            public void run() {
                // The post-increment means the ignition message and sound happen on the first run
                // only. After that, ticks is at least 1, so flame particles appear on runs 4, 8,
                // 12 and so on.
                if (this.ticks++ == 0) {
                    broadcastMessage("elements.item.fire_fungus.ignited");
                    location.getWorld().playSound(SPAWN_SOUND,
                            location.getX(), location.getY(), location.getZ());
                }
                if (this.ticks % 4 == 0) {
                    Particle.FLAME.builder()
                            .location(location)
                            .offset(size * 0.75, size * 2, size * 0.75)
                            .count(100)
                            .extra(0.007)
                            .spawn();
                }

                int requiredItems = NumberConversions.round((REQUIRED_FLAME_SIZE - size) / FLAME_SIZE_PER_ITEM);
                // This snapshot lets diff later measure the net change after fuel and shrink are
                // both applied.
                int prevRequiredItems = requiredItems;
                Collection<Item> nearbyItems = getEntities(location.getWorld(), searchBox, Item.class);
                nearbyLoop:
                for (Item nearbyItem : nearbyItems) {
                    ItemStack nearbyStack = nearbyItem.getItemStack();
                    // Only stacks whose block drop resolves to CompressedWood count as fuel. The
                    // fungus itself and all other items in the box are skipped.
                    if (!(manager.getBlocks().getBlockDrop(nearbyStack) instanceof CompressedWood)) {
                        continue;
                    }

                    // Each stack gives up at most what is still needed. For example, with a need
                    // of 6 and stacks of 4 and 5, it takes 4 and then 2, leaving 3 on the second
                    // stack.
                    int removed = Math.min(nearbyStack.getAmount(), requiredItems);
                    nearbyStack.subtract(removed);
                    requiredItems -= removed;
                    if (requiredItems <= 0) {
                        break nearbyLoop;
                    }
                }

                // periodically shrink the flame by raising the required item count
                if (this.decreaseCooldown-- <= 0) {
                    this.decreaseCooldown = TICKS_PER_DECREASE;
                    requiredItems += NumberConversions.round(DECREASE_STEP / FLAME_SIZE_PER_ITEM);
                }

                // This check comes after the shrink, so fuel that arrives on a shrink run must
                // also cover the 2 extra items.
                if (requiredItems <= 0) {
                    AbstractEntity<?> entityObj = manager.getEntities().getEntity("hot_plasma");
                    if (entityObj != null) {
                        entityObj.spawn(location);
                    }

                    broadcastMessage("elements.item.fire_fungus.spawned");
                    this.cancel();
                    return;
                }

                this.size = REQUIRED_FLAME_SIZE - requiredItems * FLAME_SIZE_PER_ITEM;
                // A positive diff means fuel outpaced shrinking. A negative diff means the net
                // effect was a shrink.
                int diff = prevRequiredItems - requiredItems;
                if (diff > 0) {
                    broadcastMessage("elements.item.fire_fungus.larger", Component.text(diff));
                    location.getWorld().playSound(LARGER_SOUND,
                            location.getX(), location.getY(), location.getZ());
                    Particle.SMOKE.builder()
                            .location(location)
                            .offset(0.3, 0.3, 0.3)
                            .count(42)
                            .extra(0.05)
                            .spawn();
                    // Feeding the fire guarantees at least 20 more runs before the next shrink.
                    this.decreaseCooldown = Math.max(this.decreaseCooldown, TICKS_PER_DECREASE);
                } else if (diff < 0) {
                    // The "smaller" message is suppressed once the size has reached zero or below,
                    // because the burnout branch below handles that case.
                    if (this.size > 0) {
                        broadcastMessage("elements.item.fire_fungus.smaller", Component.text(-diff));
                        location.getWorld().playSound(SMALLER_SOUND,
                                location.getX(), location.getY(), location.getZ());
                    }
                } else {
                    // An unchanged need means the size stayed the same and cannot have dropped
                    // below zero, so there is nothing to report.
                    return;
                }

                // Example: a need of 9 (size 0.1) plus a shrink of 2 gives 11, so the size becomes
                // -0.1 and the fire goes out.
                if (this.size < 0) {
                    broadcastMessage("elements.item.fire_fungus.despawned");
                    location.getWorld().playSound(DESPAWN_SOUND,
                            location.getX(), location.getY(), location.getZ());
                    this.cancel();
                }
            }
        }.runTaskTimer(manager.getPlugin(), 0L, 1L);
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // This scans every item entity in every loaded world on every tick.
        for (World world : Bukkit.getWorlds()) {
            Collection<Item> items = world.getEntitiesByClass(Item.class);
            for (Item item : items) {
                if (item.getTicksLived() < FUSE_TICKS ||
                        !item.isOnGround() || !isItem(item.getItemStack())) {
                    continue;
                }

                // search horizontally around the fungus for compressed wood
                BoundingBox searchBox = item.getBoundingBox().expand(4.2, 0.0, 4.2);
                startTheFire(item.getLocation(), searchBox);
                // One fungus is subtracted per ignition, so a stack of three lights three separate
                // fires on three consecutive ticks.
                item.getItemStack().subtract();
            }
        }
    }
}
