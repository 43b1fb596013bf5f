/*
 * Defines a legendary unique fishing rod with Knockback 5 that is handed out by a position check
 * on casting. onRodThrow calls giveTo when a player casts a line while the ceiling of their X
 * coordinate equals 69.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class RodOfChastisement extends AbstractUniqueItem implements Listener {

    public RodOfChastisement(ElementsManager manager) {
        super(manager, "rod_of_chastisement", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FISHING_ROD, meta -> {
            // Level 5 is above the vanilla maximum, which is why the level restriction is bypassed
            // with true.
            meta.addEnchant(Enchantment.KNOCKBACK, 5, true);
            meta.lore(List.of(
                    Component.translatable("elements.item.rod_of_chastisement.desc",
                            TranslationArgument.numeric(this.getLevelReward()))));
        });
    }

    /**
     * MONITOR with ignoreCancelled means a cast cancelled by another listener never hands out the
     * rod.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onRodThrow(PlayerFishEvent event) {
        // FISHING is the cast state, so reeling in, bites and catches do not trigger the check.
        if (event.getState() != PlayerFishEvent.State.FISHING) return;
        // ceil maps any X above 68.0 up to 69.0 to 69: 68.3 and 69.0 qualify, while 68.0 (ceil 68)
        // and 69.2 (ceil 70) do not.
        if (NumberConversions.ceil(event.getPlayer().getX()) != 69) return;
        this.giveTo(event.getPlayer());
    }
}
