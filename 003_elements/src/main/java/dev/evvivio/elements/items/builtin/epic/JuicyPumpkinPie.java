/*
 * Defines an epic pumpkin pie item whose consumption is cancelled, so a player holding it cannot
 * eat it.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

public class JuicyPumpkinPie extends AbstractItem implements Listener {

    public JuicyPumpkinPie(ElementsManager manager) {
        super(manager, "juicy_pumpkin_pie", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.PUMPKIN_PIE, meta -> meta.lore(List.of(Component.translatable("elements.item.juicy_pumpkin_pie.desc"))));
    }

    @EventHandler
    public void onConsume(PlayerItemConsumeEvent event) {
        if (this.isItem(event.getItem())) {
            // Cancelling the consume event blocks the eating effects and leaves the pie with the
            // player instead of using it up.
            event.setCancelled(true);
        }
    }
}
