/*
 * Defines the rare compressed wood block, registered under the id compressed_wood, whose material
 * in the world is oak wood.
 */
package dev.evvivio.elements.blocks.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class CompressedWood extends AbstractSimpleBlock {

    public CompressedWood(ElementsManager manager) {
        super(manager, "compressed_wood", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.OAK_WOOD;
    }
}
