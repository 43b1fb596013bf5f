/*
 * Defines an epic snowman boss that scales the base boss stats, attacks a target, and reshapes its
 * arena while it fights. On each target tick after its first 20 ticks lived, it may clear potion
 * effects from players, and it may start a timed avalanche that drops powder snow across the arena
 * box. The avalanche end tick is kept in the entity's persistent data so a later tick can find it
 * and clear the snow. As a listener, it blocks projectile hits on the boss, and on death it
 * repastes the arena and may swap life fruit drops.
 */
package dev.evvivio.elements.entities.builtin.boss;

import com.google.common.base.Preconditions;

import dev.evvivio.cloudcore.util.BlockBBox;
import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.events.ElementsEntityDeathEvent;
import dev.evvivio.elements.items.builtin.epic.LifeFruit;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.world.NbtSchematic;
import dev.evvivio.elements.world.custom.AbstractWorldManager;
import dev.evvivio.elements.world.custom.SnowmanBossWorldManager;

import io.papermc.paper.registry.RegistryAccess;
import io.papermc.paper.registry.RegistryKey;
import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

import net.kyori.adventure.text.Component;
import net.minecraft.core.BlockPos;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Registry;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Snowman;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootTable;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;

public class SnowmanBoss extends AbstractModernBossEntity<Snowman> implements Listener {

    /**
     * Chance, rolled once per target tick after the warm-up, that every eligible player in the
     * boss's world loses all potion effects.
     */
    private static final float EFFECT_REMOVAL_CHANCE = 0.008333334F;
    /**
     * Chance, rolled once per target tick while no avalanche is pending, that a new avalanche
     * starts.
     */
    private static final float SNOW_AVALANCHE_CHANCE = 0.00125F;
    /**
     * Avalanche length in ticks, converted from 30 seconds by Paper's tick helper and added to
     * ticks lived to form the stored expiry.
     */
    private static final int SNOW_AVALANCHE_DURATION = Tick.tick().fromDuration(Duration.ofSeconds(30));
    /**
     * Chance, per X/Z column of the arena box, that powder snow is placed on top of that column.
     */
    private static final float SNOW_AVALANCHE_PLACE_CHANCE = 0.2F;

    /**
     * Loot table set on each spawned boss in configure. Preconditions.checkNotNull makes the
     * constructor throw if the server has no table under the plugin's entities/snowman_boss key.
     */
    private final LootTable deathLoot;
    /**
     * Damage type looked up by the plugin's snowman_attack key and handed to the base class
     * through getDamageType.
     */
    private final DamageType damageType;

    /**
     * Key of the persistent integer that holds the avalanche end tick, counted in the boss's own
     * ticks lived.
     */
    private final NamespacedKey snowAvalancheExpiryKey;

    /**
     * Resolves the loot table, damage type and data key once, so the loot table must already be
     * loaded when the boss is constructed.
     */
    public SnowmanBoss(ElementsManager manager) {
        super(manager, Snowman.class, "snowman_boss", ElementsRarity.EPIC);

        NamespacedKey deathLootKey = new NamespacedKey(manager.getPlugin(), "entities/snowman_boss");
        this.deathLoot = Preconditions.checkNotNull(Bukkit.getLootTable(deathLootKey),
                "Can't find loot table for %s", deathLootKey);

        Registry<DamageType> damageTypes = RegistryAccess.registryAccess().getRegistry(RegistryKey.DAMAGE_TYPE);
        this.damageType = damageTypes.get(new NamespacedKey(manager.getPlugin(), "snowman_attack"));

        this.snowAvalancheExpiryKey = new NamespacedKey(manager.getPlugin(), "snow_avalanche_expiry");
    }

    @Override
    protected double getHealth() {
        // Each stat override below scales the base class value by a fixed factor; here health is
        // six times the base.
        return super.getHealth() * 6.0D;
    }

    @Override
    protected DamageType getDamageType() {
        return this.damageType;
    }

    @Override
    protected double getDirectDamage() {
        return super.getDirectDamage() * 2.0D;
    }

    @Override
    protected double getBlocksPerTickMovement() {
        // Movement per tick is scaled above the base by a fixed factor greater than one.
        return super.getBlocksPerTickMovement() * 1.3333333730697632D;
    }

    @Override
    protected float getIndirectDamageChance() {
        // Scales the base chance by four thirds; for example, a base of 0.03 becomes 0.04.
        return super.getIndirectDamageChance() * (4.0F / 3.0F);
    }

