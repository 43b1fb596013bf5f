/*
 * Builds a menu of three nine-slot rows listing the collections the player has unlocked and routes
 * clicks either back to the main menu or to a detail menu for one collection. The constructor
 * fills the top and bottom rows with filler panes, places the info sign and back hopper, then puts
 * an icon for each unlocked collection in the middle row. Each icon carries its enum constant name
 * in item data, which handleClick reads back to open CollectionMenu for that type.
 */
package dev.evvivio.elements.menu.collections;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MainMenu;
import dev.evvivio.elements.menu.MenuTypes24;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public class CollectionsMainMenu extends AbstractMenu {

    /**
     * Shared by updateCollection, which writes it, and handleClick, which reads it.
     */
    private final NamespacedKey collectionTypeKey;

    public CollectionsMainMenu(ElementsManager manager, Player player) {
        super(MenuTypes24.COLLECTIONS_MAIN_MENU, manager, player,
                Component.translatable("elements.menu.collections-main"));
        this.collectionTypeKey = new NamespacedKey(manager.getPlugin(), "collection_type");
        // Must run after collectionTypeKey is assigned, since updateCollection writes with that
        // key.
        this.updateInventory();
    }

    private void updateInventory() {
        this.updateControls();
        this.updateCollectionItems();
    }

    private void updateControls() {
        ItemStack fillerItem = this.createItem(Material.GRAY_STAINED_GLASS_PANE,
                meta -> meta.displayName(Component.space()));
        // Slots 0 to 8 and 18 to 26 are the top and bottom rows; slots 4 and 26 are filled here
        // first and then overwritten by the sign and hopper below, so this order matters.
        for (int i = 0; i < 9; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }
        for (int i = 18; i < 27; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }
        this.inventory.get().setItem(26, this.createItem(Material.HOPPER,
                meta -> meta.displayName(Component.translatable("elements.menu.back"))));
        this.inventory.get().setItem(4, this.createItem(Material.OAK_HANGING_SIGN, meta -> {
            meta.displayName(Component.translatable("elements.menu.collections-main.item.info"));
            meta.lore(List.of(Component.translatable("elements.menu.collections-main.item.info.desc")));
        }));
    }

    /**
     * Cobblestone is always shown; the others appear only once their goal is finished, and the
     * counter packs shown icons left to right without gaps, so if only the pumpkin goal is done
     * pumpkin sits in slot 10, not 11. Six icons at most occupy slots 9 to 14.
     */
    private void updateCollectionItems() {
        int collectionIndex = 0;
        this.updateCollection(CollectionType.COBBLESTONE, collectionIndex++);

        if (this.manager.getGoals().isFinished("kelp_villager_box")) {
            this.updateCollection(CollectionType.KELP, collectionIndex++);
        }
        if (this.manager.getGoals().isFinished("pumpkin_villager_box")) {
            this.updateCollection(CollectionType.PUMPKIN, collectionIndex++);
        }
        if (this.manager.getGoals().isFinished("amethyst_villager_box")) {
            this.updateCollection(CollectionType.AMETHYST, collectionIndex++);
        }
        if (this.manager.getGoals().isFinished("bamboo_villager_box")) {
            this.updateCollection(CollectionType.BAMBOO, collectionIndex++);
        }
        if (this.manager.getGoals().isFinished("torchflower_villager_box")) {
            this.updateCollection(CollectionType.SPICE, collectionIndex++);
        }
    }

    private void updateCollection(CollectionType collectionType, int index) {
        this.inventory.get().setItem(9 + index, this.createItem(collectionType.getMaterial(), meta -> {
            meta.displayName(collectionType.getName().color(NamedTextColor.GOLD)
                    .decoration(TextDecoration.ITALIC, false));
            // Stores name(), for example "KELP", so CollectionType.valueOf can recover the
            // constant on click.
            meta.getPersistentDataContainer().set(this.collectionTypeKey,
                    PersistentDataType.STRING, collectionType.name());
        }));
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        // Empty slots and items without meta do nothing.
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }

        return switch (slot) {
            case 26 -> {
                new MainMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            default -> {
                // Filler panes and the info sign have meta but no type tag, so they end up in the
                // null branch below; valueOf throws IllegalArgumentException if a tag names no
                // constant.
                PersistentDataContainer dataContainer = item.getItemMeta().getPersistentDataContainer();
                String collectionTypeStr = dataContainer.get(this.collectionTypeKey, PersistentDataType.STRING);
                if (collectionTypeStr == null) {
                    yield ClickResult.clickResult();
                }

                CollectionType type = CollectionType.valueOf(collectionTypeStr);
                new CollectionMenu(this.manager, this.player, type).open();
                yield ClickResult.clickResultSuccess();
            }
        };
    }
}
