/*
 * Hands the player a copy of a fixed item stack on each purchase. canBuy is inherited as true and
 * handleBuy never calls setBought, so the same entry can be bought any number of times.
 */
package dev.evvivio.elements.entities.builtin.hub.gaius;

import dev.evvivio.elements.ElementsManager;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemShopEntry extends AbstractShopEntry {

    protected final ItemStack itemStack;

    public ItemShopEntry(ElementsManager manager, String id, int price, ItemStack itemStack) {
        super(manager, id, price);
        this.itemStack = itemStack;
    }

    @Override
    public Component getInfo() {
        ItemStack itemStack = this.itemStack;
        // Uses a custom display name when the item has one; otherwise it uses the item's
        // translatable name.
        if (itemStack.hasItemMeta()) {
            Component displayName = itemStack.getItemMeta().displayName();
            if (displayName != null) return displayName;
        }
        return Component.translatable(itemStack);
    }

    @Override
    public boolean handleBuy(Player player) {
        // addItem returns the stacks that did not fit, so an empty map means everything was added.
        // The clone keeps the stored template from being handed out.
        boolean success = player.getInventory().addItem(this.itemStack.clone()).isEmpty();
        if (!success) {
            player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.dialogue.gaius.shop.inventory-full")));
        }
        return success;
    }

    public ItemStack getItemStack() {
        return this.itemStack;
    }
}
