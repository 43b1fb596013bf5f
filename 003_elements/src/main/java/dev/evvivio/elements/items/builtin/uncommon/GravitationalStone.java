/*
 * Defines the gravitational stone, which pulls nearby dropped items to any online player holding
 * it. At the start of every server tick each online player is checked; for a held stone its rarity
 * sets a radius, and matching items within it are teleported onto the player. The lore uses the
 * same range function, so the shown range and the real one agree.
 */
package dev.evvivio.elements.items.builtin.uncommon;

import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class GravitationalStone extends AbstractItem implements Listener {

    public GravitationalStone(ElementsManager manager) {
        super(manager, "gravitational_stone", ElementsRarity.UNCOMMON);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.GRAY_DYE,
                (meta) -> meta.lore(List.of(Component.translatable("elements.item.gravitational_stone.desc",
                        Component.text(getPickupRange(rarity))))));
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) {
        for (Player target : Bukkit.getOnlinePlayers()) {
            ElementsRarity rarity = this.getHandItemRarity(target);
            if (rarity == null) {
                continue;
            }

            // Only items with a pickup delay of at most one tick that players may pick up are
            // pulled.
            for (Item item : target.getWorld().getNearbyEntitiesByType(Item.class,
                    target.getLocation(), getPickupRange(rarity),
                    (nearby) -> nearby.getPickupDelay() <= 1 && nearby.canPlayerPickup() &&
                            // don't pull items owned by other players
                            (nearby.getOwner() == null || target.getUniqueId().equals(nearby.getOwner())))) {
                // pull the item to the player
                item.teleport(target);
            }
        }
    }

    @Override
    protected boolean isUpgradeTypeAllowed(UpgradeType type) {
        return type == UpgradeType.GAIUS;
    }

    /**
     * Radius in blocks; mythic and any other unlisted rarity get 20.
     */
    private static int getPickupRange(ElementsRarity rarity) {
        return switch (rarity) {
            case UNCOMMON -> 3;
            case RARE -> 5;
            case EPIC -> 10;
            case LEGENDARY -> 15;
            default -> 20;
        };
    }
}
