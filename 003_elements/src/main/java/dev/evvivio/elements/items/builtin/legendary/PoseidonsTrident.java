/*
 * Defines a legendary unbreakable Loyalty trident that spends mana for Dolphin's Grace and comes
 * back to its owner after falling below the world. Through IManaConsumable, tryConsume runs the
 * default mana handling and then resets the hand-use result to DEFAULT for this item, and
 * onConsume applies the effect only when the player lacks it. onTick scans every world's tridents
 * at each server tick start and hands matching ones back to their online owner.
 */
package dev.evvivio.elements.items.builtin.legendary;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaConsumable;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class PoseidonsTrident extends AbstractItem implements IManaConsumable, Listener {

    private static final Duration EFFECT_DURATION = Duration.ofSeconds(10);
    /**
     * Ten seconds converts to 200 ticks; the amplifier is 0, the effect is not ambient, and its
     * particles and icon are shown.
     */
    private static final PotionEffect EFFECT = new PotionEffect(PotionEffectType.DOLPHINS_GRACE,
            Tick.tick().fromDuration(EFFECT_DURATION), 0, false, true, true);

    public PoseidonsTrident(ElementsManager manager) {
        super(manager, "poseidons_trident", ElementsRarity.LEGENDARY);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.TRIDENT, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.addEnchant(Enchantment.LOYALTY, 3, true);
            meta.lore(List.of(
                    Component.translatable("elements.item.poseidons_trident.desc",
                            TranslationArgument.numeric(this.getManaCost()),
                            TranslationArgument.numeric(EFFECT_DURATION.toSeconds()))));
            meta.setUnbreakable(true);
        });
    }

    @Override
    public int getManaCost() {
        // Also shown in the lore, so the tooltip and the charged amount stay equal at 100.
        return 100;
    }

    @Override
    public boolean tryConsume(ElementsItemUseEvent event) {
        // The default runs first and its result is returned unchanged; only the hand-use result is
        // changed afterwards.
        boolean result = IManaConsumable.super.tryConsume(event);

        if (event.getItemObj() == this) {
            // Whatever the default set, DEFAULT lets the vanilla trident use, charging and
            // throwing, still happen for this item.
            event.setUseItemInHand(Event.Result.DEFAULT);
        }

        return result;
    }

    @Override
    public boolean onConsume(ElementsItemUseEvent event) {
        // Returning false while Dolphin's Grace is active means a running effect is never
        // restarted or stacked by this item.
        if (event.getPlayer().hasPotionEffect(EFFECT.getType())) {
            return false;
        }

        event.getPlayer().addPotionEffect(EFFECT);
        return true;
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        for (World world : Bukkit.getWorlds()) {
            // Every trident in every loaded world is checked each tick, so the cost grows with the
            // number of loaded tridents.
            for (Trident trident : world.getEntitiesByClass(Trident.class)) {
                // Only tridents below the world's minimum height are handled, catching one that
                // has fallen into the void.
                if (trident.getY() >= world.getMinHeight()) continue;
                if (trident.getOwnerUniqueId() == null) continue;

                // getPlayer returns null for an offline owner, and the trident is then left where
                // it is.
                Player owner = Bukkit.getPlayer(trident.getOwnerUniqueId());
                if (owner != null && this.isItem(trident.getItemStack())) {
                    // The stack is given back before remove(), so the player keeps the same item
                    // with its enchantments and unbreakable flag.
                    ItemUtil.giveItem(owner, trident.getItemStack());
                    trident.remove();
                    owner.playSound(owner, Sound.BLOCK_BELL_RESONATE, 1f, 2f);
                }
            }
        }
    }
}
