/*
 * An epic flying allay boss with doubled health, stronger and more frequent area attacks, and
 * slower flight aimed at the player's upper body. After its first second it also strips potion
 * effects from survival and adventure players at random and summons short-lived vexes. Those vexes
 * are removed, along with a schematic paste, when the boss wins or dies. Its loot table must exist
 * when it is constructed, and once a named goal is finished its life fruit drops become amethyst
 * shards. Listeners double its natural regeneration, cancel projectile hits on it and force its
 * use events through.
 */
package dev.evvivio.elements.entities.builtin.boss;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.items.builtin.uncommon.AmethystShard;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.custom.AbstractWorldManager;
import dev.evvivio.elements.world.custom.AllayBossWorldManager;

import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Allay;
import org.bukkit.entity.Player;
import org.bukkit.entity.Vex;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public class AllayBoss extends AbstractModernBossEntity<Allay> implements Listener {

    // chance per tick, on average once every 6 seconds
    private static final float EFFECT_REMOVAL_CHANCE = (1.0f / 120.0f);

    // chance per tick, spawns 2 to 3 vexes
    private static final float VEX_SPAWN_CHANCE = (1.0f / 160.0f);
    private static final int VEX_COUNT_MIN = 2;
    /**
     * nextInt excludes the upper bound, so each spawn roll yields 2 or 3 vexes.
     */
    private static final int VEX_COUNT_MAX = 4;
    private static final int VEX_LIFETIME_MIN = 20 * 30; // 30 seconds
    /**
     * The lifetime is drawn with an exclusive upper bound, so it falls between 600 and 1199 ticks.
     */
    private static final int VEX_LIFETIME_MAX = 20 * 60; // 60 seconds

    private final LootTable deathLoot;

    public AllayBoss(ElementsManager manager) {
        super(manager, Allay.class, "allay_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/allay_boss");
        // Construction fails with a NullPointerException if the loot table is not loaded, rather
        // than producing a boss with no loot.
        this.deathLoot = Preconditions.checkNotNull(
                Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected double getHealth() {
        // With the base values this gives 200 health, 8 contact damage, 1 * 10 * 3 = 30 area
        // damage, and a 7.5 * 1.8 = 13.5 radius with 16.875 blocks of damage reach. The area
        // attack has a 1/30 chance per tick, about once every 1.5 seconds.
        return super.getHealth() * 2.0;
    }

    @Override
    protected double getDirectDamage() {
        return (super.getDirectDamage() * 4.0) * 2.0;
    }

    @Override
    protected double getIndirectDamage() {
        return (super.getIndirectDamage() * 10.0) * 3.0;
    }

    @Override
    protected double getIndirectDamageRadius() {
        return super.getIndirectDamageRadius() * 1.8;
    }

    @Override
    protected Particle getIndirectDamageParticle() {
        return Particle.NAUTILUS;
    }

    @Override
    protected float getIndirectDamageChance() {
        return super.getIndirectDamageChance() * 2.0f;
    }

    @Override
    protected Location getTargetLocation(Allay entity, Player target) {
        // Adding two thirds of the player's height makes the boss fly at the upper body instead of
        // the feet.
        return super.getTargetLocation(entity, target).add(0.0, target.getHeight() * (2.0 / 3.0), 0.0);
    }

    @Override
    protected double getBlocksPerTickMovement() {
        return super.getBlocksPerTickMovement() / 1.5; // about 0.1111 blocks per tick (aka 2.2222 blocks per second)
    }

    @Override
    protected void tryPasteSchematic(World world) {
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        // The schematic is pasted only in a world managed by AllayBossWorldManager, while the vex
        // cleanup below runs in any world.
        if (manager instanceof AllayBossWorldManager) {
            manager.pasteSchematic();
        }

        for (Vex vex : world.getEntitiesByClass(Vex.class)) {
            // Vexes summoned in tickTarget are marked non-persistent, so this loop removes them
            // and leaves any other persistent vexes alone.
            if (vex.isPersistent()) // skip persistent vexes
                continue;
            vex.remove();
        }
    }

    public Allay spawn(World world) {
        EntityPosition pos = this.manager.getConfig()
                .getConfig(ConfigKeys24.CONFIG_ALLAY_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void configure(Allay entity) {
        entity.setLootTable(this.deathLoot);

        // Scale is set before super.configure so that the dimension refresh and block clearing
        // there use the configured size.
        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_ALLAY_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        entity.setCanDuplicate(false);
        super.configure(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.ALLAY_SPAWN_EGG);
    }

    @Override
    protected void onWin(Allay entity) {
        // The held item is dropped and cleared before the boss is removed, so it is not lost with
        // the entity.
        ItemStack stack = entity.getEquipment().getItemInMainHand();
        if (!stack.isEmpty()) {
            entity.getWorld().dropItemNaturally(entity.getLocation(), stack);
            entity.getEquipment().setItemInMainHand(ItemStack.empty());
        }

        super.onWin(entity);
    }

    @Override
    protected void tickTarget(Allay entity, Player target) {
        super.tickTarget(entity, target);

        // The shared movement and attacks above still run in the first second; only effect
        // clearing and vex spawns wait.
        if (entity.getTicksLived() < (20)) { // skip first second
            return;
        }

        if (ThreadLocalRandom.current().nextFloat() < EFFECT_REMOVAL_CHANCE) {
            for (Player player : entity.getWorld().getPlayers()) {
                // Every player in the world is checked, not just the target, but only survival or
                // adventure players with active effects are cleared and messaged.
                if ((player.getGameMode() != GameMode.SURVIVAL && player.getGameMode() != GameMode.ADVENTURE)
                        || player.getActivePotionEffects().isEmpty()) {
                    continue;
                }

                player.clearActivePotionEffects();
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.entity.snowman_boss.effect-clear")));
            }
        }

        if (ThreadLocalRandom.current().nextFloat() < VEX_SPAWN_CHANCE) {
            int vexSpawnCount = ThreadLocalRandom.current().nextInt(VEX_COUNT_MIN, VEX_COUNT_MAX);
            for (int i = 0; i < vexSpawnCount; i++) {
                // Each vex appears at the boss's eyes with this boss as summoner. It is bound to
                // where the boss stands at that moment.
                entity.getWorld().spawn(entity.getEyeLocation(), Vex.class, false, vex -> {
                    vex.setPersistent(false);
                    vex.setSummoner(entity);
                    vex.setBound(entity.getLocation());
                    vex.setLimitedLifetime(true);
                    vex.setLimitedLifetimeTicks(ThreadLocalRandom.current().nextInt(VEX_LIFETIME_MIN, VEX_LIFETIME_MAX));
                });
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onHeal(EntityRegainHealthEvent event) {
        // Only natural regeneration of this boss is doubled, and at HIGHEST priority this applies
        // after lower-priority listeners have set the amount.
        if (!this.isEntity(event.getEntity())
                || (event.getRegainReason() != EntityRegainHealthEvent.RegainReason.REGEN)) {
            return;
        }

        event.setAmount(event.getAmount() * 2.0);
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onEntityUse(ElementsEntityUseEvent event) {
        // At HIGHEST priority this undoes any cancellation made earlier for this boss, so
        // lower-priority listeners cannot block using it.
        if (event.getEntityObj() == this) {
            event.setCancelled(false);
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        if (this.isEntity(event.getHitEntity())) {
            // Every projectile hit on the boss is cancelled, so ranged attacks do not work against
            // it.
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }

        // A death pastes the schematic and clears the vexes just as a win does.
        this.tryPasteSchematic(event.getEntity().getWorld());
        if (this.manager.getGoals().isFinished("bamboo_villager_box")) {
            // Once the goal is finished, each life fruit in the drop list is replaced in place by
            // an amethyst shard, and the other drops keep their slots.
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (!(this.manager.getItems().getItem(drop) instanceof LifeFruit)) {
                    continue;
                }

                event.getDrops().set(i, getItem(AmethystShard.class));
            }
        }
    }
}
