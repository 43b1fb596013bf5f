/*
 * Lets a player who uses this rare frogspawn item on a BambooFarmer open the panda boss portal
 * once for the whole manager. The handler checks three things in turn: the entity type, the item
 * in the hand that made the use, and a flag key in the manager's persistent data. When all three
 * pass, it broadcasts the player's name, spawns the PandaBossPortal and stores the flag, so every
 * later use is ignored. The item itself is not removed.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.portals.PandaBossPortal;
import dev.evvivio.elements.entities.builtin.trader.BambooFarmer;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class Bacteria extends AbstractItem implements Listener {

    /**
     * Key of the one-time flag; it is kept in the manager's container, not a player's, so one
     * opening blocks every player.
     */
    private final NamespacedKey pandaPortalOpenedKey;

    public Bacteria(ElementsManager manager) {
        super(manager, "bacteria", ElementsRarity.RARE);
        this.pandaPortalOpenedKey = new NamespacedKey(manager.getPlugin(), "panda_portal_opened");
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FROGSPAWN, meta -> {
            meta.lore(List.of(Component.translatable("elements.item.bacteria.desc")));
        });
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        if (!(event.getEntityObj() instanceof BambooFarmer)) {
            return;
        }

        EntityEquipment equipment = event.getPlayer().getEquipment();
        if (!this.isItem(equipment.getItem(event.getHand()))) {
            return;
        }

        // Only the presence of the key is tested, not the value stored under it.
        if (this.manager.getPersistentDataContainer().has(this.pandaPortalOpenedKey)) {
            return;
        }

        event.setCancelled(true);
        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.message.boss-portal.broadcast",
                event.getPlayer().teamDisplayName())));
        this.manager.getEntities().getEntity(PandaBossPortal.class).spawn();
        this.manager.getPersistentDataContainer().set(this.pandaPortalOpenedKey, PersistentDataType.BOOLEAN, true);
    }
}
