/*
 * Defines the rare compressed pitcher block, registered under the id compressed_pitcher, whose
 * material in the world is packed mud.
 */
package dev.evvivio.elements.blocks.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractSimpleBlock;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;

public class CompressedPitcher extends AbstractSimpleBlock {

    public CompressedPitcher(ElementsManager manager) {
        super(manager, "compressed_pitcher", ElementsRarity.RARE);
    }

    @Override
    public Material getMaterial() {
        return Material.PACKED_MUD;
    }
}
