/*
 * Defines the amethyst shard item at uncommon rarity; buildItem never reads its rarity argument,
 * so every rarity yields the same plain amethyst shard, built by createItem with no meta changes.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class AmethystShard extends AbstractItem {

    public AmethystShard(ElementsManager manager) {
        super(manager, "amethyst_shard", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.AMETHYST_SHARD); // just a simple amethyst shard
    }
}
