/*
 * Shared boss behaviour: each tick the boss picks the nearest player in its world who is not in
 * spectator or creative mode and has no "vanished" metadata. It flies straight at that player at a
 * fixed speed, hits them on contact and at random fires an area attack. If no such player is left,
 * the boss has won: it is removed and the subclass pastes its schematic. configure sets health,
 * refreshes the server-side size and breaks the blocks in the boss's box, so subclasses that
 * change scale must do it before calling configure.
 */
package dev.evvivio.elements.entities.builtin.boss;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Comparator;
import java.util.Optional;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attributable;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

public abstract class AbstractModernBossEntity<T extends Entity> extends AbstractBossEntity<T> {

    public AbstractModernBossEntity(ElementsManager manager, Class<T> entityClass, String modelId, ElementsRarity rarity) {
        super(manager, entityClass, modelId, rarity);
    }

    protected double getHealth() {
        return 100.0;
    }

    protected void modifyVelocity(T entity, Vector velocity) {
    }

    protected double getBlocksPerTickMovement() {
        return 1.0 / 6.0; // about 3.3333 blocks per second
    }

    protected Location getTargetLocation(T entity, Player target) {
        return target.getLocation();
    }

    protected void tickMovement(T entity, Player target) {
        // Mobs also get the player as target and the aggressive flag; entities that are not mobs
        // are moved only through velocity.
        if (entity instanceof Mob mob) {
            mob.setTarget(target);
            mob.setAggressive(true);
        }

        lookAt(entity, target.getLocation());

        Location entityLoc = entity.getLocation();
        Vector velocity = this.getTargetLocation(entity, target).toVector()
                .subtract(entityLoc.toVector()).normalize();
        this.modifyVelocity(entity, velocity);
        // Normalizing again after the hook keeps the speed at getBlocksPerTickMovement whatever
        // modifyVelocity does to the length. For a target 3 blocks east and 4 up, the direction is
        // (0.6, 0.8, 0), which times 1/6 gives about (0.1, 0.133, 0) blocks per tick.
        velocity.normalize().multiply(this.getBlocksPerTickMovement());
        entity.setVelocity(velocity);
    }

    protected DamageType getDamageType() {
        return DamageType.MOB_ATTACK;
    }

    protected double getDirectDamage() {
        return 1.0;
    }

    protected void tryTealDirectDamage(T entity, Player target) {
        // Contact damage needs overlapping bounding boxes and more than 60 ticks (3 seconds) of
        // life, which gives players a grace period after the spawn.
        if (!entity.getBoundingBox().overlaps(target.getBoundingBox())
                || entity.getTicksLived() <= (3 * 20)) {
            return;
        }

        target.damage(this.getDirectDamage(), DamageSource.builder(this.getDamageType())
                .withDamageLocation(target.getLocation())
                .withDirectEntity(entity)
                .build());
    }

    protected double getIndirectDamage() {
        return 1.0;
    }

    protected double getIndirectDamageRadius() {
        return 7.5;
    }

    protected Particle getIndirectDamageParticle() {
        return Particle.LARGE_SMOKE;
    }

    protected float getIndirectDamageChance() {
        return 1.0f / 60.0f; // per tick, on average once every 3 seconds
    }

    protected void dealIndirectDamage(T entity) {
        double radius = this.getIndirectDamageRadius();
        // The cloud spreads half the radius on each axis, 3.75 blocks at the default 7.5. Damage
        // reaches players within radius * 1.25 = 9.375 blocks, a little beyond the visible cloud.
        this.getIndirectDamageParticle().builder()
                .location(entity.getLocation())
                .offset(radius / 2.0, radius / 2.0, radius / 2.0)
                .extra(0.0f)
                .count(2000)
                .spawn();

        double damage = this.getIndirectDamage();
        for (Player player : entity.getWorld().getNearbyPlayers(entity.getLocation(), radius * 1.25)) {
            this.dealDamage(entity, player, damage);
        }
    }

    protected void dealDamage(T entity, Player target, double damage) {
        target.damage(damage, DamageSource.builder(this.getDamageType())
                .withDamageLocation(target.getLocation())
                .withDirectEntity(entity)
                .build());
    }

    @Override
    protected void configure(T entity) {
        // Both the max-health base value and the current health are set, so the boss starts at
        // full getHealth().
        if (entity instanceof Attributable attributable) {
            AttributeInstance healthAttr = attributable.getAttribute(Attribute.GENERIC_MAX_HEALTH);
            if (healthAttr != null) {
                double health = this.getHealth();
                healthAttr.setBaseValue(health);

                if (entity instanceof Damageable damageable) {
                    damageable.setHealth(health);
                }
            }
        }

        ((CraftEntity) entity).getHandle().refreshDimensions();

        // The box is read after the dimension refresh above, so it reflects the current scale. The
        // minimums are floored, the maximums ceiled, and the loops include both ends, so a box
        // from x 0.2 to 2.5 clears columns 0 through 3. Every block in that range is broken with
        // drops to make room for the boss.
        BoundingBox box = entity.getBoundingBox();
        int minX = NumberConversions.floor(box.getMinX());
        int maxX = NumberConversions.ceil(box.getMaxX());
        int minY = NumberConversions.floor(box.getMinY());
        int maxY = NumberConversions.ceil(box.getMaxY());
        int minZ = NumberConversions.floor(box.getMinZ());
        int maxZ = NumberConversions.ceil(box.getMaxZ());
        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    entity.getWorld().getBlockAt(x, y, z).breakNaturally();
                }
            }
        }
    }

    @Override
    public void reconfigure(T entity) {
        super.reconfigure(entity);

        if (entity instanceof Mob mob) {
            // With all goals removed, vanilla AI does not steer the mob against the velocity that
            // tickMovement sets each tick.
            Bukkit.getMobGoals().removeAllGoals(mob);
        }
    }

    @Override
    protected void configureBossBar(T entity, BossBar bossBar) {
        super.configureBossBar(entity, bossBar);
        bossBar.color(BossBar.Color.RED);
    }

    protected abstract void tryPasteSchematic(World world);

    @Override
    protected void tick(T entity) {
        super.tick(entity);

        // A dead boss neither moves nor can trigger onWin.
        if (entity.isDead()) {
            return;
        }

        Location entityLoc = entity.getLocation();
        Optional<Player> nearestPlayer = entityLoc.getWorld().getPlayers().stream()
                .filter(player -> player.getGameMode() != GameMode.SPECTATOR)
                .filter(player -> player.getGameMode() != GameMode.CREATIVE)
                .filter(player -> !player.hasMetadata("vanished"))
                .min(Comparator.comparingDouble(player -> entityLoc.distanceSquared(player.getLocation())));
        // When no eligible player is left in the world, the fight ends as a win for the boss.
        if (nearestPlayer.isEmpty()) {
            this.onWin(entity);
            return;
        }

        this.tickTarget(entity, nearestPlayer.get());
    }

    protected void onWin(T entity) {
        entity.remove();
        this.tryPasteSchematic(entity.getWorld());
    }

    protected void tickTarget(T entity, Player target) {
        this.tickMovement(entity, target);
        this.tryTealDirectDamage(entity, target);

        // Area attacks are rolled only after more than 10 ticks of life, independently of the
        // contact check above.
        if (entity.getTicksLived() > (0.5 * 20)
                && ThreadLocalRandom.current().nextFloat() < this.getIndirectDamageChance()) {
            this.dealIndirectDamage(entity);
        }
    }
}
