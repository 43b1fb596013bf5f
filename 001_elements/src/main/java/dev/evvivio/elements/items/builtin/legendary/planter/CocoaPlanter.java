/*
 * Plants a vertical column of a directional crop against wood, replacing the soil-based row
 * planting inherited from IdentifiedPlanter. A right click starts at the block just above the
 * player's head, needs an allowed wood block on the player's facing side, charges costs through
 * consumeCosts, then climbs upward placing plants turned toward the wood.
 */
package dev.evvivio.elements.items.builtin.legendary.planter;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUseEvent;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Directional;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.util.NumberConversions;

public class CocoaPlanter extends IdentifiedPlanter {

    private final Set<Material> validWood;

    public CocoaPlanter(ElementsManager manager, String id, Material itemMaterial, Material plantMaterial, int length,
                        int itemCost, int levelCost, Set<Material> validWood) {
        super(manager, id, itemMaterial, plantMaterial, length, itemCost, levelCost);
        // Set.copyOf takes an immutable snapshot, so later changes to the caller's set have no
        // effect here.
        this.validWood = Set.copyOf(validWood);
    }

    @Override
    protected String getDescKey() {
        return "elements.item.planter.desc." + this.id;
    }

    @Override
    @EventHandler
    public void onUse(ElementsItemUseEvent event) {
        if (event.getItemObj() != this || !event.getAction().isRightClick()) {
            return;
        }

        Player player = event.getPlayer();
        // Rounds the player's height up, e.g. 1.8 becomes 2, so the start block sits directly
        // above the head.
        Block startBlock = player.getLocation().add(0, NumberConversions.ceil(player.getHeight()), 0).getBlock();
        if (!startBlock.isEmpty()) {
            return;
        }
        BlockFace facing = player.getFacing();
        if (!this.validWood.contains(startBlock.getRelative(facing).getType())) {
            return;
        }

        ElementsRarity rarity = getRarity(event.getItem());
        boolean success = consumeCosts(player, rarity);
        if (!success) {
            return;
        }

        int length = getLength(rarity);
        // Because the start block already passed both checks, at least one plant is placed once
        // costs are paid; the climb ends at the first occupied block or missing wood.
        for (int i = 0; i < length; i++) {
            Block targetBlock = startBlock.getRelative(BlockFace.UP, i);
            if (!this.validWood.contains(targetBlock.getRelative(facing).getType())
                    || !targetBlock.isEmpty()) {
                break;
            }
            targetBlock.setBlockData(this.plantMaterial.createBlockData(data ->
                    ((Directional) data).setFacing(facing)));
        }
    }

    public Set<Material> getValidWood() {
        return this.validWood;
    }
}
