/*
 * Defines the rare compressed cocoa block, registered under the id compressed_cocoa, whose
 * material in the world is brown concrete.
 */
package dev.evvivio.elements.blocks.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class CompressedCocoa extends AbstractSimpleBlock {

    public CompressedCocoa(ElementsManager manager) {
        super(manager, "compressed_cocoa", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.BROWN_CONCRETE;
    }
}
