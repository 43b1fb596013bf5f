/*
 * Defines a legendary unique rabbit foot that adds 50 Luck in the off hand and is collected from a
 * marked entity. Entities whose persistent data holds uniqueKey act as the item's holder.
 * onHangingBreak keeps them from breaking, and both punching and right-clicking route through
 * handleFrameInteract, which removes the holder once the item was already obtained or giveTo
 * succeeds.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.inventory.EquipmentSlotGroup;
import org.bukkit.inventory.ItemStack;

public class RabbitFoot extends AbstractUniqueItem implements Listener {

    private final AttributeModifier luckModifier;

    public RabbitFoot(ElementsManager manager) {
        super(manager, "rabbit_foot", ElementsRarity.LEGENDARY);

        // The key is namespaced by the plugin, and ADD_NUMBER adds 50 to Luck only while the stack
        // sits in the off hand.
        this.luckModifier = new AttributeModifier(new NamespacedKey(manager.getPlugin(), "rabbit_foot/luck"),
                50.0, AttributeModifier.Operation.ADD_NUMBER, EquipmentSlotGroup.OFFHAND);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.RABBIT_FOOT, meta -> {
            meta.addAttributeModifier(Attribute.GENERIC_LUCK, this.luckModifier);
            meta.lore(List.of(Component.translatable("elements.item.rabbit_foot.desc")));
        });
    }

    @EventHandler(ignoreCancelled = true)
    public void onHangingBreak(HangingBreakEvent event) {
        // A marked hanging entity survives every break cause, so only the two interact handlers
        // can remove it.
        if (event.getEntity().getPersistentDataContainer().has(this.uniqueKey)) {
            event.setCancelled(true);
        }
    }

    private void handleFrameInteract(Player player, Entity frame) {
        // Short-circuit: when the item is already obtained giveTo is never called and the holder
        // goes; otherwise the holder stays if giveTo returns false, so the player can try again.
        if (this.isAlreadyObtained() || this.giveTo(player)) {
            frame.remove();
        }
    }

    @EventHandler
    public void onFramePunch(EntityDamageByEntityEvent event) {
        // Only direct player damage counts; arrows, mobs or explosions hitting the holder are
        // ignored here.
        if (event.getDamager() instanceof Player player) {
            if (event.getEntity().getPersistentDataContainer().has(this.uniqueKey)) {
                this.handleFrameInteract(player, event.getEntity());
                // Zero damage keeps the punch from harming the holder; the event itself is not
                // cancelled.
                event.setDamage(0.0);
            }
        }
    }

    @EventHandler
    public void onFrameUse(PlayerInteractAtEntityEvent event) {
        if (event.getRightClicked().getPersistentDataContainer().has(this.uniqueKey)) {
            this.handleFrameInteract(event.getPlayer(), event.getRightClicked());
            // Cancelling stops the vanilla right-click handling on the marked entity.
            event.setCancelled(true);
        }
    }
}
