/*
 * Defines an epic drowned boss that reuses the shared boss behaviour of its base class but scales
 * its stats, size and attacks. The constructor looks up the poseidon_boss loot table once, and
 * configure attaches it to each spawned drowned along with the configured scale and a trident.
 * While moving toward a target, the boss fires a critical trident at a fixed interval. On death,
 * the listener pastes the world's schematic and, once a goal is finished, swaps life-fruit drops
 * for kelp.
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
import dev.evvivio.elements.world.custom.PoseidonBossWorldManager;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.Drowned;
import org.bukkit.entity.Player;
import org.bukkit.entity.Trident;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.util.Vector;

public class PoseidonBoss extends AbstractModernBossEntity<Drowned> implements Listener {

    /**
     * Ticks between trident shots. With the 20-tick offset in tickMovement, the boss fires at ages
     * 20, 60, 100 and so on.
     */
    private static final int TRIDENT_INTERVAL = 40; // (2s)

    private final LootTable deathLoot;

    public PoseidonBoss(ElementsManager manager) {
        super(manager, Drowned.class, "poseidon_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/poseidon_boss");
        // A missing loot table fails here with a NullPointerException, so configure always has a
        // table to attach.
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected double getHealth() {
        // Each stat is a multiple of the shared base value: 4x health, 5x direct damage and 10x
        // area damage.
        return super.getHealth() * 4;
    }

    @Override
    protected double getDirectDamage() {
        return super.getDirectDamage() * 5;
    }

    @Override
    protected double getIndirectDamage() {
        return super.getIndirectDamage() * 10;
    }

    @Override
    protected double getBlocksPerTickMovement() {
        return super.getBlocksPerTickMovement();
    }

    @Override
    protected Particle getIndirectDamageParticle() {
        return Particle.SCULK_SOUL;
    }

    @Override
    protected void tryPasteSchematic(World world) {
        // The schematic is pasted only in a world run by PoseidonBossWorldManager. Any other
        // manager, or none, leaves the world untouched.
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        if (manager instanceof PoseidonBossWorldManager) {
            manager.pasteSchematic();
        }
    }

    public Drowned spawn(World world) {
        // The spawn point comes from the boss config, so the same coordinates are used in whatever
        // world is passed.
        EntityPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_POSEIDON_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void configure(Drowned entity) {
        entity.setLootTable(this.deathLoot);

        // The scale attribute can be absent, and in that case the boss keeps its default size.
        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_POSEIDON_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        super.configure(entity);

        // The trident is equipped after the base configuration. A hand drop chance of 0 keeps it
        // from dropping when the boss dies.
        entity.getEquipment().setItemInMainHand(this.createItem(Material.TRIDENT));
        entity.getEquipment().setDropChance(EquipmentSlot.HAND, 0);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.DROWNED_SPAWN_EGG);
    }

    @Override
    protected void tickMovement(Drowned entity, Player target) {
        super.tickMovement(entity, target);

        // Example: at age 60, (60 - 20) % 40 is 0, so a trident fires. Ages below 20 give a
        // negative non-zero remainder and never fire.
        if (((entity.getTicksLived() - 20) % TRIDENT_INTERVAL) == 0) {
            Location entityLoc = entity.getLocation().add(0, entity.getEyeHeight() - 0.1F, 0);
            // This is a unit vector from just below eye height to the target's feet position, so
            // its length is 1 whatever the distance.
            Vector velocity = target.getLocation().toVector().subtract(entityLoc.toVector()).normalize();

            // Thrown tridents are critical, cannot be picked up and have a base damage of 10,
            // independent of the scaled direct damage.
            entity.launchProjectile(Trident.class, velocity, trident -> {
                trident.setCritical(true);
                trident.setPickupStatus(AbstractArrow.PickupStatus.DISALLOWED);
                trident.setDamage(10);
            });
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        // The listener receives every ElementsEntityDeathEvent and handles only those whose entity
        // object is this boss.
        if (event.getEntityObj() != this) return;

        tryPasteSchematic(event.getEntity().getWorld());

        // Once pumpkin_villager_box is finished, each life-fruit drop is replaced by index, which
        // keeps the list's size and order.
        if (this.manager.getGoals().isFinished("pumpkin_villager_box")) {
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (this.manager.getItems().getItem(drop) instanceof LifeFruit) {
                    event.getDrops().set(i, this.createItem(Material.KELP));
                }
            }
        }
    }
}
