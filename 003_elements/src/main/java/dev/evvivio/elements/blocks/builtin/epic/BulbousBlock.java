/*
 * Epic-rarity simple block with id bulbous_block that is placed and dropped as muddy mangrove
 * roots.
 */
package dev.evvivio.elements.blocks.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class BulbousBlock extends AbstractSimpleBlock {

    public BulbousBlock(ElementsManager manager) {
        super(manager, "bulbous_block", ElementsRarity.EPIC);
    }

    @Override
    public Material getMaterial() {
        return Material.MUDDY_MANGROVE_ROOTS;
    }
}
