/*
 * Represents a legendary planter that must be identified before use; identifying it for a fixed
 * cost of 1000 turns it into one planter id picked uniformly at random from a pool. The pool
 * always holds five basic planters, and finished goals unlock more.
 */
package dev.evvivio.elements.items.builtin.legendary.planter;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.IIdentifiable;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class UnidentifiedPlanter extends AbstractItem implements IIdentifiable {

    public UnidentifiedPlanter(ElementsManager manager) {
        super(manager, "unidentified_planter", ElementsRarity.LEGENDARY);
    }

    /**
     * Rebuilt on every call, so goal progress is read at identify time; each goal check is
     * independent, e.g. finishing cocoa adds the pitcher planter even if carrot is unfinished.
     */
    private List<String> getPlanters() {
        List<String> planters = new ArrayList<>(List.of(
                "beetroot_planter",
                "carrot_planter",
                "potato_planter",
                "pumpkin_planter",
                "wheat_planter"));
        if (this.manager.getGoals().isFinished("carrot")) {
            planters.add("cocoa_planter");
        }
        if (this.manager.getGoals().isFinished("cocoa")) {
            planters.add("pitcher_planter");
        }
        if (this.manager.getGoals().isFinished("pitcher")) {
            planters.add("nether_wart_planter");
        }
        return Collections.unmodifiableList(planters);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return createItem(Material.WARPED_FUNGUS_ON_A_STICK, meta -> meta.setUnbreakable(true));
    }

    @Override
    public int getIdentifyCost(Player player, ItemStack itemStack) {
        return 1000;
    }

    @Override
    public ItemStack getIdentifiedItem(Player player, ItemStack itemStack) {
        List<String> planters = getPlanters();

        // The pool has at least five entries, so the bound is positive, and every id has an equal
        // chance.
        int planterId = ThreadLocalRandom.current().nextInt(planters.size());
        return getItem(planters.get(planterId));
    }
}
