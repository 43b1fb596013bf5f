/*
 * Defines the archeologist trader. configure makes a fixed, farmer-looking villager, and
 * configureMerchant sells every pottery sherd in the item tag for the same emerald price.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.ShopEntity;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.entity.Player;
import org.bukkit.entity.Villager;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.jetbrains.annotations.NotNull;

public class Archeologist23 extends ShopEntity<Villager> {

    public Archeologist23(ElementsManager manager) {
        super(manager, Villager.class, "archeologist", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(@NotNull Villager entity) {
        // FARMER, as for the animal breeder, so these two stands look alike.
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
    protected void configureMerchant(@NotNull Merchant merchant, Player player) {
        // One emerald stack is built and passed as the price to every trade.
        ItemStack cost = createItem(Material.EMERALD);
        // Trades follow the pottery sherd item tag, so sherds added to the tag become trades
        // without a code change. Tag values come as a set, so the menu order is not fixed.
        merchant.setRecipes(Tag.ITEMS_DECORATED_POT_SHERDS.getValues().stream()
                .map(this::createItem)
                .map((ItemStack itemStack) -> newRecipe(itemStack, cost))
                .toList());
    }
}
