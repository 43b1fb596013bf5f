/*
 * Grants unique items when in-game conditions are met. On the first initialization of the rabbits
 * world, it places the rabbit foot in an invisible, tagged item frame at a configured spot. It
 * gives a rare carrot-harvest item, a shears-pickup item, and skill-level items for farming,
 * foraging and mining. The manager is the only state it holds; it supplies configs, items, skills
 * and goals.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys23;
import dev.evvivio.elements.config.RabbitsConfig;
import dev.evvivio.elements.events.ElementsNaturalBlockBreakEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.items.builtin.epic.Scissors;
import dev.evvivio.elements.items.builtin.legendary.AlliumGHG23;
import dev.evvivio.elements.items.builtin.legendary.GiantWardenShred23;
import dev.evvivio.elements.items.builtin.legendary.HellSausage23;
import dev.evvivio.elements.items.builtin.legendary.IceWallFragment23;
import dev.evvivio.elements.items.builtin.legendary.RabbitFoot;
import dev.evvivio.elements.skills.SkillCalc;
import dev.evvivio.elements.skills.SkillType;
import dev.evvivio.elements.world.custom.RabbitsWorldManager;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.block.data.Ageable;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.NotNull;

public class UniqueObtainListener implements Listener {

    /**
     * Compared with nextFloat() using <=, which gives roughly a one-in-a-thousand chance for each
     * qualifying break.
     */
    private static final float ALLIUM_GHG_CHANCE = 0.001f;
    private static final int SCISSORS_OBTAIN_THRESHOLD = 128;
    private static final int GIANT_WARDEN_SHRED_OBTAIN_THRESHOLD = 100;
    private static final int HELL_SAUSAGE_OBTAIN_THRESHOLD = 100;
    private static final int ICE_WALL_FRAGMENT_OBTAIN_THRESHOLD = 100;

    private final ElementsManager manager;

    public UniqueObtainListener(@NotNull ElementsManager manager) {
        this.manager = manager;
    }

    @EventHandler
    public void onRabbitsWorldInit(@NotNull ElementsWorldInitializeEvent event) {
        // Limiting this to the first initialization keeps later world inits from spawning another
        // frame.
        if (!(event.getWorldManager() instanceof RabbitsWorldManager) || !event.isFirstInit()) {
            return;
        }

        RabbitsConfig rabbitsCfg = this.manager.getConfig(ConfigKeys23.CONFIG_RABBITS);
        Location spawnPos = rabbitsCfg.getRabbitFootPosition().toLocation(event.getWorld());
        // The 0.5 offsets centre the frame on the block's x and z. The y offset raises it 1/32 of
        // a block.
        spawnPos.add(0.5, 0.03125, 0.5);
        // The chunk is loaded or generated asynchronously, and the frame is spawned only once the
        // future completes. The consumer configures the frame before it is added to the world, and
        // the false argument skips randomized spawn data.
        spawnPos.getWorld().getChunkAtAsync(spawnPos, true).thenAccept(chunk -> chunk.getWorld()
                .spawn(spawnPos, ItemFrame.class, false, frame -> {
                    RabbitFoot item = this.manager.getItems().getItem(RabbitFoot.class);
                    frame.setFacingDirection(rabbitsCfg.getRabbitFootFacing(), true);
                    frame.setItem(item.getItem(), false);
                    // A drop chance of 0 keeps the frame from dropping the item. The
                    // persistent-data flag marks the frame with the item's unique key.
                    frame.setItemDropChance(0F);
                    frame.setVisible(false);
                    frame.getPersistentDataContainer().set(item.getUniqueKey(), PersistentDataType.BOOLEAN, true);
                }));
    }

    @EventHandler
    public void obtainAlliumGHG(@NotNull ElementsNaturalBlockBreakEvent event) {
        // Only fully grown carrots qualify, since the age must equal its maximum. Because of
        // short-circuiting, the random roll happens only after the type and age checks pass.
        if (event.getBlock().getType() == Material.CARROTS
                && event.getBlock().getBlockData() instanceof Ageable ageable
                && ageable.getAge() == ageable.getMaximumAge()
                && ThreadLocalRandom.current().nextFloat() <= ALLIUM_GHG_CHANCE) {
            this.manager.getItems().getItem(AlliumGHG23.class).giveTo(event.getPlayer());
        }
    }

    @EventHandler
    public void obtainScissors(@NotNull PlayerStatisticIncrementEvent event) {
        // The check is >= rather than ==, so giveTo runs on every later increment too: at 128,
        // again at 129, and so on.
        if (event.getMaterial() == Material.SHEARS
                && event.getStatistic() == Statistic.PICKUP
                && event.getNewValue() >= SCISSORS_OBTAIN_THRESHOLD) {
            this.manager.getItems().getItem(Scissors.class).giveTo(event.getPlayer());
        }
    }

    /**
     * MONITOR with ignoreCancelled runs last and skips cancelled skill events. The dropped
     * experience is added to the stored total to get the level the player reaches. For example, if
     * that sum maps to level 100 through SkillCalc, the threshold is met.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onSkill(@NotNull ElementsSkillEvent event) {
        Player player = event.getPlayer();
        int previousExp = this.manager.getSkills().getTotalSkillExp(player, event.getSkill());
        int nextLevel = SkillCalc.getLevel(previousExp + event.getDroppedExp());

        SkillType skillType = event.getSkill().getType();
        if (skillType == SkillType.FARMING) {
            if (nextLevel >= GIANT_WARDEN_SHRED_OBTAIN_THRESHOLD) {
                this.manager.getItems().getItem(GiantWardenShred23.class).giveTo(player);
            }
        } else if (skillType == SkillType.FORAGING) {
            if (nextLevel >= HELL_SAUSAGE_OBTAIN_THRESHOLD) {
                this.manager.getItems().getItem(HellSausage23.class).giveTo(player);
            }
        } else if (skillType == SkillType.MINING) {
            // Mining also requires the "pitcher" goal to be finished. Skill types other than these
            // three never grant an item here.
            if (nextLevel >= ICE_WALL_FRAGMENT_OBTAIN_THRESHOLD
                    && this.manager.getGoals().isFinished("pitcher")) {
                this.manager.getItems().getItem(IceWallFragment23.class).giveTo(player);
            }
        }
    }
}
