/*
 * Adds a custom orange-and-white tropical fish entity. Players obtain it in two steps: every 10
 * server ticks, each dropped tropical fish item lying inside a coral plant block becomes one Nemo
 * per fish in the stack, with a burst of bubbles. Right-clicking a Nemo while holding a water
 * bucket removes the fish and puts the NemoBucket item in that hand.
 */
package dev.evvivio.elements.entities.builtin;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.items.builtin.special.NemoBucket;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Bukkit;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.Tag;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.TropicalFish;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class Nemo extends AbstractEntity<TropicalFish> implements Listener {

    public Nemo(ElementsManager manager) {
        super(manager, TropicalFish.class, "nemo", ElementsRarity.SPECIAL);
    }

    @Override
    protected void configure(TropicalFish entity) {
        entity.setBodyColor(DyeColor.ORANGE);
        entity.setPattern(TropicalFish.Pattern.KOB);
        entity.setPatternColor(DyeColor.WHITE);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.TROPICAL_FISH_SPAWN_EGG);
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        // This runs every tenth tick, which is twice per second at 20 ticks per second, and it
        // rescans every item entity in all worlds each time.
        if ((event.getTickNumber() % 10) != 0) {
            return;
        }

        for (World world : Bukkit.getWorlds()) {
            for (Item item : world.getEntitiesByClass(Item.class)) {
                if (item.getItemStack().getType() != Material.TROPICAL_FISH) {
                    continue;
                }

                Block targetBlock = item.getLocation().getBlock();
                Material targetBlockType = targetBlock.getType();
                // Only the block the item itself occupies is checked, and only blocks in the coral
                // plants tag count.
                if (!Tag.CORAL_PLANTS.isTagged(targetBlockType)) {
                    continue;
                }

                // One Nemo is spawned for each fish in the stack, so a dropped stack of 3 fish
                // gives 3 Nemos before the item is removed.
                int count = item.getItemStack().getAmount();
                for (int i = 0; i < count; i++) {
                    this.spawn(item.getLocation());
                }
                item.remove();

                Particle.BUBBLE_COLUMN_UP.builder()
                        .location(targetBlock.getLocation().add(0.5, 1.0, 0.5))
                        .offset(0.15, 0.3, 0.15)
                        .extra(0.0)
                        .count(100)
                        .spawn();
            }
        }
    }

    /**
     * At MONITOR priority with ignoreCancelled, this runs after the other handlers and is skipped
     * if any of them cancelled the interaction.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPickup(PlayerInteractEntityEvent event) {
        if (!this.isEntity(event.getRightClicked())) {
            return;
        }

        EntityEquipment equipment = event.getPlayer().getEquipment();
        // The item is read from the hand that performed the click, so a water bucket in the off
        // hand also works.
        ItemStack stack = equipment.getItem(event.getHand());
        if (stack.getType() != Material.WATER_BUCKET) {
            return;
        }

        event.setCancelled(true);
        event.getRightClicked().remove();

        // The water bucket in that hand is replaced by the NemoBucket item.
        equipment.setItem(event.getHand(), this.getItem(NemoBucket.class));
        event.getPlayer().playSound(event.getPlayer(), Sound.ITEM_BUCKET_FILL_FISH, 1.0F, 1.0F);
    }
}
