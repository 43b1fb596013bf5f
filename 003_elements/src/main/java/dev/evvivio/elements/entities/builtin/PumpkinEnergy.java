/*
 * Spawns pumpkin energy orbs, visible only to players wearing a carved pumpkin, and turns
 * collecting them into the snowman boss portal trigger. After the pumpkin villager box goal is
 * finished, a periodic random roll can place an orb near a pumpkin-wearing player in a managed
 * dimension. Each orb shows particles only to such players and disappears after two minutes or
 * once the portal is open. Collecting an orb removes it, grants levels, and counts toward the
 * per-player threshold. The first player to reach that threshold sets a global opened flag,
 * announces it, and spawns the SnowmanBossPortal.
 */
package dev.evvivio.elements.entities.builtin;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.portals.SnowmanBossPortal;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.util.Tick;

import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Interaction;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;

public class PumpkinEnergy extends AbstractEntity<Interaction> implements Listener {

    /**
     * At 50 ms per tick, two minutes converts to 2400 ticks and three seconds to 60 ticks.
     */
    private static final int MAX_LIFETIME = Tick.tick().fromDuration(Duration.ofMinutes(2L));
    private static final int SPAWN_INTERVAL = Tick.tick().fromDuration(Duration.ofSeconds(3L));
    /**
     * Combined with SPAWN_INTERVAL, a qualifying player gets one roll every 60 ticks and wins it 1
     * time in 13, so about one orb every 39 seconds on average.
     */
    private static final float SPAWN_CHANCE = 1.0F / 13.0F;
    // amount of times one needs to collect the energy until the boss portal opens
    private static final int OPEN_THRESHOLD = 7;
    private static final int LEVEL_REWARD = 1_000;

    /**
     * The trigger count is stored on each player, while the opened flag is stored once in the
     * manager's container for the whole server.
     */
    private final NamespacedKey portalTriggeredKey;
    private final NamespacedKey portalOpenedKey;

    public PumpkinEnergy(ElementsManager manager) {
        super(manager, Interaction.class, "pumpkin_energy", ElementsRarity.RARE);
        this.portalTriggeredKey = new NamespacedKey(manager.getPlugin(), "snowman_boss_portal_trigger_count");
        this.portalOpenedKey = new NamespacedKey(manager.getPlugin(), "snowman_boss_portal_opened");
    }

