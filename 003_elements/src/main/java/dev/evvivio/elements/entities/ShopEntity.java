/*
 * Turns a custom entity into a shop. The constructor registers a listener that handles use events
 * only for this instance and always cancels them. If checkOpen allows it, the listener creates a
 * Merchant titled with the kind's name and lets the subclass fill in recipes for that player. It
 * then opens the Merchant for the player. Recipes come from newRecipe with effectively unlimited
 * uses.
 */
package dev.evvivio.elements.entities;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.MerchantRecipe;

/**
 * @param <T> The entity class it is tied to.
 */
public abstract class ShopEntity<T extends Entity> extends AbstractEntity<T> {

    public ShopEntity(ElementsManager manager, Class<T> entityClass, String id, ElementsRarity rarity) {
        super(manager, entityClass, id, rarity);
        Bukkit.getPluginManager().registerEvents(new ShopListener(), manager.getPlugin());
    }

    /**
     * Configure all possible merchant recipes.
     *
     * @param merchant The uninitialized merchant.
     * @param player   The player viewing the merchant.
     */
    protected abstract void configureMerchant(Merchant merchant, Player player);

    protected MerchantRecipe newRecipe(ItemStack out, ItemStack... in) {
        // Integer.MAX_VALUE as the maximum use count makes the trade practically never run out.
        MerchantRecipe recipe = new MerchantRecipe(out, Integer.MAX_VALUE);
        // List.of keeps the given order and throws NullPointerException on a null ingredient.
        recipe.setIngredients(List.of(in));
        return recipe;
    }

    /**
     * Default ignores the player and opens shops only once the hub world has started; subclasses
     * can override per player.
     */
    protected boolean checkOpen(Player player) {
        return this.manager.getHubWorld().hasStarted();
    }

    private final class ShopListener implements Listener {

        @EventHandler
        public void onUse(ElementsEntityUseEvent event) {
            if (event.getEntityObj() != ShopEntity.this) {
                return;
            }

            // cancel interaction event
            event.setCancelled(true);

            // open shop
            if (!checkOpen(event.getPlayer())) {
                return;
            }

            Merchant merchant = Bukkit.createMerchant(ShopEntity.this.getName());
            ShopEntity.this.configureMerchant(merchant, event.getPlayer());
            // The true flag forces the window open even if the merchant is already trading with
            // someone.
            event.getPlayer().openMerchant(merchant, true);
        }
    }
}
