/*
 * Defines a legendary unique salmon obtained by fishing, with a hidden Loyalty enchant and a
 * description. onFish watches completed catches, and when the caught entity's stack is this item
 * it calls onObtain. If onObtain returns false, the stack on the hook is replaced with a plain
 * salmon, so the player reels in an ordinary fish instead.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class MigratorySalmon extends AbstractUniqueItem implements Listener {

    public MigratorySalmon(ElementsManager manager) {
        super(manager, "migratory_salmon", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.SALMON, meta -> {
            meta.addEnchant(Enchantment.LOYALTY, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.migratory_salmon.desc")));
        });
    }

    @EventHandler
    public void onFish(PlayerFishEvent event) {
        // Only a finished catch matters; casting, bites and failed attempts return at once.
        if (event.getState() != PlayerFishEvent.State.CAUGHT_FISH) return;
        // Only dropped item entities carry a stack to test; a hooked mob or other entity falls
        // through here.
        if (!(event.getCaught() instanceof Item item)) return;
        if (!this.isItem(item.getItemStack())) return;

        // The false branch is the one case where the catch is rewritten; a true result leaves the
        // unique stack on the hook.
        if (!this.onObtain(event.getPlayer())) {
            // reset caught item
            item.setItemStack(createItem(Material.SALMON));
        }
    }
}
