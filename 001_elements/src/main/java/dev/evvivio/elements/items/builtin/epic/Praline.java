/*
 * Turns a dropped praline into a delayed teleporter to the chocolate boss world. On every server
 * tick, onTick scans the item entities of every world except the boss world. For each praline that
 * has rested on the ground for at least DELAY ticks, it starts a repeating task at that spot and
 * subtracts one from the stack. The task draws a particle disc and plays ticking sounds through a
 * countdown. It then sends the players near the spot to the boss world's spawn and calls
 * trySpawnBoss.
 */
package dev.evvivio.elements.items.builtin.epic;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.world.custom.ChocolateBossWorldManager;

import java.util.Collection;
import java.util.List;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Praline extends AbstractItem implements Listener {

    /**
     * Minimum age before a grounded praline triggers: 2 * 20 = 40 ticks, which is two seconds at
     * 20 ticks per second.
     */
    private static final int DELAY = 2 * 20;
    private static final Sound TP_TICK_SOUND = Sound.sound()
            .type(Key.key("entity.creeper.primed"))
            .volume(0.2f).pitch(2f).build();
    private static final Sound TP_SECOND_SOUND = Sound.sound()
            .type(Key.key("block.note_block.hat"))
            .volume(0.5f).build();
    private static final int TP_DELAY_SECONDS = 10;
    private static final double TP_RADIUS = 2.0;
    private static final double TP_PARTICLE_DIST = 0.5;

    public Praline(ElementsManager manager) {
        super(manager, "praline", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.BROWN_DYE, meta -> {
            meta.addEnchant(Enchantment.UNBREAKING, 3, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.item.praline.desc")));
        });
    }

    /**
     * The timer first runs 10 ticks after scheduling and then every 3 ticks. remainingSeconds and
     * subTick keep their values across runs until cancel() stops the task.
     */
    private void startTeleporter(Location location) {
        new BukkitRunnable() {
            private int remainingSeconds = TP_DELAY_SECONDS;
            private int subTick;

            @Override
            public void run() {
                double minX = location.getX() - TP_RADIUS,
                        minZ = location.getZ() - TP_RADIUS;
                double maxX = location.getX() + TP_RADIUS,
                        maxZ = location.getZ() + TP_RADIUS;

                // Walks a 9 by 9 grid in 0.5 block steps across the square around the centre. The
                // distance check below keeps only points within TP_RADIUS, so the particles form a
                // disc at the item's height.
                for (double x = minX; x <= maxX; x += TP_PARTICLE_DIST) {
                    for (double z = minZ; z <= maxZ; z += TP_PARTICLE_DIST) {
                        // don't draw particles outside of the circle
                        double diffX = location.getX() - x, diffZ = location.getZ() - z;
                        double distXZSq = diffX * diffX + diffZ * diffZ;
                        if (distXZSq > TP_RADIUS * TP_RADIUS) {
                            continue;
                        }

                        Particle.ANGRY_VILLAGER.builder()
                                .location(location.getWorld(), x, location.getY(), z)
                                .offset(0.1, 0, 0.1)
                                .count(2)
                                .spawn();
                    }
                }

                location.getWorld().playSound(TP_TICK_SOUND, location.getX(), location.getY(), location.getZ());

                // This check comes before the decrement below, so the teleport happens on the run
                // after remainingSeconds reaches 0. trySpawnBoss is called even when no player
                // stands in range, and cancel() stops further runs.
                if (remainingSeconds <= 0) {
                    Collection<Player> players = location.getWorld().getNearbyPlayers(location, TP_RADIUS);
                    ChocolateBossWorldManager chocolateBoss = manager.getWorlds().getWorld(ChocolateBossWorldManager.class);
                    for (Player player : players) {
                        player.teleport(chocolateBoss.getSpawnLocation());
                        player.playSound(ItemUtil.TRAVEL_SOUND, player);
                        player.addPotionEffect(ItemUtil.TRAVEL_EFFECT);
                    }
                    chocolateBoss.trySpawnBoss();
                    cancel();
                    return;
                }

                // subTick starts at 0, so the first run counts down at once to 9 and sets subTick
                // to 20. Seven more runs take it through 17, 14, 11, 8, 5, 2 and -1, so each step
                // lasts 8 runs, or 24 ticks. Step 0 is reached on run 73, and the teleport comes
                // on run 74, at tick 10 + 73 * 3 = 229.
                if (subTick <= 0) {
                    subTick = 20;
                    remainingSeconds--;
                    location.getWorld().playSound(TP_SECOND_SOUND, location.getX(), location.getY(), location.getZ());
                } else {
                    subTick -= 3;
                }
            }
        }.runTaskTimer(manager.getPlugin(), 10L, 3L);
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        ChocolateBossWorldManager chocolateBoss = manager.getWorlds().getWorld(ChocolateBossWorldManager.class);
        for (World world : Bukkit.getWorlds()) {
            // Pralines lying in the boss world itself are skipped, so they never start a
            // teleporter there.
            if (world == chocolateBoss.getWorld()) {
                continue;
            }

            for (Item item : world.getEntitiesByClass(Item.class)) {
                if (!item.isOnGround() || item.getTicksLived() < DELAY || !isItem(item.getItemStack())) {
                    continue;
                }

                startTeleporter(item.getLocation());
                item.getItemStack().subtract();
            }
        }
    }
}
