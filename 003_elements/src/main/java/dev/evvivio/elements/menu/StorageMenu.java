package dev.evvivio.elements.menu;

import dev.evvivio.elements.ElementsManager;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

import static net.kyori.adventure.text.Component.translatable;

/**
 * Shows the player's ender chest. Everything is movable except the back button in slot 26.
 */
public class StorageMenu extends AbstractMenu {

    public StorageMenu(ElementsManager manager, Player player) {
        super(MenuType.STORAGE_MENU, manager, player, translatable("elements.menu.storage-menu"));
        this.updateInventory();
    }

    private void updateInventory() {
        // Order matters: the ender chest contents are copied first, then the back item is
        // written into slot 26 of the menu only.
        this.updateContents();
        this.updateControls();
    }

    private void updateControls() {
        // back
        this.inventory.get().setItem((3 * 9) - 1, this.createItem(Material.HOPPER, meta -> meta.displayName(translatable("elements.menu.back"))));
    }

    private void updateContents() {
        this.inventory.get().setContents(this.player.getEnderChest().getContents());
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int index) {
        if (index == (3 * 9) - 1) {
            new MainMenu(this.manager, this.player).open();
            return ClickResult.clickResultSuccess();
        }
        // The click is cancelled only in slot 26; every other move passes through.
        return ClickResult.clickResultAllow();
    }

    @Override
    public ClickResult handleStorageClick(Inventory inventory, @Nullable ItemStack item, int index) {
        return ClickResult.clickResultAllow();
    }

    @Override
    public void handleClose(InventoryCloseEvent.Reason reason) {
        // Replaces the ender chest with the menu contents, keeping the chest's own slot 26.
        // Anything the chest gained while the menu was open is overwritten.
        ItemStack[] contents = this.inventory.get().getContents();
        contents[(3 * 9) - 1] = this.player.getEnderChest().getItem((3 * 9) - 1);
        this.player.getEnderChest().setContents(contents);
    }

    @Override
    public boolean shouldPreCancel(InventoryClickEvent event) {
        // Shift-clicks, number keys, double clicks and drags all pass through, since the player
        // edits storage here.
        return false;
    }

    @Override
    public boolean isAllowingDrag() {
        return true;
    }
}
