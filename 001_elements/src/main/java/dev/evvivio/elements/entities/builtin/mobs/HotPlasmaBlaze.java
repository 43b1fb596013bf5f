/*
 * Runs a blaze that spawns with a persistent invulnerability flag: while the flag is present every
 * non-void damage is cancelled, and the first snowball hit removes the flag and goes through. On
 * death the OnLog item may add drops.
 */
package dev.evvivio.elements.entities.builtin.mobs;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.rare.OnLog;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Snowball;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;

public class HotPlasmaBlaze extends AbstractEntity<Blaze> implements Listener {

    /**
     * Stored in the entity's persistent data, so the flag stays with the saved entity.
     */
    private final NamespacedKey invulnerabilityKey;
    private final LootTable deathLoot;

    public HotPlasmaBlaze(ElementsManager manager) {
        super(manager, Blaze.class, "hot_plasma", ElementsRarity.RARE);
        this.invulnerabilityKey = new NamespacedKey(manager.getPlugin(), "plasma_invulnerable");
        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/hot_plasma");
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey), "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected void configure(Blaze entity) {
        entity.setLootTable(this.deathLoot);
        entity.getPersistentDataContainer().set(this.invulnerabilityKey, PersistentDataType.BOOLEAN, true);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.BLAZE_SPAWN_EGG);
    }

    @EventHandler(ignoreCancelled = true)
    public void onDamage(EntityDamageEvent event) {
        // Only living instances of this entity type are handled.
        if (!this.isEntity(event.getEntity()) || event.getEntity().isDead()) {
            return;
        }
        // Void damage always passes, so the blaze can still fall out of the world.
        if (event.getCause() == EntityDamageEvent.DamageCause.VOID) {
            return;
        }
        if (!event.getEntity().getPersistentDataContainer().has(this.invulnerabilityKey)) {
            return;
        }
        if (event instanceof EntityDamageByEntityEvent entityEvent) {
            // The snowball hit clears the flag and is not cancelled; every later hit is no longer
            // blocked.
            if (entityEvent.getDamager() instanceof Snowball) {
                event.getEntity().getPersistentDataContainer().remove(this.invulnerabilityKey);
                return;
            }
        }

        event.setCancelled(true);
    }

    /**
     * Runs at HIGH priority and only for this entity type's deaths, letting OnLog add to the
     * event's drops.
     */
    @EventHandler(priority = EventPriority.HIGH)
    public void onEntityDeath(ElementsEntityDeathEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }

        OnLog onLog = this.manager.getItems().getItem(OnLog.class);
        onLog.handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());
    }
}
