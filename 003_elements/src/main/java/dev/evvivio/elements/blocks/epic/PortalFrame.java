/*
 * Implements an epic portal frame block that is placed as a waterlogged copper grate. When
 * removed, it clears wand data for any complete portal shape touching it, then clears nearby end
 * portal blocks. That clearing spreads horizontally, breadth-first from the frame, for at most
 * MAX_DELETION_ITERATIONS steps. The same clearing runs one tick after any end portal block is
 * broken. Listeners stop buckets and sponges from taking the frame's water.
 */
package dev.evvivio.elements.blocks.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.items.builtin.epic.PortalWand;
import dev.evvivio.elements.util.CustomPortalShape;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import net.kyori.adventure.text.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelAccessor;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SpongeAbsorbEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class PortalFrame extends AbstractBlock implements Listener {

    /**
     * At most 4096 queued blocks are expanded per clearing, which bounds the work for a very large
     * portal surface.
     */
    private static final int MAX_DELETION_ITERATIONS = 16 * 16 * 16;

    public PortalFrame(ElementsManager manager) {
        super(manager, "portal_frame", ElementsRarity.EPIC);
    }

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        return List.of(this.createItem(Material.WAXED_EXPOSED_COPPER_GRATE, meta -> meta.lore(List.of(
                Component.translatable("elements.block.portal_frame.desc")))));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return Material.WAXED_EXPOSED_COPPER_GRATE.createBlockData(data -> ((Waterlogged) data).setWaterlogged(true));
    }

    /**
     * Checks the six cartesian neighbours. For each end or nether portal block next to the frame,
     * it tries to find a portal shape on all three axes and removes wand info for each complete
     * one.
     */
    @Override
    public void preUnsetBlock(Block block) {
        PortalWand wand = this.manager.getItems().getItem(PortalWand.class);

        for (BlockFace face : BlockFace.values()) {
            if (!face.isCartesian()) {
                continue;
            }

            Block neighbourBlock = block.getRelative(face);
            Material neighbourBlockType = neighbourBlock.getType();

            if (neighbourBlockType == Material.END_PORTAL
                    || neighbourBlockType == Material.NETHER_PORTAL) {
                LevelAccessor level = ((CraftBlock) block).getHandle();
                BlockPos neighbourBlockPos = new BlockPos(neighbourBlock.getX(), neighbourBlock.getY(), neighbourBlock.getZ());

                for (Direction.Axis axis : Direction.Axis.values()) {
                    CustomPortalShape.findPortalShape(this.manager, level, neighbourBlockPos, axis)
                            .filter(CustomPortalShape::isComplete)
                            .ifPresent(wand::removePortalInfo);
                }
            }
        }

        // Runs after the shape checks because clearing the end portal blocks first would leave no
        // end portal next to the frame to find.
        destroyRecursively(block, Material.END_PORTAL);
    }

    @Override
    public void unsetBlock(Block block) {
        super.unsetBlock(block);
        // Sets the block to air after the base unset, so the frame leaves no block behind.
        block.setType(Material.AIR);
    }

    private static void destroyRecursively(Block block, Material material) {
        int iterations = 0;
        Queue<Block> blocks = new ArrayDeque<>();
        blocks.add(block);

        // The counter counts dequeued blocks, so a portal of more than 4096 blocks is only partly
        // cleared.
        while (!blocks.isEmpty() && (iterations++) < MAX_DELETION_ITERATIONS) {
            destroyRecursively0(blocks.remove(), material, blocks);
        }
    }

    /**
     * Follows only the four horizontal faces. The start block itself is never cleared here, only
     * matching neighbours. Each neighbour is set to air before it is queued, so no block enters
     * the queue twice.
     */
    private static void destroyRecursively0(Block block, Material material, Queue<Block> blocks) {
        for (var face : BlockFace.values()) {
            if (face.getModY() != 0 || !face.isCartesian()) {
                continue;
            }

            Block neighbourBlock = block.getRelative(face);
            if (neighbourBlock.getType() == material) {
                neighbourBlock.setType(Material.AIR);
                neighbourBlock.getWorld().playEffect(neighbourBlock.getLocation(), Effect.STEP_SOUND, material.createBlockData());
                blocks.add(neighbourBlock);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (block.getType() == Material.END_PORTAL) {
            // At MONITOR the break is final, so the clearing is deferred to the next tick through
            // the scheduler.
            Bukkit.getScheduler().runTask(this.manager.getPlugin(),
                    () -> destroyRecursively(block, Material.END_PORTAL));
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Denies use of the held bucket on a right-click on the frame, so the water in the
        // waterlogged grate cannot be scooped out.
        if (event.getAction().isRightClick()
                && event.getMaterial() == Material.BUCKET
                && this.isBlock(event.getClickedBlock())) {
            event.setUseItemInHand(Event.Result.DENY);
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onSpongeAbsorb(SpongeAbsorbEvent event) {
        // Removes frame blocks from the sponge's list and cancels the absorb when nothing is left.
        event.getBlocks().removeIf(state -> this.isBlock(state.getBlock()));
        if (event.getBlocks().isEmpty()) {
            event.setCancelled(true);
        }
    }
}
