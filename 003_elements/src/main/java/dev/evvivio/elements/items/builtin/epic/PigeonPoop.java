/*
 * Defines a unique epic diorite item that a player may receive when breaking diorite. It uses a
 * hidden Piercing enchantment for glint, and its lore shows the level reward.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class PigeonPoop extends AbstractUniqueItem implements Listener {

    private static final float OBTAIN_CHANCE = 0.001F;

    public PigeonPoop(ElementsManager manager) {
        super(manager, "pigeon_poop", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.DIORITE, meta -> {
            meta.addEnchant(Enchantment.PIERCING, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.pigeon_poop.desc", TranslationArgument.numeric(this.getLevelReward()))));
        });
    }

    /**
     * MONITOR priority with ignoreCancelled means only breaks that other listeners let through get
     * a roll.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void obtainPigeonPoop(BlockBreakEvent event) {
        if (event.getBlock().getType() != Material.DIORITE) return;
        // nextFloat returns a value from 0 inclusive to 1 exclusive, so about one break in a
        // thousand passes, and each diorite break is an independent roll.
        if (ThreadLocalRandom.current().nextFloat() <= OBTAIN_CHANCE) {
            this.giveTo(event.getPlayer());
        }
    }
}
