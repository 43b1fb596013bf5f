/*
 * Defines a legendary cookie that, when used, is removed one at a time and grants the player 5,000
 * levels with a burp sound. It handles item-use events itself instead of consuming mana. Its
 * display name and description reuse the boss-cookie translation keys.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class ExtraLargeBossCookie extends AbstractItem implements Listener {

    private static final int LEVEL_REWARD = 5_000;

    public ExtraLargeBossCookie(ElementsManager manager) {
        super(manager, "extra_large_boss_cookie", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.COOKIE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.displayName(Component.translatable("elements.item.boss_cookie"));
            meta.lore(List.of(
                    Component.translatable("elements.item.boss_cookie.desc",
                            TranslationArgument.numeric(LEVEL_REWARD))));
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // The handler receives every item-use event, so an identity check limits it to uses of
        // this item.
        if (event.getItemObj() != this) {
            return;
        }

        // Denying the vanilla use stops the cookie being eaten normally; instead one item is taken
        // from the stack on the next line.
        event.setUseItemInHand(Event.Result.DENY);
        event.getItem().subtract();
        this.manager.getPlayerWorld().obtainLevel(event.getPlayer(), LEVEL_REWARD);
        event.getPlayer().playSound(event.getPlayer(), Sound.ENTITY_PLAYER_BURP, 1f, 1.2f);
    }
}
