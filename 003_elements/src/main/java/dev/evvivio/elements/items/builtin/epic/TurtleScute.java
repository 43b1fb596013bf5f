/*
 * Declares an epic item with no use behaviour of its own. It is a turtle scute whose metadata
 * holds a single line of lore, a translatable description looked up by key with no arguments, and
 * no glint.
 */
package dev.evvivio.elements.items.builtin.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

import static net.kyori.adventure.text.Component.translatable;

public class TurtleScute extends AbstractItem {

    public TurtleScute(ElementsManager manager) {
        super(manager, "turtle_scute", ElementsRarity.EPIC);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.TURTLE_SCUTE, meta ->
                meta.lore(List.of(translatable("elements.item.turtle_scute.desc"))));
    }
}