    @Override
    protected Particle getIndirectDamageParticle() {
        return Particle.SNOWFLAKE;
    }

    @Override
    protected double getIndirectDamage() {
        // Indirect damage is five times the base value.
        return super.getIndirectDamage() * 5.0D;
    }

    @Override
    protected double getIndirectDamageRadius() {
        // The radius is half again the base; for example, a base of 4 blocks becomes 6.
        return super.getIndirectDamageRadius() * 1.5D;
    }

    @Override
    protected void modifyVelocity(Snowman entity, Vector velocity) {
        super.modifyVelocity(entity, velocity);
        // Puts back the entity's current vertical speed after the base adjustment, so only
        // horizontal motion is steered.
        velocity.setY(entity.getVelocity().getY()); // keep y as is
    }

    @Override
    protected void tryPasteSchematic(World world) {
        // Only worlds run by SnowmanBossWorldManager get a paste; a null lookup also fails the
        // instanceof check and does nothing.
        AbstractWorldManager manager = this.manager.getWorlds().getWorld(world.getKey());
        if (manager instanceof SnowmanBossWorldManager) {
            manager.pasteSchematic();
        }
    }

    public Snowman spawn(World world) {
        // The spawn point comes from the configured boss position, applied to the given world.
        EntityPosition pos = this.manager.getConfig(ConfigKeys24.CONFIG_SNOWMAN_BOSS).bossSpawnPosition();
        return this.spawn(pos.toLocation(world));
    }