    @Override
    protected void configure(Interaction entity) {
        entity.customName(Component.empty());
        entity.setResponsive(true);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.CAT_SPAWN_EGG);
    }

    @Override
    protected void tick(Interaction entity) {
        super.tick(entity);
        // Particles are sent every fourth tick of the orb's life, not every tick.
        if ((entity.getTicksLived() % 4) == 0) {
            // The tracking players are copied into a local set, so the removeIf below filters only
            // this copy.
            Set<Player> receivers = new HashSet<>(entity.getTrackedBy());
            // only keep players with carved pumpkin on
            receivers.removeIf(player -> {
                ItemStack helmet = player.getEquipment().getHelmet();
                return helmet == null || helmet.getType() != Material.CARVED_PUMPKIN;
            });
            // Particles appear at half the orb's height, and only the filtered receivers see them.
            Particle.TRIAL_SPAWNER_DETECTION.builder()
                    .location(entity.getLocation().add(0.0, entity.getHeight() / 2.0D, 0.0))
                    .receivers(receivers)
                    .offset(0.15, 0.1, 0.15)
                    .extra(0.01)
                    .count(50)
                    .spawn();
        }

        // Because this check runs on every tick, all existing orbs vanish as soon as any player
        // opens the portal.
        if (this.manager.getPersistentDataContainer().has(this.portalOpenedKey) || entity.getTicksLived() > MAX_LIFETIME) {
            // remove energy - it either outlived its intended lifetime, or the boss portal has been opened
            entity.remove();
        }
    }

    @EventHandler
    public void onUse(ElementsEntityUseEvent event) {
        if (event.getEntityObj() != this) {
            return;
        }
        // Once the portal is open, using an orb does nothing; the tick check removes it soon
        // after.
        if (this.manager.getPersistentDataContainer().has(this.portalOpenedKey)) {
            return;
        }

        Player player = event.getPlayer();
        PersistentDataContainer container = player.getPersistentDataContainer();
        // A missing counter starts at 0. For example, a stored value of 6 becomes 7, which reaches
        // OPEN_THRESHOLD on this use.
        int triggerCount = container.getOrDefault(this.portalTriggeredKey, PersistentDataType.INTEGER, 0) + 1;
        container.set(this.portalTriggeredKey, PersistentDataType.INTEGER, triggerCount);

        // remove energy
        event.getRightClicked().remove();
        player.playSound(SUCCESS_SOUND, player);

        // add some levels
        this.manager.getPlayerWorld().obtainLevel(player, LEVEL_REWARD);
        player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.pumpkin-energy-collect", TranslationArgument.numeric(LEVEL_REWARD))));

        // The threshold counts only this player's collections, not the total of all players.
        if (triggerCount >= OPEN_THRESHOLD) {
            // broadcast portal opened
            Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable("elements.message.boss-portal.broadcast",
                    player.teamDisplayName())));

            // The flag is set before the portal spawns, and both the early return above and the
            // tick removal depend on it.
            this.manager.getPersistentDataContainer().set(this.portalOpenedKey, PersistentDataType.BOOLEAN, true);
            SnowmanBossPortal portal = (SnowmanBossPortal) this.manager.getEntities().getEntity(SnowmanBossPortal.class);
            portal.spawn();
        }
    }

    /**
     * Runs once per server tick and tries each online player on its own schedule.
     */
    @EventHandler
    public void onSpawnTick(ServerTickStartEvent event) {
        // only spawn if the pumpkin villager box goal is finished and the boss portal hasn't been opened yet
        if (!this.manager.getGoals().isFinished("pumpkin_villager_box")
                || this.manager.getPersistentDataContainer().has(this.portalOpenedKey)) {
            return;
        }

        Random random = ThreadLocalRandom.current();
        for (Player player : Bukkit.getOnlinePlayers()) {
            ItemStack helmetStack = player.getEquipment().getHelmet();
            if (helmetStack == null || helmetStack.getType() != Material.CARVED_PUMPKIN) {
                // only apply if player is wearing a carved pumpkin
                continue;
            }

            // Using the player's own ticks lived spreads the 60-tick rolls over the time each
            // player joined, instead of rolling all players on the same tick.
            if ((player.getTicksLived() % SPAWN_INTERVAL) != 0 || random.nextFloat() > SPAWN_CHANCE) {
                continue;
            }
            // A null dimension means the player's world is not managed by this plugin, so no orb
            // is placed there.
            if (this.manager.getDimensions().getDimension(player.getWorld().getKey()) == null) {
                // wrong world
                continue;
            }

            // try to spawn energy near player
            int chunkX = (NumberConversions.floor(player.getX()) >> 4) + random.nextInt(-1, 1);
            int chunkZ = (NumberConversions.floor(player.getZ()) >> 4) + random.nextInt(-1, 1);
            // Shifting the chunk index left by 4 gives that chunk's lowest block coordinate, and
            // adding 0 to 15 picks a random column inside it.
            int posX = (chunkX << 4) + random.nextInt(16);
            int posZ = (chunkZ << 4) + random.nextInt(16);
            int posY = 0;

            // Despite its name, this is the squared horizontal distance; the column stays fixed
            // across all height attempts below.
            double distXZSqrt = NumberConversions.square(posX - player.getX()) + NumberConversions.square(posZ - player.getZ());
            World world = player.getWorld();
            // Up to 48 heights are tried in this column. If none is close enough, the last posY
            // found is still used for the spawn.
            for (int i = 0; i < 48; i++) {
                // Each attempt starts at a height drawn from a Gaussian centered on the player's Y
                // with a standard deviation of 16, then steps down until the block below is solid
                // or the limit 4 above the world minimum is reached.
                for (posY = NumberConversions.floor(random.nextGaussian(player.getY(), 16.0D)); posY > world.getMinHeight() + 4; posY -= 1) {
                    if (world.getBlockAt(posX, posY - 1, posZ).isCollidable()) {
                        // block is collidable, possibly floor
                        break;
                    }
                }
                // If the start height is inside solid blocks, this climbs until it finds a free
                // block.
                while (posY < world.getMaxHeight() - 4 && world.getBlockAt(posX, posY, posZ).isCollidable()) {
                    // block is collidable, go up
                    posY += 1;
                }
                // After climbing, this drops again until the block underneath is solid, so the orb
                // sits on a floor.
                while (posY > world.getMinHeight() + 4 && !world.getBlockAt(posX, posY - 1, posZ).isCollidable()) {
                    // block under is not collidable, go down
                    posY -= 1;
                }

                double distSqrt = distXZSqrt + NumberConversions.square(posY - player.getY());
                // 1024 is 32 squared, so an attempt is accepted when the spot is within 32 blocks
                // of the player.
                if (distSqrt < 1_024.0D) {
                    // close enough
                    break;
                }
            }
            // Adding 0.5 on every axis centers the orb inside the chosen block.
            Location loc = new Location(world, posX + 0.5, posY + 0.5, posZ + 0.5);
            this.spawn(loc);
        }
    }
}
