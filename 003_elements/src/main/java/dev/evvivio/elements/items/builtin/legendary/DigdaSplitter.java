/*
 * Declares a unique legendary item that players can win at random while recycling in bulk. The
 * listener ignores recycles of fewer than 64 items and otherwise rolls once per event. Its lore
 * shows the level reward supplied by the unique item base class.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsRecycleEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.translatable;
import static net.kyori.adventure.text.TranslationArgument.numeric;

public class DigdaSplitter extends AbstractUniqueItem implements Listener {

    /**
     * One in a thousand: nextFloat returns values in [0, 1), so only rolls below 0.001 succeed.
     */
    private static final float OBTAIN_CHANCE = 1.0F / 1000;

    public DigdaSplitter(ElementsManager manager) {
        super(manager, "digda_splitter", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.POINTED_DRIPSTONE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(translatable("elements.item.digda_splitter.desc",
                    numeric(this.getLevelReward()))));
        });
    }

    @EventHandler
    public void onRecycle(ElementsRecycleEvent event) {
        // A recycle of exactly 64 qualifies, and the chance does not grow with larger counts.
        if (event.getRecycleCount() < 64) {
            return;
        }

        float random = ThreadLocalRandom.current().nextFloat();
        if (random < OBTAIN_CHANCE) {
            this.giveTo(event.getPlayer());
        }
    }
}
