/*
 * Defines a rare item that turns into the torchflower_planter item when used, but only after the
 * torchflower_villager_box goal is finished. Until then, using it only sends the player a prefixed
 * message.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class MysteriousPlanter extends AbstractItem implements Listener {

    public MysteriousPlanter(ElementsManager manager) {
        super(manager, "mysterious_planter", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.WARPED_FUNGUS_ON_A_STICK);
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        // The denial is set before the goal check, so the normal use is blocked in both branches.
        event.setUseItemInHand(Event.Result.DENY);

        if (!this.manager.getGoals().isFinished("torchflower_villager_box")) {
            event.getPlayer().sendMessage(this.manager.getPrefix().append(Component.translatable("elements.item.mysterious_planter.message")));
            return;
        }

        ItemStack planter = this.getItem("torchflower_planter");
        // Replaces the whole stack in the hand that made the use with the new item.
        event.getPlayer().getEquipment().setItem(event.getHand(), planter);
    }
}
