/*
 * Gives skill rewards for breaking naturally generated blocks and keeps a per-chunk record of
 * block positions that players placed. Placing blocks and moving them with pistons mark positions
 * in the chunk's persistent data, while burning, growth and breaking clear the mark. Breaking an
 * unmarked block picks the first matching skill and may roll a shard level drop, shown with a
 * title and a timed run of sounds. Levels and experience are then granted through
 * ElementsSkillEvent. Vanilla drops are replaced with a multiplied set that passes through
 * ElementsSkillBlockDropEvent.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsNaturalBlockBreakEvent;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.skills.AbstractSkill;
import dev.evvivio.elements.skills.SkillCalc;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockBurnEvent;
import org.bukkit.event.block.BlockGrowEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;
import org.jetbrains.annotations.NotNull;

public class SkillListener implements Listener {

    /**
     * A chime played once straight away on a shard drop, and again every ten ticks in the second
     * part of the timed sequence.
     */
    private static final Sound SHARD_DROP_SOUND = Sound.sound()
            .type(Key.key("block.note_block.chime"))
            .volume(2f).build();
    /**
     * The harp note used for the rising pitch run over the first thirty ticks.
     */
    private static final Key SHARD_DROP_NOTE_KEY = Key.key("block.note_block.harp");

    private final ElementsManager manager;

    public SkillListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * Marks are stored in the chunk that holds the block, so they are saved and loaded together
     * with that chunk.
     */
    private PersistentDataContainer getContainer(@NotNull Block block) {
        return block.getChunk().getPersistentDataContainer();
    }

    private NamespacedKey getBlockKey(@NotNull Block block) {
        // One key per block position; for example, a block at 10, 64, -3 gets the path
        // player_placed/block_10_64_-3 under the plugin namespace.
        String path = "player_placed/block_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        return new NamespacedKey(this.manager.getPlugin(), path);
    }

    private void handleBlockPlace(@NotNull Block block) {
        PersistentDataContainer container = getContainer(block);
        NamespacedKey blockKey = getBlockKey(block);

        // Add an entry for the placed block
        container.set(blockKey, PersistentDataType.BOOLEAN, true);
    }

    /**
     * Reports whether the position had a mark and clears it in the same step, so a second call for
     * the same position returns false.
     */
    private boolean handleBlockDestroy(@NotNull Block block) {
        PersistentDataContainer container = getContainer(block);
        NamespacedKey blockKey = getBlockKey(block);

        if (container.has(blockKey)) {
            container.remove(blockKey);
            return true; // entry exists, removed, block was placed by player
        }

        return false; // entry doesn't exist, block wasn't placed by player
    }

    /**
     * Marks the piston, the cell next to it in the move direction, and the cell each moved block
     * is pushed into. The cells the blocks left keep any mark they already had.
     */
    private void handlePistonMove(@NotNull Block piston, @NotNull List<Block> blocks, @NotNull BlockFace to) {
        handleBlockPlace(piston); // piston block
        handleBlockPlace(piston.getRelative(to)); // piston head position
        for (Block block : blocks) { // blocks that have been moved
            handleBlockPlace(block.getRelative(to)); // their new position
        }
    }

    /**
     * With MONITOR priority and ignoreCancelled set, marks are only written for moves that
     * actually happened.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        handlePistonMove(event.getBlock(), event.getBlocks(), event.getDirection());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPistonExtent(BlockPistonExtendEvent event) {
        handlePistonMove(event.getBlock(), event.getBlocks(), event.getDirection());
    }

    /**
     * A burned block loses its mark, so a later block at that spot counts as natural unless a
     * player places it again.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBurned(BlockBurnEvent event) {
        handleBlockDestroy(event.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockPlace(BlockPlaceEvent event) {
        handleBlockPlace(event.getBlockPlaced());
    }

    /**
     * Growth clears the mark at the growing position, so the grown block gives rewards even if a
     * player placed the seed or sapling. For trees, only the mark at the origin block is cleared.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onCropGrow(BlockGrowEvent event) {
        handleBlockDestroy(event.getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onTreeGrow(StructureGrowEvent event) {
        handleBlockDestroy(event.getLocation().getBlock());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBlockBreak(BlockBreakEvent event) {
        // The mark is cleared here even when no skill matches, so whatever is later built at this
        // position starts out as natural.
        boolean handled = handleBlockDestroy(event.getBlock());
        if (handled) {
            // block has been placed by player, we can't give exp for that block!
            return;
        }

        AbstractSkill.SkillContext ctx = new AbstractSkill.SkillContext(event.getPlayer(), event.getBlock());
        assert ctx.material() != null;

        AbstractSkill skill = null;
        // The first skill whose isValid accepts the context wins, so the order returned by
        // getSkills decides which skill gets an overlapping block.
        for (AbstractSkill candidate : this.manager.getSkills()) {
            if (candidate.isValid(ctx)) {
                skill = candidate;
                break;
            }
        }

        // notify listeners about the natural block break
        new ElementsNaturalBlockBreakEvent(this.manager, event.getPlayer(), event.getBlock(), skill).callEvent();
        // The natural-break event is fired before this check, so its listeners also see breaks
        // that match no skill, with the skill set to null.
        if (skill == null) {
            return; // no skill found
        }

        Player player = event.getPlayer();

        // A result of zero or less means no shard drop; any positive level is added to the levels
        // granted below.
        int shardDropLevel = this.manager.getPlayerWorld().generateShardLevelDrop(skill, ctx);
        if (shardDropLevel > 0) {
            // show nice title & sound
            player.showTitle(Title.title(Component.translatable("elements.message.shard-level-drop.title"),
                    Component.empty(), Title.Times.times(Duration.ofMillis(500),
                            Duration.ofSeconds(4),
                            Duration.ofMillis(500))));
            // Elapsed time comes from the player's tick counter, not from the number of runs. The
            // timer starts after 5 ticks, runs every tick and stops after 60 ticks, on logout or
            // when the tick counter restarts.
            int ticksStart = player.getTicksLived();
            Bukkit.getScheduler().runTaskTimer(this.manager.getPlugin(), task -> {
                int tickCount = player.getTicksLived() - ticksStart;
                if (tickCount > 60 || tickCount < 0 || !player.isOnline()) {
                    task.cancel();
                    return;
                }

                Sound sound = null;
                // Ticks 1 to 29 play the harp with a rising pitch; for example, tick 15 gives 0.9
                // × 0.5 + 0.6 = 1.05. From tick 30 on, the chime plays on ticks 30, 40, 50 and 60.
                if (tickCount != 0 && tickCount < 30) {
                    sound = Sound.sound()
                            .type(SHARD_DROP_NOTE_KEY)
                            .volume(2f)
                            // pitch rises from 0.6 to 1.5 over 30 ticks
                            .pitch(0.9f * (tickCount / 30f) + 0.6f)
                            .build();
                } else if (tickCount % 10 == 0) {
                    sound = SHARD_DROP_SOUND;
                }
                if (sound != null) {
                    player.playSound(sound, player);
                }
            }, 5, 1);

            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.shard-level-drop",
                    TranslationArgument.numeric(shardDropLevel))));

            // final sound
            player.playSound(SHARD_DROP_SOUND, player);
        }

        // determine exp/item drops
        int mcLevel = skill.getDroppedMcLevel(ctx) + shardDropLevel;
        int mcExp = skill.getDroppedMcExp(ctx);
        int droppedExp = skill.getDroppedExp(ctx);

        // apply 'boosts' to drop exp
        droppedExp += this.manager.getPlayerWorld().calcExtraExp(player, skill, ctx.material());
        // This level is read before the break's experience is added, and is replaced below if
        // experience is gained.
        int level = this.manager.getSkills().getSkillLevel(player, skill);
        float mcLevelModifier = this.manager.getPlayerWorld().calcMcLevelModifier(player, skill, ctx.material());
        // The result is rounded up; for example, 3 levels with a modifier of 1.5 give 4.5, which
        // becomes 5.
        mcLevel = NumberConversions.ceil(mcLevel * mcLevelModifier);

        // apply exp, check for cancellation
        ElementsSkillEvent skillEvent = new ElementsSkillEvent(this.manager, player, skill, ctx.material(), mcLevel, mcExp, droppedExp);
        // A cancelled skill event returns before vanilla drops are turned off. The block then
        // drops its normal items, and no reward or statistic is applied.
        if (!skillEvent.callEvent()) {
            return; // cancelled
        }

        // retrieve modified values
        mcLevel = skillEvent.getMcLevel();
        mcExp = skillEvent.getMcExp();
        droppedExp = skillEvent.getDroppedExp();

        // award all potentially modified boosts
        if (mcLevel > 0) {
            // Each reward is granted only when it is positive, so a listener can suppress any one
            // of them by setting it to zero.
            this.manager.getPlayerWorld().obtainLevel(player, mcLevel);
        }
        if (mcExp > 0) {
            player.giveExp(mcExp, true);
        }
        if (droppedExp > 0) {
            // The level is recomputed from the value addExp returns, so the drop multiplier below
            // uses that level and not the one read earlier.
            int newExp = skill.addExp(player, droppedExp);
            // recalculate level based on modified experience
            level = SkillCalc.getLevel(newExp);
        }

        // disable drops for breaking the block
        event.setDropItems(false);
        // increment MINE_BLOCK stat
        player.incrementStatistic(Statistic.MINE_BLOCK, ctx.material());

        // determine drop multiplier, fractional part is rolled randomly
        float dropChance = (level * 0.05f + 1f) * this.manager.getPlayerWorld().calcExtraDropChance(player, skill, ctx.material());
        // For example, level 10 with an extra chance of 1.0 gives 1.5: one drop for certain, plus
        // a second one with probability 0.5. A product below 1 can give a count of zero.
        int dropCount = NumberConversions.floor(dropChance);
        if (ThreadLocalRandom.current().nextFloat() < dropChance - dropCount) {
            dropCount += 1;
        }

        // get expected item drop, multiply with amount, get interception event
        ItemStack mainHandItem = player.getInventory().getItemInMainHand();
        // Drops are worked out for the held tool and the player, as vanilla would do, and copied
        // into a new list that the drop event carries and its listeners can edit.
        List<ItemStack> drops = new ArrayList<>(event.getBlock().getDrops(mainHandItem, player));
        for (ItemStack drop : drops) {
            drop.setAmount(drop.getAmount() * dropCount);
        }

        // If this event is cancelled, nothing drops at all, because vanilla drops were already
        // turned off above.
        if (!new ElementsSkillBlockDropEvent(player, skill, event.getBlock(), ctx.material(), drops).callEvent()) {
            return; // cancelled
        }

        // apply item drops
        Location dropLoc = event.getBlock().getLocation().add(.5, .5, .5);
        for (ItemStack drop : drops) {
            // Each item is set up before it enters the world, with a 10-tick pickup delay.
            dropLoc.getWorld().spawn(dropLoc, Item.class, item -> {
                item.setItemStack(drop);
                item.setPickupDelay(10);
            });
        }
    }
}
