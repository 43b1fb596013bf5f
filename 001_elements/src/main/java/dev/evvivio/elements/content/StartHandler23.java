/*
 * Runs the opening cutscene as a chain of Bukkit scheduler tasks, all counted from the execute
 * call. execute spawns three props around hub spawn: a salmon as the camera, an enlarged item
 * display as the core and a hidden enderman. It then puts every online player into spectator mode
 * on the salmon and schedules two repeating effects plus one-shot steps at ticks 160, 180, 280,
 * 400, 460 and 540. The repeating tasks share only the core entity. The one-shot steps hold the
 * salmon and the enderman until they remove them.
 */
package dev.evvivio.elements.content;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsStartEvent;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.Player;
import org.bukkit.entity.Salmon;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Transformation;

/**
 * Plays the opening cutscene. Every online player spectates an invisible salmon at hub spawn while
 * a nether star "energy core" floats 15 blocks above and an enderman appears and speaks. At 400
 * ticks the core is removed, and at 540 ticks (27 s at 20 TPS) players are released in survival.
 */
public final class StartHandler23 implements ItemUtil {

    /**
     * stopSound at tick 400 is given this same constant, so the looping hum and the stop call must
     * keep sharing it.
     */
    private static final Sound ENERGY_CORE_SOUND = Sound.sound()
            .type(Key.key("block.beacon.ambient"))
            .volume(Float.MAX_VALUE)
            .pitch(2f)
            .build();
    /**
     * These three sounds use Adventure's default volume and pitch, unlike the hum.
     */
    private static final Sound ENERGY_CORE_DESTROY_SOUND = Sound.sound()
            .type(Key.key("entity.zombie_villager.cure"))
            .build();
    private static final Sound ENDERMAN_MSG_SOUND = Sound.sound()
            .type(Key.key("entity.enderman.scream"))
            .build();
    private static final Sound ENDERMAN_TP_SOUND = Sound.sound()
            .type(Key.key("entity.enderman.teleport"))
            .build();

    /**
     * Supplies the hub world, the chat prefix and the plugin that owns every scheduled task.
     */
    private final ElementsManager manager;

    public StartHandler23(ElementsManager manager) {
        this.manager = manager;
    }

    public void execute() {
        // Every prop is placed relative to this point, so moving it moves the whole scene.
        Location targetLoc = this.manager.getHubWorld().getSpawnLocation()
                .add(0, 1, 0);

        // The salmon is the camera for the whole cutscene. With no AI or gravity it stays put, and
        // pitch -90 points it straight up at the core.
        Salmon spawnedSalmon = targetLoc.getWorld()
                .spawn(targetLoc, Salmon.class, false, salmon -> {
                    // These flags are set in the spawn consumer, which Bukkit runs before the
                    // entity is added to the world, so no one ever sees the salmon visible or
                    // moving.
                    salmon.setInvisible(true);
                    salmon.setAI(false);
                    salmon.setInvulnerable(true);
                    // Silent, so the camera entity makes no noise right next to the players
                    // attached to it.
                    salmon.setSilent(true);
                    // It must survive until the tick-540 task reads its location and removes it.
                    salmon.setRemoveWhenFarAway(false);
                    salmon.setGravity(false);
                    salmon.setRotation(0, -90);
                });

        // The core is 15 blocks above the camera, which is where the salmon looks.
        Location energyCoreLoc = targetLoc.clone().add(0, 15, 0);
        // Same spawn pattern as the salmon: the display is fully set up before it appears.
        ItemDisplay spawnedCore = energyCoreLoc.getWorld()
                .spawn(energyCoreLoc, ItemDisplay.class, false, display -> {
                    display.setItemStack(createItem(Material.NETHER_STAR));
                    display.setRotation(0, 90);

                    // A new display starts at scale 1 on each axis, so multiplying by 13 makes the
                    // star 13 times its normal size.
                    Transformation transformation = display.getTransformation();
                    // The scale vector is changed in place, and the transformation must then be
                    // set back for the change to apply.
                    transformation.getScale().mul(13f);
                    display.setTransformation(transformation);
                });

        // One block below core height and off to the side. The enderman is hidden until tick 160.
        Location endermanLoc = targetLoc.clone().add(-6, 14, 7);
        Enderman spawnedEnderman = targetLoc.getWorld()
                .spawn(endermanLoc, Enderman.class, false, enderman -> {
                    // setAware(false) stops the enderman's AI from acting while it is still a live
                    // mob, and with no gravity it floats beside the core.
                    enderman.setInvulnerable(true);
                    enderman.setAware(false);
                    enderman.setSilent(true);
                    // Kept loaded because the tasks at ticks 160 through 460 still use it.
                    enderman.setRemoveWhenFarAway(false);
                    enderman.setGravity(false);
                    enderman.setVisibleByDefault(false);
                    // lookAt is applied with the core location inside the consumer, before the
                    // enderman joins the world.
                    lookAt(enderman, energyCoreLoc);
                });

        // Spectator mode comes first, because a spectator target only works on a player in
        // spectator mode.
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.setGameMode(GameMode.SPECTATOR);
            // The teleport puts each player in the camera's world and position before the
            // spectator target is set.
            player.teleport(spawnedSalmon);
            player.setSpectatorTarget(spawnedSalmon);
        }

        // Broadcast once to everyone, with the manager's prefix before the translatable key.
        Bukkit.broadcast(this.manager.getPrefix().append(Component.translatable(
                "elements.commands.start.story.energy-core-activated")));

