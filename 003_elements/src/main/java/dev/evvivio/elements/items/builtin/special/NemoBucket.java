/*
 * Defines a fish-bucket item that opens the Poseidon boss portal once, when a player uses it on a
 * Diver entity. Its own in-hand use is always denied, so the bucket cannot be emptied normally.
 * onEntityUse checks the entity, the item in the used hand and a flag in the manager's persistent
 * data container. It then swaps the bucket for a water bucket, announces the event to everyone,
 * spawns the portal and sets the flag, so later uses on a Diver are ignored.
 */
package dev.evvivio.elements.items.builtin.special;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.portals.PoseidonBossPortal;
import dev.evvivio.elements.entities.builtin.trader.Diver;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class NemoBucket extends AbstractItem implements Listener {

    private final NamespacedKey poseidonPortalOpenedKey;

    public NemoBucket(ElementsManager manager) {
        super(manager, "nemo_bucket", ElementsRarity.SPECIAL);
        // The key lives in the manager's data container, so the once-only flag is shared by all
        // players rather than stored per item.
        this.poseidonPortalOpenedKey = new NamespacedKey(manager.getPlugin(), "poseidon_portal_opened");
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.TROPICAL_FISH_BUCKET);
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() == this) {
            event.setUseItemInHand(Event.Result.DENY);
        }
    }

    @EventHandler
    public void onEntityUse(ElementsEntityUseEvent event) {
        if (!(event.getEntityObj() instanceof Diver)) {
            return;
        }
        EntityEquipment equipment = event.getPlayer().getEquipment();
        // Only the hand that triggered the interaction is checked, so holding the bucket in the
        // other hand does nothing.
        if (!this.isItem(equipment.getItem(event.getHand()))) {
            return;
        }
        // has() tests only whether the key is present, so any stored value counts as opened.
        if (this.manager.getPersistentDataContainer().has(this.poseidonPortalOpenedKey)) {
            return;
        }
        // Cancelling stops the Diver's normal interaction for this click.
        event.setCancelled(true);
        equipment.setItem(event.getHand(), this.createItem(Material.WATER_BUCKET));
        event.getPlayer().playSound(event.getPlayer(), Sound.ITEM_BUCKET_EMPTY_FISH, 1f, 1f);
        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable(
                "elements.message.boss-portal.broadcast",
                event.getPlayer().teamDisplayName())));
        this.manager.getEntities().getEntity(PoseidonBossPortal.class).spawn();
        // The flag is written last, after the portal has been spawned.
        this.manager.getPersistentDataContainer().set(this.poseidonPortalOpenedKey, PersistentDataType.BOOLEAN, true);
    }
}
