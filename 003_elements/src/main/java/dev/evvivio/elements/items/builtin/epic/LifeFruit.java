/*
 * Defines an epic apple that permanently raises a player's maximum health by one point when used,
 * up to the cap from HeartHandler. Each use fires ElementsLifeFruitUseEvent so other listeners can
 * veto it. Each accepted use adds its own randomly keyed attribute modifier. All modifiers with
 * the life fruit prefix are stripped when a player who already had a world type selects a world
 * again.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.events.ElementsLifeFruitUseEvent;
import dev.evvivio.elements.events.ElementsPlayerWorldSelectEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.modifiers.IManaDisplaying;
import dev.evvivio.elements.listener.HeartHandler;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class LifeFruit extends AbstractItem implements Listener, IManaDisplaying {

    /**
     * Every modifier key starts with this text, which the reset handler uses to find the modifiers
     * this item added.
     */
    private static final String MODIFIER_PREFIX = "life_fruit/";
    private static final double EXTRA_HEALTH = 1.0;

    public LifeFruit(ElementsManager manager) {
        super(manager, "life_fruit", ElementsRarity.EPIC);
    }

    private AttributeModifier createModifier() {
        // A random suffix from 0 to Integer.MAX_VALUE minus one gives each use its own key, so
        // modifiers from repeated uses can sit together on the attribute.
        int randomId = ThreadLocalRandom.current().nextInt(Integer.MAX_VALUE);
        return new AttributeModifier(new NamespacedKey(this.manager.getPlugin(), MODIFIER_PREFIX + randomId),
                EXTRA_HEALTH, AttributeModifier.Operation.ADD_NUMBER);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.APPLE, meta -> {
            meta.setEnchantmentGlintOverride(true);
            meta.lore(List.of(Component.translatable("elements.item.life_fruit.desc")));
        });
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this) return;
        // Respects a deny set by another listener, and at HIGHEST priority this check runs after
        // the lower priorities.
        if (event.useItemInHand() == Event.Result.DENY) return;

        // deny the item for hand usage
        event.setUseItemInHand(Event.Result.DENY);

        Player player = event.getPlayer();
        AttributeInstance attr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attr == null) return;
        // Compares the value after the gain with the cap: with a current maximum of 20 and a cap
        // of 20, 21 exceeds it, so the use fails without consuming the fruit.
        if (attr.getValue() + EXTRA_HEALTH > HeartHandler.getCurrentMaxHealth(this.manager, player)) {
            player.playSound(FAIL_SOUND, player);
            player.sendMessage(this.manager.getPrefix()
                    .append(Component.translatable("elements.item.life_fruit.limit-reached")));
        } else {
            ElementsLifeFruitUseEvent useEvent = new ElementsLifeFruitUseEvent(player);
            // A cancelled ElementsLifeFruitUseEvent aborts before the fruit is taken or any health
            // is added.
            if (!useEvent.callEvent()) {
                player.playSound(FAIL_SOUND, player);
                return;
            }
            event.getItem().subtract();
            // The modifier goes on before healing because Bukkit rejects a health value above the
            // current maximum.
            attr.addModifier(this.createModifier());
            player.setHealth(player.getHealth() + EXTRA_HEALTH);
            player.playSound(SUCCESS_SOUND, player);
            player.sendMessage(this.manager.getPrefix()
                    .append(Component.translatable("elements.item.life_fruit.health-added")));
        }
    }

    @EventHandler
    public void onPlayerReset(ElementsPlayerWorldSelectEvent event) {
        // Skips selections that have no previous world type, so the modifiers are stripped only
        // when a player switches from an existing one.
        if (event.getPreviousType() == null) return;
        AttributeInstance attr = event.getPlayer().getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attr == null) return;

        // removing life fruit health modifiers when the player is reset
        for (AttributeModifier mod : attr.getModifiers()) {
            if (mod.getName().startsWith(MODIFIER_PREFIX))
                attr.removeModifier(mod);
        }
    }
}
