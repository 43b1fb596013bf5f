/*
 * Defines a villager shop that trades archaeology items for emeralds: a sniffer egg, two sculk
 * blocks behind a goal, and one trade per pottery sherd item. configureMerchant builds the trades
 * as one stream and hands the collected list to the merchant.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.stream.Stream;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

@SuppressWarnings("UnstableApiUsage")
public class Archeologist extends ShopEntity<Villager> {

    public Archeologist(ElementsManager manager) {
        super(manager, Villager.class, "archeologist", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(Villager entity) {
        // Same frozen, invulnerable, silent shop setup as the other traders.
        entity.setProfession(Villager.Profession.FARMER);
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.VILLAGER_SPAWN_EGG);
    }

    @Override
    protected void configureMerchant(Merchant merchant, Player player) {
        ItemStack cost = createItem(Material.EMERALD);
        // Trade order is sniffer egg, then both sculk trades, then the sherds; the sculk recipes
        // are built before filtering, and the filter keeps both or neither, checking the goal once
        // per element when toList consumes the stream. The number of sherd trades follows whatever
        // the item tag contains.
        merchant.setRecipes(Stream.concat(Stream.concat(
                Stream.of(newRecipe(createItem(Material.SNIFFER_EGG), cost)),
                Stream.of(new MerchantRecipe[]{newRecipe(createItem(Material.SCULK_SHRIEKER), cost), newRecipe(createItem(Material.SCULK_SENSOR), cost)})
                        .filter($ -> this.manager.getGoals().isFinished("amethyst_villager_box"))),
                Tag.ITEMS_DECORATED_POT_SHERDS.getValues().stream().map(this::createItem)
                        .map(resultStack -> newRecipe(resultStack, cost))).toList());
    }
}
