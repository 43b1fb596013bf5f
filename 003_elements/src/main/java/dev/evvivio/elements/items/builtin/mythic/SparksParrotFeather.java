/*
 * Defines a mythic unique feather tied to large level losses on death. onPlayerDeath, at HIGH
 * priority, lets a player carrying the feather keep half their current level. onDeathObtain runs
 * afterwards at HIGHEST and, when the death still costs at least LEVEL_THRESHOLD levels, grants
 * the feather and, unless levels are kept, adds a level reward. Because HIGH handlers run before
 * HIGHEST ones, a carrier's halved loss is what onDeathObtain measures.
 */
package dev.evvivio.elements.items.builtin.mythic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class SparksParrotFeather extends AbstractUniqueItem implements Listener {

    private static final float KEPT_LEVEL_PERCENT = 0.5f;
    private static final int LEVEL_THRESHOLD = 100_000;

    public SparksParrotFeather(ElementsManager manager) {
        super(manager, "sparks_parrot_feather", ElementsRarity.MYTHIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FEATHER, meta -> {
            meta.addEnchant(Enchantment.POWER, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.sparks_parrot_feather.desc",
                    Component.text(NumberConversions.round(KEPT_LEVEL_PERCENT * 100), NamedTextColor.GREEN))));
        });
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onDeathObtain(PlayerDeathEvent event) {
        Player player = event.getPlayer();

        // Example: level 300,000 with new level 0 loses 300,000 and qualifies; if the HIGH handler
        // already set the new level to 150,000, the loss is 150,000, still above the threshold.
        int lostLevels = player.getLevel() - event.getNewLevel();
        if (lostLevels < LEVEL_THRESHOLD) {
            return;
        }

        // When the inventory is kept, the feather goes straight into it; otherwise it has to be
        // listed among the items that survive the drop.
        if (event.getKeepInventory()) {
            if (!giveTo(player)) {
                return; // the item could not be given
            }
        } else {
            // firstEmpty returns -1 when every storage slot is full, and this check runs first so
            // onObtain is never called when there is no room.
            if (player.getInventory().firstEmpty() == -1) {
                return; // no space for the item to be kept in inventory
            }

            if (!this.onObtain(event.getPlayer())) {
                return;
            }

            // keep the item in the inventory after death
            event.getItemsToKeep().add(getItem());
        }

        if (!event.getKeepLevel()) {
            // Added only when levels are not kept, so the reward never stacks on top of a full
            // level keep.
            int levelReward = getLevelReward();
            event.setNewLevel(event.getNewLevel() + levelReward);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPlayerDeath(PlayerDeathEvent event) {
        boolean featherFound = false;
        for (ItemStack stack : event.getPlayer().getInventory()) {
            if (!isItem(stack)) {
                continue;
            }

            featherFound = true;
            break;
        }
        if (!featherFound) {
            return;
        }

        // Floor of half the current level: 7 becomes 3 and 100,001 becomes 50,000; this replaces
        // any new level set by earlier handlers.
        event.setNewLevel(NumberConversions.floor(event.getPlayer().getLevel() * KEPT_LEVEL_PERCENT));
    }
}
