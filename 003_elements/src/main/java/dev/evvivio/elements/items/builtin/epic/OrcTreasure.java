/*
 * Defines a unique epic crafting table that is given to a player once their crafting-table craft
 * statistic reaches 128, as long as the treasure has not been obtained yet. The lore shows the
 * level reward from AbstractUniqueItem.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class OrcTreasure extends AbstractUniqueItem implements Listener {

    private static final int CRAFT_THRESHOLD = 128;

    public OrcTreasure(ElementsManager manager) {
        super(manager, "orc_treasure", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.CRAFTING_TABLE, meta -> {
            // The hidden enchantment gives the item its glint without adding an enchantment line
            // to the tooltip.
            meta.addEnchant(Enchantment.FLAME, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.orc_treasure.desc", TranslationArgument.numeric(this.getLevelReward()))));
        });
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onStatIncrement(PlayerStatisticIncrementEvent event) {
        if (event.getStatistic() == Statistic.CRAFT_ITEM
                && event.getMaterial() == Material.CRAFTING_TABLE
                && !this.isAlreadyObtained()) {
            // Uses "at least" rather than "equal to", so a batch craft that moves the counter from
            // 126 to 130 still triggers the award.
            if (event.getNewValue() >= CRAFT_THRESHOLD) {
                this.giveTo(event.getPlayer());
            }
        }
    }
}
