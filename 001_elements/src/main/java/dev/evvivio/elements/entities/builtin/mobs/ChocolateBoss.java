/*
 * Runs a magma cube boss that spawns at size 1 with no AI, invulnerable and not collidable, then
 * grows by one size step on each tick pass that falls on a multiple of SIZE_DELAY_TICKS until it
 * reaches the configured size, when it gains AI, loses invulnerability and gets its max health.
 * After that, each such pass keeps or picks a player target and, once the cube has counted
 * MOVE_GROUND_TICKS passes on the ground (kept per cube in groundTicks), leaps at that target.
 * Listeners stop the cube from splitting and move players who would spawn in the boss world. They
 * also test projectiles in its world against a shrunken hitbox, and on death add SugarBall drops,
 * particles, a sound and a clickable message for every player in that world.
 */
package dev.evvivio.elements.entities.builtin.mobs;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys23;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.legendary.SugarBall;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.custom.ChocolateBossWorldManager;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickCallback;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.MagmaCube;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.entity.SlimeSplitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;

public class ChocolateBoss extends AbstractBossEntity<MagmaCube> implements Listener {

    /**
     * Played to the world once growth ends, at the maximum float volume and pitch 2.
     */
    private static final Sound DONE_SOUND = Sound.sound()
            .type(Key.key("entity.zombie_villager.cure"))
            .volume(Float.MAX_VALUE)
            .pitch(2f)
            .build();
    /**
     * Played at the death location when the boss dies, at the maximum float volume and pitch 0.
     */
    private static final Sound DEATH_SOUND = Sound.sound()
            .type(Key.key("entity.ender_dragon.growl"))
            .volume(Float.MAX_VALUE)
            .pitch(0f)
            .build();

    /**
     * Growth takes one size step per pass, so going from size 1 to a configured 10 takes 9 steps,
     * about 45 ticks of ticksLived.
     */
    private static final int SIZE_DELAY_TICKS = 5;
    /**
     * Used both as the follow-range attribute and as the radius searched for players to target.
     */
    private static final double FOLLOW_RANGE = 128;
    private static final double MAX_HEALTH = 100;
    /**
     * Counted in tick passes that reach the ground check, not in raw ticks.
     */
    private static final int MOVE_GROUND_TICKS = 40;
    /**
     * Spacing in blocks of the death particle grid on each axis.
     */
    private static final double DEATH_PARTICLE_STEP = 6;
    /**
     * Each side of the hitbox moves in by this share of that axis, so the projectile test box
     * keeps half the width and height.
     */
    private static final double PROJECTILE_BOX_MUL = 0.75;

    private final LootTable deathLoot;
    /**
     * Per-cube count of on-ground passes; it is kept while the cube is airborne and cleared only
     * when it reaches MOVE_GROUND_TICKS. Weak keys let entries go once a cube object is no longer
     * referenced elsewhere.
     */
    private final Map<MagmaCube, Integer> groundTicks = new WeakHashMap<>();

    public ChocolateBoss(ElementsManager manager) {
        super(manager, MagmaCube.class, "chocolate_boss", ElementsRarity.RARE);
        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/chocolate_boss");
        // Fails with a NullPointerException naming the key if the loot table is not registered, so
        // the boss cannot be built without it.
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey), "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected void configure(MagmaCube entity) {
        // Spawn state for the growth phase; tick turns AI and vulnerability back on only when the
        // target size is reached.
        entity.setLootTable(this.deathLoot);
        entity.setSize(1);
        entity.setAI(false);
        entity.setAware(false);
        entity.setInvulnerable(true);
        entity.setCollidable(false);

