/*
 * An epic panda boss with four times the base health, heavy area attacks with gust particles, and
 * the slowest movement of the bosses shown. Its scale comes from config, and a flag on the
 * server-side entity is switched off before the shared setup runs. After its first second it
 * strips potion effects from survival and adventure players at random. It cancels projectile hits
 * on itself and pastes its schematic in its own world on a win or a death. After a named goal is
 * finished, its life fruit drops become bamboo block drops.
 */
package dev.evvivio.elements.entities.builtin.boss;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.uncommon.Bamboo;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.world.custom.AbstractWorldManager;
import dev.evvivio.elements.world.custom.PandaBossWorldManager;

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
import org.bukkit.craftbukkit.entity.CraftPanda;
import org.bukkit.entity.Panda;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;

public class PandaBoss extends AbstractModernBossEntity<Panda> implements Listener {

    // chance per tick, on average once every 6 seconds
    private static final float EFFECT_REMOVAL_CHANCE = (1.0f / 120.0f);

    private final LootTable deathLoot;

    public PandaBoss(ElementsManager manager) {
        super(manager, Panda.class, "panda_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/panda_boss");
        this.deathLoot = Preconditions.checkNotNull(
                Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);
    }

    @Override
    protected double getHealth() {
        // With the base values this gives 400 health, 8 contact damage, 1 * 10 * 5 = 50 area
        // damage, and a 13.5 radius with 16.875 blocks of damage reach. The area attack has a 1/20
        // chance per tick, about one per second.
        return super.getHealth() * 4.0;
    }

    @Override
    protected double getDirectDamage() {
        return (super.getDirectDamage() * 4.0) * 2.0;
    }

    @Override
    protected double getIndirectDamage() {
        return (super.getIndirectDamage() * 10.0) * 5.0;
    }

    @Override
    protected double getIndirectDamageRadius() {
        return super.getIndirectDamageRadius() * 1.8;
    }

    @Override
    protected Particle getIndirectDamageParticle() {
        return Particle.GUST;
    }

    @Override
    protected float getIndirectDamageChance() {
        return super.getIndirectDamageChance() * 3.0f;
    }

    @Override
    protected double getBlocksPerTickMovement() {
        return super.getBlocksPerTickMovement() / 2.5; // about 0.0667 blocks per tick (aka 1.3333 blocks per second)
    }

    @Override
    protected void tryPasteSchematic(World world) {
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        // With no summons to clean up, this only pastes the schematic, and only in a world managed
        // by PandaBossWorldManager.
        if (manager instanceof PandaBossWorldManager) {
            manager.pasteSchematic();
        }
    }

    public Panda spawn(World world) {
        // The configured position is resolved against the given world, so the boss spawns at the
        // same coordinates in whichever world is passed.
        EntityPosition pos = this.manager.getConfig()
                .getConfig(ConfigKeys24.CONFIG_PANDA_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void configure(Panda entity) {
        entity.setLootTable(this.deathLoot);

        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            // Scale is set before super.configure so that the dimension refresh and block clearing
            // there use the scaled box.
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_PANDA_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        ((CraftPanda) entity).getHandle().noPhysics = true;
        super.configure(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.PANDA_SPAWN_EGG);
    }

    @Override
    protected void tickTarget(Panda entity, Player target) {
        super.tickTarget(entity, target);

        if (entity.getTicksLived() < (20)) { // skip first second
            // The shared movement and attacks still run in the first second; only the effect
            // clearing waits.
            return;
        }

        if (ThreadLocalRandom.current().nextFloat() < EFFECT_REMOVAL_CHANCE) {
            for (Player player : entity.getWorld().getPlayers()) {
                // Every player in the world is checked, not just the target, but only survival or
                // adventure players with effects lose them and receive the message.
                if ((player.getGameMode() != GameMode.SURVIVAL && player.getGameMode() != GameMode.ADVENTURE)
                        || player.getActivePotionEffects().isEmpty()) {
                    continue;
                }

                player.clearActivePotionEffects();
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.entity.snowman_boss.effect-clear")));
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // Every projectile hit on the boss is cancelled, so ranged attacks do not work against it.
        if (this.isEntity(event.getHitEntity())) {
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }

        // A death pastes the schematic just as a win does, so the same world change follows either
        // outcome.
        this.tryPasteSchematic(event.getEntity().getWorld());
        if (this.manager.getGoals().isFinished("torchflower_villager_box")) {
            // After the goal is finished, each life fruit in the drops is swapped in place for the
            // Bamboo block's drop item.
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (!(this.manager.getItems().getItem(drop) instanceof LifeFruit)) {
                    continue;
                }

                event.getDrops().set(i, getBlockDrop(Bamboo.class));
            }
        }
    }
}
