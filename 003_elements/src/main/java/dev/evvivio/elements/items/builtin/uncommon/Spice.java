/*
 * Defines an uncommon item that shows as horn coral and also listens for skill block drops. On
 * each drop event it sets every torchflower-seed stack in the drop list to one item, whatever
 * block or player caused the drop.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillBlockDropEvent;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class Spice extends AbstractItem implements Listener {

    public Spice(ElementsManager manager) {
        super(manager, "spice", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.HORN_CORAL);
    }

    @EventHandler
    public void onDrop(ElementsSkillBlockDropEvent event) {
        // The stacks are edited through the objects the event returns, and the list is never
        // replaced. For example, a drop of 5 seeds becomes 1, and stacks of other materials keep
        // their amounts.
        for (ItemStack stack : event.getDrops()) {
            if (stack.getType() == Material.TORCHFLOWER_SEEDS) {
                stack.setAmount(1);
            }
        }
    }
}
