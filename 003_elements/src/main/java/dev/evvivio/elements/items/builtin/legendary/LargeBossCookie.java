/*
 * Defines a legendary cookie that is used up to grant levels. buildItem puts LEVEL_REWARD into the
 * lore as a numeric translation argument. onUse, registered as a Bukkit listener, reacts to
 * ElementsItemUseEvent for this item only: it denies the vanilla in-hand use, removes one from the
 * stack, awards the levels through the player world and plays a burp sound.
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

public class LargeBossCookie extends AbstractItem implements Listener {

    /**
     * Used both for the lore number and for the obtainLevel call, so changing it keeps the tooltip
     * and the actual reward in step.
     */
    private static final int LEVEL_REWARD = 3500;

    public LargeBossCookie(ElementsManager manager) {
        super(manager, "large_boss_cookie", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.COOKIE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.displayName(Component.translatable("elements.item.boss_cookie"));
            meta.lore(List.of(Component.translatable("elements.item.boss_cookie.desc", TranslationArgument.numeric(LEVEL_REWARD))));
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        // Identity check against the registered item object; use events for every other item
        // return here untouched.
        if (event.getItemObj() != this) return;

        // Denying the in-hand use keeps the vanilla action from running, so the cookie is taken
        // only by the subtract below and not eaten a second time.
        event.setUseItemInHand(Event.Result.DENY);
        event.getItem().subtract();
        this.manager.getPlayerWorld().obtainLevel(event.getPlayer(), LEVEL_REWARD);

        event.getPlayer().playSound(event.getPlayer(), Sound.ENTITY_PLAYER_BURP, 1f, 1.2f);
    }
}
