/*
 * Defines the rare compressed_bamboo item as plain bamboo. When a right-click on a block had its
 * item use denied earlier, the handler undoes that denial so the usual block interaction can still
 * go ahead.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;

public class CompressedBamboo extends AbstractItem implements Listener {

    public CompressedBamboo(ElementsManager manager) {
        super(manager, "compressed_bamboo", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.BAMBOO);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Left-clicks and air clicks are skipped, and so are clicks whose item use was not denied,
        // since there is nothing to undo.
        if ((event.getAction() != Action.RIGHT_CLICK_BLOCK) || (event.useItemInHand() != Event.Result.DENY)) {
            return;
        }
        if (!isItem(event.getItem())) {
            return;
        }

        // Re-allow using the item on the clicked block after its use was denied
        event.setUseItemInHand(Event.Result.DEFAULT);
    }
}
