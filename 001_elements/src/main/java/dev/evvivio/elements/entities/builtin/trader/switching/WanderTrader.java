/*
 * Defines a placeable wandering trader that stands still, cannot be hurt and makes no sound. On
 * right-click it opens a separate merchant window with the clicked trader's trades instead of the
 * normal trade screen.
 */
package dev.evvivio.elements.entities.builtin.trader.switching;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Merchant;
import org.jetbrains.annotations.NotNull;

public class WanderTrader extends AbstractEntity<WanderingTrader> implements Listener {

    public WanderTrader(ElementsManager manager) {
        super(manager, WanderingTrader.class, "wander_trader", ElementsRarity.EPIC);
    }

    @Override
    protected void configure(@NotNull WanderingTrader entity) {
        entity.setAI(false);
        entity.setInvulnerable(true);
        entity.setSilent(true);
        entity.setCanPickupItems(false);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return createItem(Material.WANDERING_TRADER_SPAWN_EGG);
    }

    @EventHandler
    public void onUse(@NotNull ElementsEntityUseEvent event) {
        // The use event is shared by all custom entities, so only events whose entity object is
        // this instance are handled; cancelling stops the normal interaction.
        if (event.getEntityObj() != this) {
            return;
        }
        event.setCancelled(true);

        // A new merchant named after this entity gets the clicked trader's recipes; the cast
        // relies on the clicked entity being a wandering trader.
        Merchant merchant = Bukkit.createMerchant(getName());
        Entity clickedEntity = event.getRightClicked();
        merchant.setRecipes(((WanderingTrader) clickedEntity).getRecipes());
        event.getPlayer().openMerchant(merchant, true);
    }
}
