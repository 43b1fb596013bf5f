/*
 * Defines a level-costing tool that clears water from a box of blocks in front of the player. Use
 * is refused outside worlds the manager knows as dimensions, and refused when the player has fewer
 * than LEVEL_COST levels. Every block in the box is scanned: water source and flowing water become
 * air, and waterlogged blocks are dried. Levels are charged and a drinking sound plays only if
 * something changed; otherwise the fail sound plays and nothing is charged.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.NumberConversions;

public class Sucker extends AbstractItem implements Listener {

    private static final int RADIUS_X = 9;
    private static final int RADIUS_Y = 9;
    private static final int RADIUS_Z = 9;
    /**
     * VOLUME is 9 × 9 × 9 = 729 and is used only as a lore argument.
     */
    private static final int VOLUME = RADIUS_X * RADIUS_Y * RADIUS_Z;

    private static final int LEVEL_COST = 10;

    public Sucker(ElementsManager manager) {
        super(manager, "sucker", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.WARPED_FUNGUS_ON_A_STICK, meta -> {
            meta.lore(List.of(Component.translatable(
                    "elements.item.sucker.desc",
                    TranslationArgument.numeric(VOLUME),
                    TranslationArgument.numeric(RADIUS_X),
                    TranslationArgument.numeric(RADIUS_Y),
                    TranslationArgument.numeric(RADIUS_Z),
                    TranslationArgument.numeric(LEVEL_COST))));
            meta.setUnbreakable(true);
        });
    }

    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this)
            return;
        // The stick's own use is denied before any check, so failed uses do nothing vanilla
        // either.
        event.setUseItemInHand(Event.Result.DENY);
        Player player = event.getPlayer();
        // Worlds with no dimension registered under their key are rejected.
        if (this.manager.getDimensions().getDimension(player.getWorld().getKey()) == null) {
            player.playSound(FAIL_SOUND, player);
            return;
        }
        // check level
        if (player.getLevel() < LEVEL_COST) {
            player.playSound(FAIL_SOUND, player);
            return;
        }
        // The level check above happens before the scan, while the actual charge waits until a
        // change is known.
        boolean success = false;
        BlockFace facing = player.getFacing();
        // area in front of the player, shifted along the facing direction, from feet height upwards
        int minX = NumberConversions.floor((player.getX() - (RADIUS_X / 2d) + (facing.getModX() * ((RADIUS_X / 2d) + 1))));
        int maxX = NumberConversions.ceil((player.getX() + (RADIUS_X / 2d) + (facing.getModX() * ((RADIUS_X / 2d) + 1))));
        int minY = NumberConversions.floor(player.getY());
        // Vertically the box starts at foot level. For example, y = 64.0 gives layers 64 through
        // 73 inclusive.
        int maxY = NumberConversions.ceil(player.getY() + RADIUS_Y);
        int minZ = NumberConversions.floor((player.getZ() - (RADIUS_Z / 2d) + (facing.getModZ() * ((RADIUS_Z / 2d) + 1))));
        int maxZ = NumberConversions.ceil((player.getZ() + (RADIUS_Z / 2d) + (facing.getModZ() * ((RADIUS_Z / 2d) + 1))));

        for (int y = minY; y <= maxY; y++) {
            for (int x = minX; x <= maxX; x++) {
                for (int z = minZ; z <= maxZ; z++) {
                    Block block = player.getWorld().getBlockAt(x, y, z);
                    if (block.getType() == Material.WATER) {
                        block.setType(Material.AIR);
                        success = true;
                    } else if (block.getBlockData() instanceof Waterlogged data) {
                        data.setWaterlogged(false);
                        // Changes to the block data only take effect once it is written back with
                        // setBlockData.
                        block.setBlockData(data);
                        success = true;
                    }
                }
            }
        }
        // take level
        if (success) {
            // The level charge is done through the manager's player-world helper with its extra
            // flag set to true.
            this.manager.getPlayerWorld().spentLevel(player, LEVEL_COST, true);
            player.playSound(player, Sound.ITEM_HONEY_BOTTLE_DRINK, 1f, 1f);
        } else {
            player.playSound(FAIL_SOUND, player);
        }
    }
}
