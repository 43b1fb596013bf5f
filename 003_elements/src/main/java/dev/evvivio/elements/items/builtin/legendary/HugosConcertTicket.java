/*
 * Defines a legendary ticket that raises level-tree bean rewards by 10 percent while it is
 * anywhere in a player's inventory. The one constant LEVEL_TREE_BEAN_BONUS drives both the
 * percentage in the description and the multiplier in the event handler, so changing it updates
 * both.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsLevelTreeBeanConsumeEvent;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class HugosConcertTicket extends AbstractUniqueItem implements Listener {

    public static final float LEVEL_TREE_BEAN_BONUS = 1.1F;

    public HugosConcertTicket(ElementsManager manager) {
        super(manager, "hugos_concert_ticket", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.PAPER, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.hugos_concert_ticket.desc",
                    TranslationArgument.numeric(this.getLevelReward()),
                    TranslationArgument.numeric(NumberConversions.round((LEVEL_TREE_BEAN_BONUS - 1F) * 100F)))));
        });
    }

    /**
     * HIGH priority runs after lower-priority handlers, so any changes they make to the reward are
     * multiplied too; cancelled events are skipped.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onLevelBean(ElementsLevelTreeBeanConsumeEvent event) {
        if (this.hasItemInInventory(event.getPlayer())) {
            // The result is rounded up: a reward of 25 becomes 27.5 and then 28.
            event.setReward(NumberConversions.ceil(event.getReward() * LEVEL_TREE_BEAN_BONUS));
        }
    }
}
