/*
 * Base for 27-slot chest menus owned by one player: each menu is the InventoryHolder of the
 * inventory it creates, so code that has only the Inventory can reach the menu through getHolder.
 * The inventory is built on the first getInventory call and reused after that; subclasses fill
 * slots in their constructors and answer slot clicks with a ClickResult. Each ClickResult says
 * whether the item move is cancelled and which sound, if any, goes with it. The other handlers
 * give defaults that subclasses override: clicks outside the menu are allowed, shift, double and
 * number-key clicks are pre-cancelled, and drags are refused.
 */
package dev.evvivio.elements.menu;

import com.google.common.base.Suppliers;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ItemUtil;

import java.util.function.Supplier;

import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractMenu implements InventoryHolder, ItemUtil {

    protected final MenuType menuType;
    protected final ElementsManager manager;
    protected final Player player;
    protected final Component title;
    /**
     * Memoized, so constructInventory runs once, on the first get, and every later get returns the
     * same inventory; it does not run inside this constructor, so an override sees subclass fields
     * already assigned, as long as nothing calls getInventory before they are set.
     */
    protected final Supplier<Inventory> inventory;

    protected AbstractMenu(MenuType menuType, ElementsManager manager, Player player, Component title) {
        this.menuType = menuType;
        this.manager = manager;
        this.player = player;
        this.title = title;
        this.inventory = Suppliers.memoize(this::constructInventory);
    }

    /**
     * Three rows of nine gives 27 slots, indexed 0 to 26; subclasses treat (3 * 9) - 1 = 26 as the
     * last slot.
     */
    protected Inventory constructInventory() {
        return Bukkit.createInventory(this, 3 * 9, this.title);
    }

    /**
     * Builds the inventory here if no earlier call has done so.
     */
    public void open() {
        Inventory inventory = this.getInventory();
        this.getPlayer().openInventory(inventory);
    }

    /**
     * index is the clicked slot in the menu; item is null when that slot is empty.
     */
    public abstract ClickResult handleClick(@Nullable ItemStack item, int index);

    /**
     * Compares by identity: a click in this menu's own inventory gets the cancelling, silent
     * result, and a click in any other inventory, such as the player's, is allowed.
     */
    public ClickResult handleStorageClick(Inventory inventory, @Nullable ItemStack item, int index) {
        return this.getInventory() == inventory ? ClickResult.clickResult() : ClickResult.clickResultAllow();
    }

    public void handleClose(InventoryCloseEvent.Reason reason) {
    }

    /**
     * getHotbarButton is -1 unless a number key was pressed, so this catches number-key swaps as
     * well as double-click collecting and shift-clicks, each of which can move items between
     * inventories in one action.
     */
    public boolean shouldPreCancel(InventoryClickEvent event) {
        return event.getHotbarButton() >= 0
                || event.getClick() == ClickType.DOUBLE_CLICK
                || event.getClick().isShiftClick();
    }

    public boolean isAllowingDrag() {
        return false;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public Player getPlayer() {
        return this.player;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }

    @Override
    public Inventory getInventory() {
        return this.inventory.get();
    }

    /**
     * Pairs the cancel flag with an optional sound. The four shared constants cover the common
     * cases without allocating; the factories that take arguments always build a new instance.
     */
    public static final class ClickResult {

        private static final ClickResult NONE = new ClickResult(true, null);
        private static final ClickResult SUCCESS = new ClickResult(true, SUCCESS_SOUND);
        private static final ClickResult FAIL = new ClickResult(true, FAIL_SOUND);
        private static final ClickResult ALLOW = new ClickResult(false, null);

        private final boolean cancelMove;
        private final @Nullable Sound sound;

        public ClickResult(boolean cancelMove, @Nullable Sound sound) {
            this.cancelMove = cancelMove;
            this.sound = sound;
        }

        public static ClickResult clickResult() {
            return NONE;
        }

        public static ClickResult clickResultSuccess() {
            return SUCCESS;
        }

        public static ClickResult clickResultFail() {
            return FAIL;
        }

        public static ClickResult clickResultAllow() {
            return ALLOW;
        }

        /**
         * Same as the two-argument factory with no sound.
         */
        public static ClickResult clickResult(boolean cancelMove) {
            return ClickResult.clickResult(cancelMove, null);
        }

        /**
         * Always cancels the move and only varies the sound.
         */
        public static ClickResult clickResult(@Nullable Sound sound) {
            return ClickResult.clickResult(true, sound);
        }

        public static ClickResult clickResult(boolean cancelClick, @Nullable Sound sound) {
            return new ClickResult(cancelClick, sound);
        }

        public boolean isCancelMove() {
            return this.cancelMove;
        }

        public @Nullable Sound getSound() {
            return this.sound;
        }
    }
}
