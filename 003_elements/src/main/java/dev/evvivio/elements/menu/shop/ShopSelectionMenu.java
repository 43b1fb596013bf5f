/*
 * Lets a player open the shop of a dimension chosen from a list. Filler panes and a back button
 * fill the top and bottom rows. The middle row shows one icon for each dimension enabled in the
 * external shops config, and each icon is tagged with its dimension id in persistent data. A click
 * reads that tag back, looks up the dimension and opens the shop it creates for the player.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.config.ExternalShopsConfig;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.dimension.DimensionManager;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MainMenu;
import dev.evvivio.elements.menu.MenuTypes24;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ShopSelectionMenu extends AbstractMenu {

    /**
     * A key in the plugin's namespace that holds the dimension id on each icon; updateDimension
     * writes it and handleClick reads it.
     */
    private final NamespacedKey dimensionKey;

    public ShopSelectionMenu(ElementsManager manager, Player player) {
        super(MenuTypes24.SHOP_SELECTION_MENU, manager, player, Component.translatable("elements.menu.shop-selection"));
        this.dimensionKey = new NamespacedKey(manager.getPlugin(), "dimension");

        this.updateInventory();
    }

    private void updateInventory() {
        this.updateControls();
        this.updateDimensions();
    }

    /**
     * Only slots 0 to 8 and 18 to 26 are filled, which leaves the middle row free for icons. Slot
     * 26 is then overwritten by the back button.
     */
    private void updateControls() {
        // fill with glass panes
        ItemStack fillerItem = this.createItem(Material.GRAY_STAINED_GLASS_PANE, meta -> {
            meta.displayName(Component.space());
        });

        for (int i = 0; i < 9; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }

        for (int i = 18; i < 27; i++) {
            this.inventory.get().setItem(i, fillerItem);
        }

        this.inventory.get().setItem(26, this.createItem(Material.HOPPER, meta -> {
            meta.displayName(Component.translatable("elements.menu.back"));
        }));
    }

    /**
     * Icons are placed at 9 + index, giving slots 10, 12, 14 and 16 with gaps between them.
     */
    private void updateDimensions() {
        DimensionManager dimensions = this.manager.getDimensions();
        this.updateDimension(dimensions.getDimension("skyblock"), 1);
        this.updateDimension(dimensions.getDimension("stoneblock"), 3);
        this.updateDimension(dimensions.getDimension("netherblock"), 5);
        this.updateDimension(dimensions.getDimension("oceanblock"), 7);
    }

    /**
     * A dimension is skipped when it is not registered, when external shops are turned off, or
     * when its id is missing or false in the per-dimension map.
     */
    private void updateDimension(@Nullable AbstractDimension dimension, int index) {
        if (dimension == null) {
            return;
        }

        ExternalShopsConfig config = this.manager.getConfig(ConfigKeys24.CONFIG_EXTERNAL_SHOPS);
        if (!config.enabled() || !config.dimensions().getOrDefault(dimension.getId(), false)) {
            return;
        }

        ItemStack stack = dimension.getItemStack();
        // handleClick recognises the clicked dimension only through this tag, never through the
        // item type or name.
        stack.editMeta(meta -> {
            meta.getPersistentDataContainer().set(this.dimensionKey,
                    PersistentDataType.STRING, dimension.getId());
        });

        this.inventory.get().setItem(9 + index, stack);
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }

        if (slot == 26) {
            new MainMenu(this.manager, this.player).open();
            return ClickResult.clickResultSuccess();
        }

        // Filler panes have meta but no tag, so the read finds no id for them; whenever the lookup
        // finds no dimension, a plain result is returned and no shop opens.
        String dimensionId = item.getItemMeta().getPersistentDataContainer()
                .get(this.dimensionKey, PersistentDataType.STRING);
        AbstractDimension dimension = this.manager.getDimensions().getDimension(dimensionId);
        if (dimension == null) {
            return ClickResult.clickResult();
        }

        // The opened shop still prices entries against the player's own selected dimension, so the
        // external multiplier applies whenever this is not that dimension.
        dimension.createShop(this.player).open();
        return ClickResult.clickResultSuccess();
    }
}
