/*
 * Registers a legendary item with the id "the_shredder" and no modifiers or listeners of its own.
 */
package dev.evvivio.elements.items.builtin.legendary;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public class TheShredder23 extends AbstractItem {

    public TheShredder23(@NotNull ElementsManager manager) {
        super(manager, "the_shredder", ElementsRarity.LEGENDARY);
    }

    @Override
    protected @NotNull ItemStack buildItem(@NotNull ElementsRarity rarity) {
        // Only the material is chosen and rarity is ignored, so every rarity builds the same
        // sword.
        return this.createItem(Material.GOLDEN_SWORD);
    }
}