        // Every 4 ticks, draws flame rings around the core along Z. This stops itself once
        // remove() at tick 400 makes the core dead.
        Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), task -> {
            if (spawnedCore.isDead()) {
                task.cancel();
                return;
            }

            Location coreLoc = spawnedCore.getLocation();
            double offX = coreLoc.getX();
            double offY = coreLoc.getY();
            // Starting 5 blocks back, the rings run from the core's Z minus 5 to plus 4. That
            // gives 7 rings of 20 flames, or 140 particles per run.
            double minZ = coreLoc.getZ() - 5;
            // The rings sit at Z offsets 0, 1.5, ... 9 from minZ, which is 7 rings. The offset
            // 10.5 passes maxZ, so the far end gets no ring.
            double maxZ = minZ + 10;
            double stepSize = 1.5;
            double points = 20;
            double radius = 4;

            double lengthZ = maxZ - minZ;
            for (double offZ = minZ; offZ <= maxZ; offZ += stepSize) {
                double percentZ = (offZ - minZ) / lengthZ;
                // A parabola from 0.5 at the ends to 1 in the middle. At offset 9, percentZ is
                // 0.9, giving 1 - 2*0.16 = 0.68, so the radius is 2.72.
                double percentRadius = -2 * NumberConversions.square(percentZ - 0.5) + 1;
                // The radius ranges from 2 blocks at the ends to 4 in the middle. At offset 4.5,
                // percentZ is 0.45, percentRadius is 0.995 and the radius is 3.98.
                double currentRadius = radius * percentRadius;

                for (int i = 0; i < points; i++) {
                    // points is a double so i / points is not integer division. 20 points give 18
                    // degrees between particles.
                    double angleRad = (i / points) * Math.PI * 2;

                    // Sine and cosine span X and Y, so each ring stands in a plane facing the Z
                    // axis.
                    double x = org.joml.Math.sin(angleRad) * currentRadius;
                    double y = org.joml.Math.cos(angleRad) * currentRadius;

                    // extra is the particle speed, so 0 leaves each flame where it spawns instead
                    // of letting it drift.
                    Particle.FLAME.builder()
                            .location(coreLoc.getWorld(), offX + x, offY + y, offZ)
                            .extra(0)
                            .spawn();
                }
            }
        }, 0L, 4L);

        // Repeats the beacon hum every 35 ticks until the core is gone.
        Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), task -> {
            // Runs at ticks 0, 35, ... 385, so the hum starts 12 times before the core goes at
            // tick 400.
            if (spawnedCore.isDead()) {
                task.cancel();
                return;
            }

            for (Player player : Bukkit.getOnlinePlayers()) {
                // With the player as emitter, each player hears the hum from their own position
                // rather than from the core.
                player.playSound(ENERGY_CORE_SOUND, player);
            }
        }, 0L, 35L);

        // At tick 160 the enderman is revealed and the camera turns to face it.
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            // The enderman is revealed by visibility rather than spawned now, so it already stands
            // in place with its consumer setup.
            spawnedEnderman.setVisibleByDefault(true);

            for (Player player : Bukkit.getOnlinePlayers()) {
                player.playSound(ENDERMAN_TP_SOUND, player);
            }

            // The salmon turns, and so does the view of every player spectating it.
            lookAt(spawnedSalmon, spawnedEnderman.getLocation());
        }, 160L);

        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // The first of three enderman lines comes 20 ticks after the reveal, and each line
                // plays the scream sound first.
                player.playSound(ENDERMAN_MSG_SOUND, player);
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.commands.start.story.enderman.intro")));
            }
        }, 180L);

        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // The second line comes 100 ticks after the first.
                player.playSound(ENDERMAN_MSG_SOUND, player);
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.commands.start.story.enderman.explanation")));
            }
        }, 280L);

        // At tick 400 removing the core also ends both repeating tasks on their next run.
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                // stopSound matches this constant, which ends any hum still playing from the last
                // timer run at tick 385.
                player.stopSound(ENERGY_CORE_SOUND);
                player.playSound(ENDERMAN_MSG_SOUND, player);
                player.playSound(ENERGY_CORE_DESTROY_SOUND, player);
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.commands.start.story.enderman.mine-now-lol")));
            }

            spawnedCore.remove();
            // After the core is removed, the enderman holds a sea lantern for its last 60 ticks.
            spawnedEnderman.setCarriedBlock(Material.SEA_LANTERN.createBlockData());
        }, 400L);

        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.playSound(ENDERMAN_TP_SOUND, player);
            }

            // At tick 460 the enderman leaves with the teleport sound, 80 ticks before players are
            // released.
            spawnedEnderman.remove();
        }, 460L);

        // At tick 540 the start event fires before anyone is released.
        Bukkit.getScheduler().runTaskLater(this.manager.getPlugin(), () -> {
            new ElementsStartEvent(this.manager).callEvent();

            for (Player player : Bukkit.getOnlinePlayers()) {
                player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.commands.start.story.energy-core-warning")));

                // The spectator target is cleared before the mode change, and players are dropped
                // at the camera's spot.
                player.setSpectatorTarget(null);
                player.setGameMode(GameMode.SURVIVAL);
                player.teleport(spawnedSalmon.getLocation());
            }

            // The salmon is removed last, because the teleports above read its location.
            spawnedSalmon.remove();
        }, 540L);
    }

    @Override
    public ElementsManager getManager() {
        // Supplies this handler's manager to the ItemUtil methods used above, such as createItem
        // for the nether star.
        return this.manager;
    }
}
