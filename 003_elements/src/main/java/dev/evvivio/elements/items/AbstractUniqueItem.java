package dev.evvivio.elements.items;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsItemUniqueObtainEvent;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * Obtaining is global: a flag under item/<id> in the manager's data container allows one obtain,
 * whoever the player is.
 */
public abstract class AbstractUniqueItem extends AbstractItem {

    private static final Sound OBTAINED_SOUND = Sound.sound()
            .type(Key.key("entity.player.levelup"))
            .pitch(1.2F).build();

    protected final NamespacedKey uniqueKey;

    public AbstractUniqueItem(ElementsManager manager, String id, ElementsRarity initialRarity) {
        super(manager, id, initialRarity);

        this.uniqueKey = new NamespacedKey(manager.getPlugin(), "item/" + id);
    }

    /**
     * Handles potential unobtained drops for the given collection
     * from which drops can be removed or added via the collection.
     *
     * @param location The location which the drop was triggered at
     * @param drops The collection of possibly dropped items
     */
    public void handlePotentialDrops(Location location, Collection<ItemStack> drops) {
        // Every copy of this item leaves the drop list. Before the first obtain, each copy is
        // routed to a player; after it, copies just disappear.
        drops.removeIf(item -> {
            if (!this.isItem(item)) return false;
            if (this.isAlreadyObtained()) return true;
            this.handleDrop(location, item);
            return true;
        });
    }

    /**
     * Handles the drop of the given item for the given location
     * by trying to assign it to the nearest player nearby.
     *
     * @param location The location the item was dropped at
     * @param item The item to drop
     */
    public void handleDrop(Location location, ItemStack item) {
        ElementsRarity rarity = Objects.requireNonNullElse(this.getRarity(item), this.initialRarity);
        // Only the single nearest player within 10 blocks is tried, with a freshly built stack.
        // With nobody in range or no room, nothing is given and the obtained flag stays unset.
        location.getWorld()
                .getNearbyPlayers(location, 10.0).stream()
                .min(Comparator.comparingDouble(player -> player.getLocation().distanceSquared(location)))
                // try adding the item to the player's inventory
                .filter(player -> player.getInventory().addItem(this.getItem(rarity)).isEmpty())
                // if the item has been added successfully to the
                // inventory, call our unique obtain logic
                .ifPresent(this::onObtain);
    }

    public boolean giveTo(Player player) {
        return this.giveTo(player, this.initialRarity);
    }

    public boolean giveTo(Player player, ElementsRarity rarity) {
        if (this.isAlreadyObtained()) return false;

        ItemStack stack = this.getItem(rarity);
        // addItem returns the leftovers, so an empty map means the stack fit.
        boolean success = player.getInventory().addItem(stack).isEmpty();
        if (!success) return false;

        this.onObtain(player, rarity);
        return true;
    }

    public int getLevelReward() {
        return 25_000;
    }

    public NamespacedKey getUniqueKey() {
        return this.uniqueKey;
    }

    public boolean isAlreadyObtained() {
        return this.manager.getPersistentDataContainer().has(this.uniqueKey);
    }

    public void setAlreadyObtained(boolean obtained) {
        PersistentDataContainer dataContainer = this.manager.getPersistentDataContainer();
        if (obtained) {
            // Only the key's presence counts. Clearing removes it rather than storing false.
            dataContainer.set(this.uniqueKey, PersistentDataType.BOOLEAN, true);
        } else dataContainer.remove(this.uniqueKey);
    }

    protected void onObtain0(Player player, ElementsRarity rarity) {
        // add level reward
        int levelReward = this.getLevelReward();
        this.manager.getPlayerWorld().obtainLevel(player, levelReward);

        // broadcast message, play sound
        for (Player target : Bukkit.getOnlinePlayers()) {
            target.sendMessage(this.manager.getPrefix().append(Component.translatable(
                    "elements.item.unique.message",
                    player.name(),
                    rarity.getName(),
                    Component.text(levelReward))));
            target.playSound(OBTAINED_SOUND, target);
        }

        // call internal event
        new ElementsItemUniqueObtainEvent(player, this, rarity)
                .callEvent();
    }

    public final boolean onObtain(Player player) {
        return this.onObtain(player, this.initialRarity);
    }

    public final boolean onObtain(Player player, ElementsRarity rarity) {
        if (this.isAlreadyObtained()) return false;

        // The flag is set before the reward and broadcast, so a nested call from them or from an
        // event listener returns false.
        this.setAlreadyObtained(true);
        this.onObtain0(player, rarity);

        return true;
    }

    @Override
    @SuppressWarnings("UnstableApiUsage")
    protected void customizeItemMeta(ItemMeta meta, ElementsRarity rarity) {
        // These lines are added before super runs, so they sit above the modifier lore and the
        // rarity line.
        List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);

        // mark the item as unique
        lore.add(Component.space());
        lore.add(Component.translatable("elements.item.unique.info")
                .decoration(TextDecoration.ITALIC, false));

        meta.lore(lore);
        super.customizeItemMeta(meta, rarity);
    }
}
