/*
 * Defines the uncommon custom block with id bamboo. It is placed in the world as a vanilla bamboo
 * block, the material returned by getMaterial.
 */
package dev.evvivio.elements.blocks.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class Bamboo extends AbstractSimpleBlock {

    public Bamboo(ElementsManager manager) {
        super(manager, "bamboo", ElementsRarity.UNCOMMON);
    }

    @Override
    public Material getMaterial() {
        return Material.BAMBOO_BLOCK;
    }
}