        // The attribute may be absent, so it is set only when present.
        AttributeInstance followRange = entity.getAttribute(Attribute.GENERIC_FOLLOW_RANGE);
        if (followRange != null) {
            followRange.setBaseValue(FOLLOW_RANGE);
        }
    }

    @Override
    public void reconfigure(MagmaCube entity) {
        // Clears every Paper mob goal, so the only directed movement is the leap that tick
        // applies.
        Bukkit.getMobGoals().removeAllGoals(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.MAGMA_CUBE_SPAWN_EGG);
    }

    @Override
    protected void tick(MagmaCube entity) {
        super.tick(entity);

        // Returns on ticks where ticksLived is not a multiple of SIZE_DELAY_TICKS, and always once
        // the cube is dead.
        if ((entity.getTicksLived() % SIZE_DELAY_TICKS) != 0 || entity.isDead()) {
            return;
        }

        // Read on each pass, so a config change affects a cube still growing; a cube already
        // larger than the target never shrinks and goes on to targeting.
        int targetSize = this.manager.getConfig(ConfigKeys23.CONFIG_CHOCOLATE_BOSS).getBossSize();
        int currentSize = entity.getSize();
        if (currentSize < targetSize) {
            // Pre-increment so the check below uses the new size: with a target of 8, size 7
            // becomes 8 and the boss activates on this pass.
            entity.setSize(++currentSize);

            if (currentSize == targetSize) {
                entity.setAI(true);
                entity.setInvulnerable(false);
                entity.getWorld().playSound(DONE_SOUND, entity);

                // Only the base max health is set; current health is not changed here.
                AttributeInstance maxHealth = entity.getAttribute(Attribute.GENERIC_MAX_HEALTH);
                if (maxHealth != null) {
                    maxHealth.setBaseValue(MAX_HEALTH);
                }
            }

            // Growth passes never target or leap.
            return;
        }

        // A player target is kept; any other target, or none, is replaced by a random player
        // within FOLLOW_RANGE. With no player in range the old target stays.
        LivingEntity target = entity.getTarget();
        Location entityLoc = entity.getLocation();
        if (!(target instanceof Player)) {
            Player[] players = entity.getWorld().getNearbyPlayers(entityLoc, FOLLOW_RANGE)
                    .toArray(new Player[0]);
            if (players.length > 0) {
                target = players[ThreadLocalRandom.current().nextInt(players.length)];
                entity.setTarget(target);
            }
        }

        // Airborne passes neither count nor reset groundTicks.
        if (!entity.isOnGround()) {
            return;
        }

        int groundTicks = this.groundTicks.getOrDefault(entity, 0) + 1;
        if (groundTicks < MOVE_GROUND_TICKS) {
            this.groundTicks.put(entity, groundTicks);
            return;
        }

        // Cleared even without a target, so the next leap needs another full count.
        this.groundTicks.remove(entity);
        if (target == null) {
            return;
        }

        Location targetLoc = target.getLocation();
        Vector offset = targetLoc.toVector().subtract(entityLoc.toVector());

        lookAt(entity, targetLoc);
        // Normalizing includes the vertical offset, so a large height gap leaves less than 3 of
        // horizontal speed once Y is overwritten.
        Vector velocity = offset.clone().normalize().multiply(3f);
        // Jump height grows with size: at size 10, Y is 0.42 + 1.0 = 1.42, then scaled to about
        // 0.568 below.
        velocity.setY(0.42f + (entity.getSize() * 0.1f));
        velocity.setY(velocity.getY() * 0.4000000059604645);
        entity.setVelocity(velocity);
    }

    @Override
    protected void configureBossBar(MagmaCube entity, BossBar bossBar) {
        super.configureBossBar(entity, bossBar);
        // Keeps the base bar setup and changes only its colour.
        bossBar.color(BossBar.Color.RED);
    }

    @EventHandler
    public void onSpawn(PlayerSpawnLocationEvent event) {
        ChocolateBossWorldManager bossWorld = this.manager.getWorlds().getWorld(ChocolateBossWorldManager.class);
        // A player whose spawn point lies in the boss world is sent to the location the player
        // world manager returns instead.
        if (event.getSpawnLocation().getWorld() == bossWorld.getWorld()) {
            event.setSpawnLocation(this.manager.getPlayerWorld().getSpawnLocation(event.getPlayer(), event.getPlayer().getWorld()));
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onSplit(SlimeSplitEvent event) {
        if (this.isEntity(event.getEntity())) {
            // Cancelled at HIGH priority, so a killed boss leaves no smaller cubes.
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onProjectileLaunch(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        // One repeating task is scheduled per boss in the projectile's world, starting after 1
        // tick and running every 2 ticks.
        for (MagmaCube entity : this.getEntities()) {
            if (entity.getWorld() != projectile.getWorld()) {
                continue;
            }

            Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), task -> {
                // The task stops when the projectile is gone, an arrow is stuck in a block, or it
                // is over 200 ticks old.
                if (projectile.isDead()
                        || ((projectile instanceof AbstractArrow arrow) && arrow.isInBlock())
                        || projectile.getTicksLived() > 200) {
                    task.cancel();
                    return;
                }

                // shrink the boss hitbox before checking whether the projectile is inside it
                BoundingBox box = entity.getBoundingBox();
                // With a box 4 wide, defX is -1; expand moves both sides in by 1, leaving width 2
                // about the same centre.
                double defX = -box.getWidthX() * (1 - PROJECTILE_BOX_MUL);
                double defY = -box.getHeight() * (1 - PROJECTILE_BOX_MUL);
                double defZ = -box.getWidthZ() * (1 - PROJECTILE_BOX_MUL);
                box.expand(defX, defY, defZ);

                Vector projPos = projectile.getLocation().toVector();
                if (box.contains(projPos)) {
                    // Only the projectile's position point is tested; on a hit it is applied to
                    // the boss, the projectile removed and the task stopped.
                    projectile.hitEntity(entity);
                    projectile.remove();
                    task.cancel();
                }
            }, 1, 2);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        // Every entity type's death event reaches this listener, so only this boss type is
        // handled.
        if (event.getEntityObj() != this) {
            return;
        }

        SugarBall sugarBall = this.manager.getItems().getItem(SugarBall.class);
        sugarBall.handlePotentialDrops(event.getEntity().getLocation(), event.getDrops());

        World world = event.getEntity().getWorld();
        BoundingBox boundingBox = event.getEntity().getBoundingBox();

        // Emitters sit every 6 blocks from the box minimum: a box 8 wide gets x at min and min+6,
        // so an 8×8×8 box gets 8 emitters.
        for (double x = boundingBox.getMinX(); x < boundingBox.getMaxX(); x += DEATH_PARTICLE_STEP) {
            for (double z = boundingBox.getMinZ(); z < boundingBox.getMaxZ(); z += DEATH_PARTICLE_STEP) {
                for (double y = boundingBox.getMinY(); y < boundingBox.getMaxY(); y += DEATH_PARTICLE_STEP) {
                    Particle.EXPLOSION_EMITTER.builder()
                            .location(world, x, y, z)
                            .offset(0.25, 0.25, 0.25)
                            .spawn();
                }
            }
        }

        Location entityLoc = event.getEntity().getLocation();
        world.playSound(DEATH_SOUND, entityLoc.getX(), entityLoc.getY(), entityLoc.getZ());

        // Each player in the world gets a message whose click callback accepts only Player
        // audiences and passes the clicker to travelToHub.
        for (Player player : world.getPlayers()) {
            player.sendMessage(this.manager.getPrefix()
                    .append(Component.translatable("elements.entity.chocolate_boss.death-message")
                            .hoverEvent(Component.translatable("elements.dialogue.next-hover"))
                            .clickEvent(ClickEvent.callback(ClickCallback.widen(clicker -> travelToHub(clicker), Player.class)))));
        }
    }
}
