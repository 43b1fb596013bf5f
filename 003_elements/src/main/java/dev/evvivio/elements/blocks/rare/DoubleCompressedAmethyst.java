/*
 * Defines the custom block with id double_compressed_amethyst and EPIC rarity. It is placed in the
 * world as a vanilla amethyst block, the material returned by getMaterial.
 */
package dev.evvivio.elements.blocks.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class DoubleCompressedAmethyst extends AbstractSimpleBlock {

    public DoubleCompressedAmethyst(ElementsManager manager) {
        super(manager, "double_compressed_amethyst", ElementsRarity.EPIC);
    }

    @Override
    public Material getMaterial() {
        return Material.AMETHYST_BLOCK;
    }
}
