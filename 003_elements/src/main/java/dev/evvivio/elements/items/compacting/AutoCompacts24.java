/*
 * Factory methods for compaction rules whose input is a plugin-defined item or block rather than a
 * vanilla material. Each method fetches the instance from the manager's item or block registry,
 * uses it as both the display item and the predicate target, and asks for 64 of it per compressed
 * result. The registries are read at call time, so each rule holds whichever instance is
 * registered at that moment.
 */
package dev.evvivio.elements.items.compacting;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.rare.CompressedAmethyst;
import dev.evvivio.elements.blocks.rare.CompressedPumpkin;
import dev.evvivio.elements.blocks.uncommon.Bamboo;
import dev.evvivio.elements.blocks.uncommon.PumpkinHead;
import dev.evvivio.elements.items.builtin.rare.CompressedBamboo;
import dev.evvivio.elements.items.builtin.rare.CompressedSeaweed;
import dev.evvivio.elements.items.builtin.rare.CompressedSpice;
import dev.evvivio.elements.items.builtin.uncommon.AmethystShard;
import dev.evvivio.elements.items.builtin.uncommon.Seaweed;
import dev.evvivio.elements.items.builtin.uncommon.Spice;
import dev.evvivio.elements.items.predicates.BlockObjPredicate;
import dev.evvivio.elements.items.predicates.ItemObjPredicate;

public final class AutoCompacts24 {

    /**
     * The private constructor blocks instances; the class is used only through its static
     * factories.
     */
    private AutoCompacts24() {}

    public static AutoCompact kelp(ElementsManager manager) {
        Seaweed item = manager.getItems().getItem(Seaweed.class);
        // The rule name "KELP" differs from the Seaweed item class. It is this name that gets
        // stored in player data and, lowercased, used in translation keys.
        return new AutoCompact("KELP", item, new ItemObjPredicate(item), 64, CompressedSeaweed.class);
    }

    public static AutoCompact pumpkin(ElementsManager manager) {
        PumpkinHead item = manager.getBlocks().getBlock(PumpkinHead.class);
        // Pumpkin and bamboo match through BlockObjPredicate on block objects, while the other
        // three rules use ItemObjPredicate.
        return new AutoCompact("PUMPKIN", item, new BlockObjPredicate(item), 64, CompressedPumpkin.class);
    }

    public static AutoCompact amethyst(ElementsManager manager) {
        AmethystShard item = manager.getItems().getItem(AmethystShard.class);
        return new AutoCompact("AMETHYST", item, new ItemObjPredicate(item), 64, CompressedAmethyst.class);
    }

    public static AutoCompact bamboo(ElementsManager manager) {
        Bamboo block = manager.getBlocks().getBlock(Bamboo.class);
        return new AutoCompact("BAMBOO", block, new BlockObjPredicate(block), 64, CompressedBamboo.class);
    }

    public static AutoCompact spice(ElementsManager manager) {
        Spice item = manager.getItems().getItem(Spice.class);
        return new AutoCompact("SPICE", item, new ItemObjPredicate(item), 64, CompressedSpice.class);
    }
}
