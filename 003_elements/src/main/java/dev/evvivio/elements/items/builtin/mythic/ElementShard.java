/*
 * Defines a mythic amethyst shard and a tick listener that turns dropped stacks of it into element
 * block drops. Once either the cocoa goal or the amethyst_villager_box goal is finished, each
 * server tick scans every item entity in every world. A shard stack lying on the ground for at
 * least CONVERSION_TICKS with at least CONVERSION_COUNT items loses 64, and a new item entity
 * holding the ElementBlock drop is spawned at its position.
 */
package dev.evvivio.elements.items.builtin.mythic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.mythic.ElementBlock;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class ElementShard extends AbstractItem implements Listener {

    public static final int CONVERSION_TICKS = 20; // 1s
    public static final int CONVERSION_COUNT = 64;

    public ElementShard(ElementsManager manager) {
        super(manager, "element_shard", ElementsRarity.MYTHIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.AMETHYST_SHARD, meta ->
                meta.lore(List.of(Component.translatable("elements.item.element_shard.desc"))));
    }

    @EventHandler
    public void onTick(ServerTickStartEvent ignored) {
        // Returns only when both goals are unfinished, so finishing either one enables conversion.
        if (!this.manager.getGoals().isFinished("cocoa")
                && !this.manager.getGoals().isFinished("amethyst_villager_box")) {
            return;
        }

        for (World world : Bukkit.getWorlds()) {
            for (Item item : world.getEntitiesByClass(Item.class)) {
                if (!item.isOnGround() || (item.getTicksLived() < CONVERSION_TICKS)) {
                    continue;
                }

                ItemStack stack = item.getItemStack();
                // Only one batch converts per stack per tick: a stack of 130 drops to 66 and then
                // to 2 on the next tick, leaving 2 shards unconverted.
                if (stack.getAmount() < CONVERSION_COUNT) {
                    continue;
                }
                if (!isItem(stack)) {
                    continue;
                }

                // The stack is changed in place on the entity, so the remaining shards stay where
                // they lie.
                stack.setAmount(stack.getAmount() - CONVERSION_COUNT);

                Location itemLoc = item.getLocation();
                // The callback sets the stack before the entity is added to the world, with
                // randomizeData passed as false.
                itemLoc.getWorld().spawn(itemLoc, Item.class, false, convertedItem ->
                        convertedItem.setItemStack(getBlockDrop(ElementBlock.class)));
            }
        }
    }
}
