/*
 * Defines the rare compressed nether wart block, registered under the id compressed_nether_wart,
 * whose material in the world is a nether wart block.
 */
package dev.evvivio.elements.blocks.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class CompressedNetherWart extends AbstractSimpleBlock {

    public CompressedNetherWart(ElementsManager manager) {
        super(manager, "compressed_nether_wart", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.NETHER_WART_BLOCK;
    }
}
