/*
 * Defines an uncommon unbreakable fishing rod that can't be crafted until a goal is finished and
 * that identifies into an ElementRod. The craft listener clears the result while the
 * "kelp_villager_box" goal is unfinished. The identify methods return a fixed cost and the
 * ElementRod item, and they ignore the player and stack passed in.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.IIdentifiable;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;

public class UnidentifiedRod extends AbstractItem implements Listener, IIdentifiable {

    public UnidentifiedRod(ElementsManager manager) {
        super(manager, "unidentified_rod", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.FISHING_ROD, meta -> {
            meta.lore(List.of(Component.translatable("elements.item.unidentified_rod.desc")));
            meta.setUnbreakable(true);
        });
    }

    @EventHandler
    public void onCraft(PrepareItemCraftEvent event) {
        // A null recipe means the grid matches nothing. The result check limits the block to
        // recipes that produce this item, so other crafts pass through untouched.
        if (event.getRecipe() == null || !isItem(event.getRecipe().getResult())) {
            return;
        }

        // The goal has not been finished yet - remove the result
        if (!manager.getGoals().isFinished("kelp_villager_box")) {
            // The result is cleared during the prepare phase, so the output slot stays empty and
            // nothing can be taken out. The ingredients stay in the grid.
            event.getInventory().setResult(null);
        }
    }

    @Override
    public int getIdentifyCost(Player player, ItemStack itemStack) {
        // Every player and stack gets the same cost of 2000; the unit is defined by whatever code
        // charges it.
        return 2000;
    }

    @Override
    public ItemStack getIdentifiedItem(Player player, ItemStack itemStack) {
        return getItem(ElementRod.class);
    }
}
