/*
 * Defines an epic sniffer boss whose stats and area attack are scaled well above the base and
 * whose movement is slowed. configure attaches the sniffer_boss loot table, the configured scale
 * and the noPhysics flag before the base configuration runs. While the boss has a target,
 * tickTarget now and then clears potion effects from survival and adventure players in its world.
 * Projectile hits that isEntity accepts are cancelled. On death, the listener pastes the world's
 * schematic and swaps life fruit for bone meal once the final goal is finished.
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
import dev.evvivio.elements.world.custom.SnifferBossWorldManager;

import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.entity.CraftSniffer;
import org.bukkit.entity.Player;
import org.bukkit.entity.Sniffer;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public class SnifferBoss extends AbstractModernBossEntity<Sniffer> implements Listener {

    /**
     * 0.5 / 60 is about 0.0083. If tickTarget runs every tick, a clear happens on average once per
     * 120 ticks, or half a clear per 3 seconds.
     */
    private static final float EFFECT_REMOVAL_CHANCE = 0.5F / (20 * 3); // chance of removal per tick

    private final LootTable deathLoot;

    public SnifferBoss(ElementsManager manager) {
        super(manager, Sniffer.class, "sniffer_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/sniffer_boss");
        // The loot table is resolved once, and a missing table fails construction instead of
        // reaching configure.
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected double getHealth() {
        // Health is 5x the base value. Direct damage works out to 4 * 2 = 8x the base.
        return super.getHealth() * 5;
    }

    @Override
    protected double getDirectDamage() {
        return super.getDirectDamage() * 4 * 2; // 2.0x stronger
    }

    @Override
    protected double getIndirectDamage() {
        // 10 * 5 * 3 = 150, so area damage is 150x the base value. The radius is 1.8x and the
        // chance 3x.
        return super.getIndirectDamage() * 10 * 5 * 3; // 3.0x stronger
    }

    @Override
    protected double getIndirectDamageRadius() {
        return super.getIndirectDamageRadius() * 1.8;
    }

    @Override
    protected Particle getIndirectDamageParticle() {
        return Particle.SNEEZE;
    }

    @Override
    protected float getIndirectDamageChance() {
        return super.getIndirectDamageChance() * 3;
    }

    @Override
    protected double getBlocksPerTickMovement() {
        // Dividing by 1.5 gives two thirds of the base speed. For example, 0.3 blocks per tick
        // becomes 0.2.
        return super.getBlocksPerTickMovement() / 1.5;
    }

    @Override
    protected void tryPasteSchematic(World world) {
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        // The schematic is pasted only in a world managed by SnifferBossWorldManager.
        if (manager instanceof SnifferBossWorldManager) {
            manager.pasteSchematic();
        }
    }

    public Sniffer spawn(World world) {
        // The spawn point is read from the sniffer boss config and applied to the given world.
        EntityPosition pos = this.manager.getConfig().getConfig(ConfigKeys24.CONFIG_SNIFFER_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void configure(Sniffer entity) {
        entity.setLootTable(this.deathLoot);

        // A missing scale attribute leaves the sniffer at its default size.
        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_SNIFFER_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        ((CraftSniffer) entity).getHandle().noPhysics = true;
        // The loot table, the scale and the server-side noPhysics flag are all applied before the
        // base configuration runs.
        super.configure(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.SNIFFER_SPAWN_EGG);
    }

    @Override
    protected void tickTarget(Sniffer entity, Player target) {
        super.tickTarget(entity, target);

        // The first 20 ticks of the boss's life are skipped, so effects are never cleared right
        // after it spawns.
        if (entity.getTicksLived() < 20) {
            return;
        }

        // One roll is made per call for the whole world, not one roll per player.
        if (ThreadLocalRandom.current().nextFloat() < EFFECT_REMOVAL_CHANCE) {
            for (Player player : entity.getWorld().getPlayers()) {
                // Only survival and adventure players with at least one active effect are cleared
                // and messaged. Creative and spectator players are left alone.
                if ((player.getGameMode() == GameMode.SURVIVAL || player.getGameMode() == GameMode.ADVENTURE)
                        && !player.getActivePotionEffects().isEmpty()) {
                    player.clearActivePotionEffects();
                    player.sendMessage(this.manager.getPrefix()
                            .append(Component.translatable("elements.entity.snowman_boss.effect-clear")));
                }
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // The hit is cancelled when isEntity accepts the entity that was struck.
        if (isEntity(event.getHitEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        // Only death events whose entity object is this boss are handled.
        if (event.getEntityObj() != this) return;

        tryPasteSchematic(event.getEntity().getWorld());

        // After final_box is finished, each life-fruit drop is replaced in place with bone meal.
        if (this.manager.getGoals().isFinished("final_box")) {
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (this.manager.getItems().getItem(drop) instanceof LifeFruit) {
                    event.getDrops().set(i, this.createItem(Material.BONE_MEAL));
                }
            }
        }
    }
}
