/*
 * Defines a unique, epic honey bottle that can drop from dying bees. The drop is handled by the
 * inherited handlePotentialDrops, and the item supplies a regeneration effect modifier through
 * IEffectsHolder. Drinking it is blocked so the bottle is never used up.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.items.modifiers.IEffectsHolder;
import dev.evvivio.elements.items.modifiers.PotionEffectModifier;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;

public class HoneyGolemElixir extends AbstractUniqueItem implements IEffectsHolder, Listener {

    public HoneyGolemElixir(ElementsManager manager) {
        super(manager, "honey_golem_elixir", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.HONEY_BOTTLE, meta -> {
            meta.addEnchant(Enchantment.PROTECTION, 4, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.honey_golem_elixir.desc")));
        });
    }

    @Override
    public List<PotionEffectModifier> getEffectModifiers(ElementsRarity rarity) {
        // This returns a single regeneration modifier for every rarity, because the rarity
        // argument is ignored.
        return List.of(new PotionEffectModifier(PotionEffectType.REGENERATION, 0));
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onElixirDrop(EntityDeathEvent event) {
        // Only bee deaths can produce the elixir. The drop is added to the event's own drop list
        // at the death location.
        if (event.getEntityType() != EntityType.BEE) {
            return;
        }
        handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onConsume(PlayerItemConsumeEvent event) {
        if (isItem(event.getItem())) {
            // Cancelling consumption keeps the bottle in the player's hand instead of turning it
            // into an empty bottle.
            event.setCancelled(true);
        }
    }
}
