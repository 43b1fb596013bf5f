/*
 * Covers blocks that use one material both in the world and as their single drop: the drop is
 * createItem on getMaterial(), and placing sets that material's default block data. getMaterial
 * runs during super construction, so it must not depend on subclass fields.
 */
package dev.evvivio.elements.blocks;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;

public abstract class AbstractSimpleBlock extends AbstractBlock {

    protected AbstractSimpleBlock(ElementsManager manager, String id, ElementsRarity rarity) {
        super(manager, id, rarity);
    }

    public abstract Material getMaterial();

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        return List.of(this.createItem(this.getMaterial()));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return this.getMaterial().createBlockData();
    }
}
