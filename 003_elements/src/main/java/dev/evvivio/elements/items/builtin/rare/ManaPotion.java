/*
 * Defines a stackable rare potion that restores up to 100 mana when drunk. On an item-use event
 * for this exact instance it denies the normal hand use and reads the player's mana and limit
 * through ManaHandler. A player who is already full gets a fail sound. Otherwise the potion is
 * consumed outside creative mode, and the mana is raised up to the limit, stored and shown on the
 * mana bar.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaDisplaying;
import dev.evvivio.elements.listener.ManaHandler;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.PotionMeta;

public class ManaPotion extends AbstractItem implements Listener, IManaDisplaying {

    /**
     * The lore shows this same constant, so the text and the effect stay in step.
     */
    private static final int MANA_AMOUNT = 100;

    public ManaPotion(ElementsManager manager) {
        super(manager, "mana_potion", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(PotionMeta.class, Material.POTION, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.setMaxStackSize(64);
            meta.addItemFlags(ItemFlag.HIDE_ADDITIONAL_TOOLTIP);
            meta.setColor(Color.AQUA);
            meta.lore(List.of(Component.translatable("elements.item.mana_potion.desc",
                    TranslationArgument.numeric(MANA_AMOUNT))));
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) {
            return;
        }

        event.setUseItemInHand(Event.Result.DENY);
        int amount = ManaHandler.getMana(this.manager, event.getPlayer());
        int limit = ManaHandler.getManaLimit(this.manager, event.getPlayer());

        // This check comes before the subtract, so a player who is already full keeps the potion.
        if (amount >= limit) {
            event.getPlayer().playSound(FAIL_SOUND, event.getPlayer());
            return;
        }

        if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            event.getItem().subtract();
        }

        // Capped at the limit: 250 of 300 becomes 300, and 50 of 300 becomes 150.
        int newAmount = Math.min(limit, amount + MANA_AMOUNT);
        event.getPlayer().playSound(SUCCESS_SOUND, event.getPlayer());

        ManaHandler.setMana(this.manager, event.getPlayer(), newAmount);
        // The bar is shown with the same stored value and limit computed just above.
        ManaHandler.showManaBar(event.getPlayer(), newAmount, limit);
    }
}
