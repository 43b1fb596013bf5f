/*
 * A legendary sunflower that players can receive by chance each time a level-tree bean is
 * consumed. The listener rolls once per event and gives the item on success.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsLevelTreeBeanConsumeEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class SolarFlower extends AbstractUniqueItem implements Listener {

    /**
     * Compared with <=, so each consumed bean has about a 0.2% chance, roughly one in 500.
     */
    private static final float OBTAIN_CHANCE = 0.002F;

    public SolarFlower(ElementsManager manager) {
        super(manager, "solar_flower", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.SUNFLOWER, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(
                    Component.translatable("elements.item.solar_flower.desc",
                            TranslationArgument.numeric(this.getLevelReward()))));
        });
    }

    /**
     * MONITOR priority with ignoreCancelled runs this roll after every other handler and skips
     * events they cancelled, so a cancelled consumption never rewards the item.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onObtain(ElementsLevelTreeBeanConsumeEvent event) {
        if (ThreadLocalRandom.current().nextFloat() <= OBTAIN_CHANCE) {
            this.giveTo(event.getPlayer());
        }
    }
}
