/*
 * Defines the rare custom block with id compressed_amethyst and RARE rarity. It is placed in the
 * world as vanilla budding amethyst, the material returned by getMaterial.
 */
package dev.evvivio.elements.blocks.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class CompressedAmethyst extends AbstractSimpleBlock {

    public CompressedAmethyst(ElementsManager manager) {
        super(manager, "compressed_amethyst", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.BUDDING_AMETHYST;
    }
}
