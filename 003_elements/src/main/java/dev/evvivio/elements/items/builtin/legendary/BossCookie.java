/*
 * Declares a legendary cookie that grants 500 levels when used. Instead of overriding a consume
 * hook, it listens for ElementsItemUseEvent and acts only on events for this item.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.translatable;
import static net.kyori.adventure.text.TranslationArgument.numeric;

public class BossCookie extends AbstractItem implements Listener {

    private static final int LEVEL_REWARD = 500;

    public BossCookie(ElementsManager manager) {
        super(manager, "boss_cookie", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.COOKIE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(translatable("elements.item.boss_cookie.desc",
                    numeric(LEVEL_REWARD))));
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Compares by reference, so only events whose item object is this registered instance go
        // on.
        if (event.getItemObj() != this) {
            return;
        }

        // don't eat the cookie in the player's hand
        event.setUseItemInHand(Event.Result.DENY);
        // With the normal use denied, one cookie is removed here instead, so each use takes
        // exactly one from the stack.
        event.getItem().subtract();

        // give the player a level reward + play a sound
        this.manager.getPlayerWorld().obtainLevel(event.getPlayer(), LEVEL_REWARD);
        // Played only to the user, at a raised pitch of 1.2.
        event.getPlayer().playSound(event.getPlayer(), Sound.ENTITY_PLAYER_BURP, 1.0F, 1.2F);
    }
}
