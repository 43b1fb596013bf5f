/*
 * Defines the epic double compressed spice block, registered as double_compressed_spice, whose
 * material in the world is yellow glazed terracotta.
 */
package dev.evvivio.elements.blocks.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class DoubleCompressedSpice extends AbstractSimpleBlock {

    public DoubleCompressedSpice(ElementsManager manager) {
        super(manager, "double_compressed_spice", ElementsRarity.EPIC);
    }

    @Override
    public Material getMaterial() {
        return Material.YELLOW_GLAZED_TERRACOTTA;
    }
}
