/*
 * Defines a stackable rare healing potion whose use is handled here instead of the normal potion
 * use. On an item-use event for this exact instance it denies the hand use and passes the player
 * and stack to use. getHealAmount reports a fixed 8 for any player.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IHealPotion;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.PotionType;

public class HealthPotion extends AbstractItem implements IHealPotion, Listener {

    public HealthPotion(ElementsManager manager) {
        super(manager, "health_potion", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(PotionMeta.class, Material.POTION, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.setBasePotionType(PotionType.HEALING);
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
            meta.lore(List.of(Component.translatable("elements.item.health_potion.desc")));
            meta.setMaxStackSize(64);
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // The event fires for every custom item, so this reference check keeps other items' uses
        // out.
        if (event.getItemObj() != this) {
            return;
        }

        // The denial is set before use runs, so the normal potion use is blocked for this same
        // event.
        event.setUseItemInHand(Event.Result.DENY);
        this.use(event.getPlayer(), event.getItem());
    }

    @Override
    public double getHealAmount(Player player) {
        return 8f;
    }
}
