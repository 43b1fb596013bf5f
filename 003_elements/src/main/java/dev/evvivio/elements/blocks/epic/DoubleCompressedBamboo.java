/*
 * Defines the epic double compressed bamboo block, registered as double_compressed_bamboo, whose
 * material in the world is a stripped bamboo block.
 */
package dev.evvivio.elements.blocks.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class DoubleCompressedBamboo extends AbstractSimpleBlock {

    public DoubleCompressedBamboo(ElementsManager manager) {
        super(manager, "double_compressed_bamboo", ElementsRarity.EPIC);
    }

    @Override
    public Material getMaterial() {
        return Material.STRIPPED_BAMBOO_BLOCK;
    }
}
