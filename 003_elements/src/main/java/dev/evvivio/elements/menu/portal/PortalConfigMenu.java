/*
 * Builds a four-row chest menu for editing one portal's settings: its display material, its name
 * and a three-material code. Every edit goes through setPortalInfo, which hands the new info to
 * the caller's updater and then keeps it as the menu's own copy, after which only the affected
 * slots are redrawn. A plain click resets the display to a barrier or clears a code slot to air.
 * Clicking a slot while holding an item on the cursor copies that item's material into the slot
 * instead. The name slot passes the same info and updater to a rename menu, which opens a new
 * config menu when the rename is done.
 */
package dev.evvivio.elements.menu.portal;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.epic.PortalWand;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MenuTypes24;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public class PortalConfigMenu extends AbstractMenu {
    /**
     * Settings currently shown. After construction it is replaced only through setPortalInfo.
     */
    private PortalWand.PortalInfo portalInfo;

    /**
     * Receives every changed PortalInfo. Within this class it is the only way an edit leaves the
     * menu.
     */
    private final Consumer<PortalWand.PortalInfo> updater;

    public PortalConfigMenu(ElementsManager manager, Player player, PortalWand.PortalInfo portalInfo, Consumer<PortalWand.PortalInfo> updater) {
        super(MenuTypes24.PORTAL_CONFIG_MENU, manager, player, Component.translatable("elements.menu.portal.config"));
        this.portalInfo = portalInfo;
        this.updater = updater;
        // portalInfo must be assigned before this call, because drawing the name, display and code
        // slots reads it.
        this.updateInventory();
    }

    @Override
    protected Inventory constructInventory() {
        // Four rows of nine give 36 slots. The code items sit on the third row.
        return Bukkit.createInventory(this, 9 * 4, this.title);
    }

    public void setPortalInfo(PortalWand.PortalInfo portalInfo) {
        // The callback runs before the field is replaced. If it throws, the menu keeps the old
        // info.
        this.updater.accept(portalInfo);
        this.portalInfo = portalInfo;
    }

    private void updateInventory() {
        // Controls must be drawn first because they fill every slot with filler panes. The later
        // steps then overwrite slots 4, 6, 20, 22 and 24.
        this.updateControls();
        this.updateName();
        this.updateDisplay();
        this.updateCode();
    }

    private void updateControls() {
        ItemStack fillerItem = this.createItem(Material.GRAY_STAINED_GLASS_PANE, meta -> {
            meta.displayName(Component.space());
        });

        // Filling the whole array and writing it back covers every slot, including ones drawn
        // earlier, so a redraw starts from a uniform panel.
        ItemStack[] contents = this.inventory.get().getContents();
        Arrays.fill(contents, fillerItem);
        this.inventory.get().setContents(contents);

        this.inventory.get().setItem(2, this.createItem(Material.OAK_HANGING_SIGN, meta -> {
            meta.displayName(Component.translatable("elements.menu.portal.config.item.info"));
            meta.lore(List.of(Component.translatable("elements.menu.portal.config.item.info.desc")));
        }));
    }

    private void updateName() {
        this.inventory.get().setItem(6, this.createItem(Material.NAME_TAG, meta -> {
            // The portal name is passed as an italic text argument to the translated title.
            meta.displayName(Component.translatable("elements.menu.portal.config.item.name", Component.text(this.portalInfo.name(), null, TextDecoration.ITALIC)));
            meta.lore(List.of(Component.translatable("elements.menu.portal.config.item.name.desc")));
        }));
    }

    private void updateDisplay() {
        this.inventory.get().setItem(4, this.createItem(this.portalInfo.display(), meta -> {
            meta.displayName(Component.translatable("elements.menu.portal.config.item.display"));
            meta.lore(List.of(Component.translatable("elements.menu.portal.config.item.display.desc")));
            // Hiding every item flag keeps attributes and enchantments of the chosen material out
            // of the tooltip.
            meta.addItemFlags(ItemFlag.values());
        }));
    }

    private void updateCode() {
        PortalWand.PortalCode code = this.portalInfo.code();
        this.setCode(0, code.item1());
        this.setCode(1, code.item2());
        this.setCode(2, code.item3());
    }

    private void setCode(int index, Material material) {
        // The slot is 20 + 2 × index, so indexes 0, 1 and 2 land on slots 20, 22 and 24, with a
        // pane between each. An empty material such as air gets no meta editor.
        this.inventory.get().setItem(9 * 2 + 2 + index * 2, this.createItem(material, material.isEmpty() ? null : meta -> {
            meta.addItemFlags(ItemFlag.values());
        }));
    }

    private ClickResult modifyCode(UnaryOperator<PortalWand.PortalCode> code) {
        PortalWand.PortalCode newCode = code.apply(this.portalInfo.code());
        // The operator receives the current code and returns the new one. The result is stored via
        // setPortalInfo, and only the three code slots are redrawn.
        this.setPortalInfo(this.portalInfo.withCode(newCode));
        this.updateCode();
        return ClickResult.clickResultSuccess();
    }

    @Override
    public ClickResult handleClick(ItemStack item, int slot) {
        // Only slots 4, 6, 20, 22 and 24 act. Every other slot returns the plain result.
        return switch (slot) {
            case 4 -> {
                this.setPortalInfo(this.portalInfo.withDisplay(Material.BARRIER));
                this.updateDisplay();
                yield ClickResult.clickResultSuccess();
            }
            case 6 -> {
                new PortalConfigRenameMenu(this.manager, this.player, this.portalInfo, this.updater).open();
                yield ClickResult.clickResultSuccess();
            }
            // Each code slot is cleared to air on its own, and the other two materials are kept.
            case 9 * 2 + 2 -> this.modifyCode(code -> new PortalWand.PortalCode(Material.AIR, code.item2(), code.item3()));
            case 9 * 2 + 2 + 2 -> this.modifyCode(code -> new PortalWand.PortalCode(code.item1(), Material.AIR, code.item3()));
            case 9 * 2 + 2 + 4 -> this.modifyCode(code -> new PortalWand.PortalCode(code.item1(), code.item2(), Material.AIR));
            default -> ClickResult.clickResult();
        };
    }

    @Override
    public ClickResult handleStorageClick(Inventory inventory, @Nullable ItemStack item, int slot) {
        // Clicks in any other inventory, such as the player's own, go to the base handling
        // unchanged.
        if (this.inventory.get() != inventory) {
            return super.handleStorageClick(inventory, item, slot);
        }

        ItemStack cursor = this.player.getOpenInventory().getCursor();
        // With an empty cursor there is nothing to copy, so the base handling applies.
        if (cursor.isEmpty()) {
            return super.handleStorageClick(inventory, item, slot);
        }

        return switch (slot) {
            case 4 -> {
                // Only the cursor's material is read and used.
                this.setPortalInfo(this.portalInfo.withDisplay(cursor.getType()));
                this.updateDisplay();
                yield ClickResult.clickResultSuccess();
            }
            // These are the same slots as in handleClick, but each takes the cursor's material
            // instead of air.
            case 9 * 2 + 2 -> this.modifyCode(code -> new PortalWand.PortalCode(cursor.getType(), code.item2(), code.item3()));
            case 9 * 2 + 2 + 2 -> this.modifyCode(code -> new PortalWand.PortalCode(code.item1(), cursor.getType(), code.item3()));
            case 9 * 2 + 2 + 4 -> this.modifyCode(code -> new PortalWand.PortalCode(code.item1(), code.item2(), cursor.getType()));
            default -> ClickResult.clickResult();
        };
    }
}
