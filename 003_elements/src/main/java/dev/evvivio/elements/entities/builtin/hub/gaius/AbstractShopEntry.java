/*
 * Sells one shop entry and keeps each player's purchase and activation state as flags in that
 * player's persistent data container, keyed by the entry id. Subclasses provide the displayed info
 * and the effect of a purchase. Only the presence of a key counts: setting a flag writes true, and
 * clearing it removes the key. canBuy defaults to true, so an entry can be bought again and again
 * unless a subclass limits it.
 */
package dev.evvivio.elements.entities.builtin.hub.gaius;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.ApiStatus;

public abstract class AbstractShopEntry implements ItemUtil {

    protected final ElementsManager manager;
    protected final String id;

    protected final int price;

    protected final NamespacedKey boughtKey;
    protected final NamespacedKey activeKey;

    public AbstractShopEntry(ElementsManager manager, String id, int price) {
        this.manager = manager;
        this.id = id;
        this.price = price;

        // Both keys share the "gaius/shop/<id>" path, and the active key adds "/active". For
        // example, id "speed" gives "gaius/shop/speed" and "gaius/shop/speed/active". Two entries
        // with the same id would therefore share state.
        this.boughtKey = new NamespacedKey(manager.getPlugin(), "gaius/shop/" + id);
        this.activeKey = new NamespacedKey(manager.getPlugin(), "gaius/shop/" + id + "/active");
    }

    public abstract Component getInfo();

    public abstract boolean handleBuy(Player player);

    /**
     * Subclasses that grant lasting effects override this to allow only one purchase.
     */
    public boolean canBuy(Player player) {
        return true;
    }

    /**
     * Checks only whether the key exists and ignores the stored boolean.
     */
    public boolean hasBought(Player player) {
        return player.getPersistentDataContainer().has(this.boughtKey);
    }

    /**
     * AttributeShopEntry overrides this so that clearing the purchase also strips its modifier.
     */
    @ApiStatus.Internal
    public void setBought(Player player, boolean bought) {
        PersistentDataContainer dataContainer = player.getPersistentDataContainer();
        if (bought) {
            dataContainer.set(this.boughtKey, PersistentDataType.BOOLEAN, true);
        } else {
            dataContainer.remove(this.boughtKey);
        }
    }

    public boolean isActive(Player player) {
        return player.getPersistentDataContainer().has(this.activeKey);
    }

    public void setActive(Player player, boolean active) {
        PersistentDataContainer dataContainer = player.getPersistentDataContainer();
        if (active) {
            dataContainer.set(this.activeKey, PersistentDataType.BOOLEAN, true);
        } else {
            dataContainer.remove(this.activeKey);
        }
    }

    /**
     * Goes through setActive so that a subclass override still applies or removes its effect.
     */
    public void toggleActive(Player player) {
        this.setActive(player, !this.isActive(player));
    }

    public String getId() {
        return this.id;
    }

    public NamespacedKey getBoughtKey() {
        return this.boughtKey;
    }

    public int getPrice() {
        return this.price;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
