/*
 * Runs the "rabbits" world: on init and on each config reload it replaces the rabbits at every
 * configured spawn block and makes sure one quest NPC stands at its configured position. It also
 * acts as a listener that sends players to this world when they drink rabbit stew once the "wood"
 * goal is finished.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys23;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.Egon;
import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.util.ItemUtil;

import io.papermc.paper.math.BlockPosition;

import java.util.Collection;
import java.util.Locale;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.logger.slf4j.ComponentLogger;

import org.apache.commons.lang3.RandomStringUtils;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Rabbit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.ApiStatus;

public class RabbitsWorldManager extends AbstractWorldManager implements Listener {

    private static final ComponentLogger LOGGER = ComponentLogger.logger("Elements");

    public RabbitsWorldManager(ElementsManager manager) {
        super(manager, "rabbits");
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        return this.manager.getConfig(ConfigKeys23.CONFIG_RABBITS).getSpawnPosition();
    }

    @Override
    protected void initWorld0(boolean firstInit) {
        LOGGER.info("Loading rabbits...");
        reloadRabbits();

        LOGGER.info("Loading rabbit quest npc...");
        loadQuestNpc();
    }

    @ApiStatus.Internal
    public void reloadRabbits() {
        // Each call creates a fresh random key, so only rabbits spawned by this call carry it and
        // every older rabbit counts as stale.
        var sessionKey = new NamespacedKey(this.manager.getPlugin(),
                "rabbit/" + RandomStringUtils.randomAlphabetic(16).toLowerCase(Locale.ROOT));

        var spawns = this.manager.getConfig(ConfigKeys23.CONFIG_RABBITS).getRabbitSpawns();
        for (BlockPosition spawn : spawns) {
            Location spawnLoc = spawn.toCenter().toLocation(this.world);
            // Loads or generates the chunk asynchronously, so cleanup and spawning run only after
            // the chunk is available.
            spawnLoc.getWorld().getChunkAtAsync(spawnLoc, true).thenAccept(chunk -> {
                // remove old rabbits
                for (Entity entity : chunk.getEntities()) {
                    // Skips entities that are not rabbits and rabbits already tagged this session;
                    // when two spawns share a chunk, the second callback therefore keeps the first
                    // one's new rabbit.
                    if (entity.getPersistentDataContainer().has(sessionKey) ||
                            !(entity instanceof Rabbit)) {
                        continue;
                    }
                    entity.remove();
                }

                // spawn rabbits
                chunk.getWorld().spawn(spawnLoc, Rabbit.class, false, rabbit -> {
                    // Tags the rabbit with the session key so the next reload can recognise it as
                    // old.
                    rabbit.getPersistentDataContainer().set(sessionKey, PersistentDataType.BOOLEAN, true);
                    rabbit.setInvulnerable(true);
                });
            });
        }
    }

    @ApiStatus.Internal
    public void loadQuestNpc() {
        EntityPosition questNpcPosition = this.manager.getConfig(ConfigKeys23.CONFIG_RABBITS).getQuestNpcPosition();
        Location spawnLoc = questNpcPosition.toLocation(this.world);

        AbstractEntity<?> entity = this.manager.getEntities().getEntity(Egon.class);
        // Waits for the chunk before searching, otherwise an existing NPC there could be missed
        // and a duplicate spawned.
        this.world.getChunkAtAsync(spawnLoc).thenRun(() -> {
            // Uses an epsilon-sized box, so only an Egon standing almost exactly on the configured
            // spot counts; one moved away would not stop a new spawn.
            Collection<Entity> nearbyEntities = this.world.getNearbyEntitiesByType(entity.getEntityClass(),
                    spawnLoc, Vector.getEpsilon(), Vector.getEpsilon(), Vector.getEpsilon(),
                    target -> this.manager.getEntities().getEntity(target) == entity);
            if (!nearbyEntities.isEmpty()) {
                return;
            }
            entity.spawn(spawnLoc);

            LOGGER.info("Spawned new quest npc entity for {} at {} {} {}",
                    entity.getId(), spawnLoc.blockX(), spawnLoc.blockY(), spawnLoc.blockZ());
        });
    }

    @EventHandler
    public void onConfigReload(ElementsConfigReloadEvent event) {
        // Respawns rabbits and checks the NPC after a config reload so changed positions take
        // effect.
        reloadRabbits();
        loadQuestNpc();
        LOGGER.info(Component.translatable("elements.commands.debug.reload.rabbits"));
    }

    @EventHandler
    public void onRabbitStewConsume(PlayerItemConsumeEvent event) {
        // Teleports only once the "wood" goal is finished, and only for rabbit stew.
        if (this.manager.getGoals().isFinished("wood") &&
                event.getItem().getType() == Material.RABBIT_STEW) {

            Player player = event.getPlayer();
            // Players already in this world are left where they are, without sound or effect.
            if (player.getWorld() == this.getWorld()) {
                return;
            }

            player.teleport(this.getSpawnLocation());
            player.playSound(ItemUtil.TRAVEL_SOUND, player);
            player.addPotionEffect(ItemUtil.TRAVEL_EFFECT);
        }
    }
}
