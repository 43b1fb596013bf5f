/*
 * Defines an epic silverfish boss built on the shared boss base class, with its own loot table,
 * stat multipliers and movement. configure attaches the loot table and the configured scale.
 * reconfigure sets the noPhysics flag on the server entity, and modifyVelocity removes vertical
 * motion. Projectile hits on any entity that isEntity accepts are cancelled. On death, the
 * listener pastes the world's schematic and trades life-fruit drops for cobblestone once a goal is
 * finished.
 */
package dev.evvivio.elements.entities.builtin.boss;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.custom.AbstractWorldManager;
import dev.evvivio.elements.world.custom.SilverfishBossWorldManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.Silverfish;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.util.Vector;

public class SilverfishBoss extends AbstractModernBossEntity<Silverfish> implements Listener {

    private final LootTable deathLoot;

    public SilverfishBoss(ElementsManager manager) {
        super(manager, Silverfish.class, "silverfish_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/silverfish_boss");
        // The table is resolved once and null-checked here, so configure never attaches a missing
        // table.
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected double getHealth() {
        // The multipliers over the base are 2.5x health, 1.75x direct damage and 1.25x area
        // damage.
        return super.getHealth() * 2.5;
    }

    @Override
    protected double getDirectDamage() {
        return super.getDirectDamage() * 1.75;
    }

    @Override
    protected double getIndirectDamage() {
        return super.getIndirectDamage() * 1.25;
    }

    @Override
    protected void modifyVelocity(Silverfish entity, Vector velocity) {
        super.modifyVelocity(entity, velocity);
        // Zeroing Y after the base adjustment removes any vertical component that the base
        // calculation produced.
        velocity.setY(0);
    }

    @Override
    protected void tryPasteSchematic(World world) {
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        // The schematic is pasted only when this world's manager is a SilverfishBossWorldManager.
        if (manager instanceof SilverfishBossWorldManager) {
            manager.pasteSchematic();
        }
    }

    public Silverfish spawn(World world) {
        // The spawn point is read from the silverfish boss config and placed in the given world.
        EntityPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_SILVERFISH_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void configure(Silverfish entity) {
        entity.setLootTable(this.deathLoot);

        // Without a scale attribute, the configured boss scale is skipped.
        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_SILVERFISH_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        super.configure(entity);
    }

    @Override
    public void reconfigure(Silverfish entity) {
        // The base reconfiguration runs first. The noPhysics flag is then set on the underlying
        // server entity through the CraftBukkit handle.
        super.reconfigure(entity);
        ((CraftEntity) entity).getHandle().noPhysics = true;
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.SILVERFISH_SPAWN_EGG);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        if (event.getEntityObj() != this) return;

        tryPasteSchematic(event.getEntity().getWorld());

        // Once kelp_villager_box is finished, each life-fruit drop is swapped in place for
        // cobblestone, keeping the list's length.
        if (this.manager.getGoals().isFinished("kelp_villager_box")) {
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (this.manager.getItems().getItem(drop) instanceof LifeFruit) {
                    event.getDrops().set(i, this.createItem(Material.COBBLESTONE));
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // The hit is cancelled whenever isEntity accepts the struck entity. Hits on blocks report
        // no hit entity.
        if (isEntity(event.getHitEntity())) {
            event.setCancelled(true);
        }
    }
}