    @Override
    protected void tickTarget(Snowman entity, Player target) {
        super.tickTarget(entity, target);

        // The base targeting above still runs during the first 20 ticks lived; only the boss's
        // extra abilities wait.
        if (entity.getTicksLived() < 20) {
            return;
        }

        if (ThreadLocalRandom.current().nextFloat() < EFFECT_REMOVAL_CHANCE) {
            for (Player player : entity.getWorld().getPlayers()) {
                // Creative and spectator players are skipped, and so are players with no effects,
                // so only players who actually lose effects get the message.
                if (player.getGameMode() != GameMode.SURVIVAL
                        && player.getGameMode() != GameMode.ADVENTURE) {
                    continue;
                }
                if (player.getActivePotionEffects().isEmpty()) {
                    continue;
                }
                player.clearActivePotionEffects();
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.entity.snowman_boss.effect-clear")));
            }
        }

        AbstractWorldManager worldManager = this.manager.getWorlds().getWorld(entity.getWorld().getKey());
        // Avalanches run only in the boss arena world; elsewhere the stored expiry is neither read
        // nor changed.
        if (worldManager instanceof SnowmanBossWorldManager world) {
            // The avalanche end tick is stored in the entity's data, measured in its own ticks
            // lived. The default 0 means no avalanche is active.
            int snowAvalancheExpiry = entity.getPersistentDataContainer()
                    .getOrDefault(this.snowAvalancheExpiryKey, PersistentDataType.INTEGER, 0);

            // The box is built lazily, because the schematic is parsed only when snow is placed or
            // cleared. Each get() parses again. It yields null when parsing gives no schematic,
            // and both snow methods then do nothing.
            Supplier<BlockBBox> box = () -> {
                NbtSchematic schematic = world.parseSchematic();
                if (schematic != null) {
                    Block centerBlock = world.getWorld().getBlockAt(0, 0, 0);
                    return schematic.createBoxCenter(centerBlock);
                }
                return null;
            };

            // A new avalanche can start only after the previous expiry has passed. For example,
            // starting at tick 1000 stores 1600. The snow is cleared at tick 1600, or at the first
            // later call if that tick was missed, and the stored expiry is reset to 0.
            if (snowAvalancheExpiry < entity.getTicksLived()) {
                // A nonzero expiry below ticks lived is an end tick that was missed, so the snow
                // is cleared before the new roll.
                if (snowAvalancheExpiry != 0) {
                    this.clearPowderSnow(box.get());
                    entity.getPersistentDataContainer().set(this.snowAvalancheExpiryKey, PersistentDataType.INTEGER, 0);
                }
                // The roll runs on the same call as a late clear, so a new avalanche can start at
                // once. The message goes to every player in the arena world, whatever their game
                // mode.
                if (ThreadLocalRandom.current().nextFloat() < SNOW_AVALANCHE_CHANCE) {
                    this.placePowderSnow(box.get());
                    entity.getPersistentDataContainer().set(this.snowAvalancheExpiryKey, PersistentDataType.INTEGER,
                            entity.getTicksLived() + SNOW_AVALANCHE_DURATION);
                    for (Player player : world.getWorld().getPlayers()) {
                        player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                                "elements.entity.snowman_boss.snow-avalanche")));
                    }
                }
            } else if (snowAvalancheExpiry == entity.getTicksLived()) {
                this.clearPowderSnow(box.get());
                entity.getPersistentDataContainer().set(this.snowAvalancheExpiryKey, PersistentDataType.INTEGER, 0);
            }
        }
    }

    /**
     * Walks every X/Z column of the box and rolls once per column, placing snow on about a fifth
     * of them. For example, a 10 by 10 box gives 20 snow blocks on average. Snow goes directly
     * above each column's highest block.
     */
    private void placePowderSnow(BlockBBox box) {
        if (box == null) {
            return;
        }
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // One mutable position is reused for every column, to feed the server-side collision check
        // without allocating.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = box.getMinX(); x <= box.getMaxX(); x++) {
            pos.setX(x);
            for (int z = box.getMinZ(); z <= box.getMaxZ(); z++) {
                if (random.nextFloat() >= SNOW_AVALANCHE_PLACE_CHANCE) {
                    continue;
                }
                Block block = box.getWorld().getHighestBlockAt(x, z);
                pos.setY(block.getY());
                pos.setZ(z);

                Material blockType = block.getType();
                // Snow is placed only on solid blocks that are not barriers and whose collision
                // shape is a full cube. The check goes through the server block state, which the
                // Bukkit API alone does not expose.
                if (!blockType.isSolid() || blockType == Material.BARRIER
                        || !((CraftBlockData) block.getBlockData()).getState().isCollisionShapeFullBlock(
                        ((CraftWorld) box.getWorld()).getHandle(), pos)) {
                    continue;
                }
                // Physics updates are off, so placing the snow causes no neighbour updates.
                block.getRelative(BlockFace.UP).setType(Material.POWDER_SNOW, false);
            }
        }
    }

    /**
     * Turns every powder snow block in the full box volume into air without physics, whether or
     * not an avalanche placed it. The cost grows with the box's volume.
     */
    private void clearPowderSnow(BlockBBox box) {
        if (box == null) {
            return;
        }
        for (int y = box.getMinY(); y <= box.getMaxY(); y++) {
            for (int x = box.getMinX(); x <= box.getMaxX(); x++) {
                for (int z = box.getMinZ(); z <= box.getMaxZ(); z++) {
                    Block block = box.getWorld().getBlockAt(x, y, z);
                    if (block.getType() == Material.POWDER_SNOW) {
                        block.setType(Material.AIR, false);
                    }
                }
            }
        }
    }

    @Override
    protected void configure(Snowman entity) {
        // Sets the loot table and scale before the base configure runs. If the entity has no scale
        // attribute, the configured scale is skipped.
        entity.setLootTable(this.deathLoot);

        AttributeInstance scaleAttr = entity.getAttribute(Attribute.GENERIC_SCALE);
        if (scaleAttr != null) {
            double targetScale = this.manager.getConfig(ConfigKeys24.CONFIG_SNOWMAN_BOSS).bossScale();
            scaleAttr.setBaseValue(targetScale);
        }

        super.configure(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        // The boss is given out as a snow golem spawn egg item.
        return createItem(Material.SNOW_GOLEM_SPAWN_EGG);
    }

    @EventHandler(ignoreCancelled = true)
    public void onProjectileHit(ProjectileHitEvent event) {
        // Any projectile whose hit entity is this boss has its hit cancelled, so the hit has no
        // effect on it.
        if (this.isEntity(event.getHitEntity())) {
            // projectiles can't hit the boss
            event.setCancelled(true);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onDeath(ElementsEntityDeathEvent event) {
        // Death events for other custom entities are ignored, matched by instance identity.
        if (event.getEntityObj() != this) {
            return;
        }
        // Repastes the arena schematic in the world where the boss died.
        this.tryPasteSchematic(event.getEntity().getWorld());

        // Once the amethyst_villager_box goal is finished, each drop that the item registry sees
        // as a LifeFruit is replaced in place by a snow block item. Setting by index keeps the
        // size and order of the list.
        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            for (int i = 0; i < event.getDrops().size(); i++) {
                ItemStack drop = event.getDrops().get(i);
                if (this.manager.getItems().getItem(drop) instanceof LifeFruit) {
                    event.getDrops().set(i, this.createItem(Material.SNOW_BLOCK));
                }
            }
        }
    }
}
