/*
 * Runs a chest menu where a player moves one upgradable elements item out of their own inventory
 * into an input slot, pays with levels for the next rarity, and takes the rebuilt item from an
 * output slot. The held stack lives in actualItem with its handler in selectedItem, and upgraded
 * says whether it sits on the input or the output side. The click handlers change these fields and
 * then redraw slots 12 and 14 through updatePlayerItems. Slot 4 lists the base prices per rarity
 * plus item-specific prices found in the player's inventory. Closing the menu hands any held item
 * back, or drops it at the player's feet.
 */
package dev.evvivio.elements.menu;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.UpgradeType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public final class UpgradeMenu extends AbstractMenu {

    private static final Sound UPGRADE_SOUND = Sound.sound()
            .type(Key.key("block.anvil.use"))
            .build();
    /**
     * Fallback level prices per target rarity, used when an item reports a negative cost; filled
     * in the static block at the end and read-only afterwards.
     */
    private static final Map<ElementsRarity, Integer> COSTS;
    /**
     * Item-specific price lines for slot 4, rebuilt on each updateInfo call; as a set of records,
     * two stacks that resolve to the same name and cost give a single line.
     */
    private final Set<CostInfo> extraCostInfo = new HashSet<>();
    /**
     * The stack held by the menu, waiting either as input or, once upgraded, as output; null while
     * the menu holds nothing.
     */
    private ItemStack actualItem;
    private AbstractItem selectedItem;
    /**
     * False while actualItem shows in input slot 12, true after a paid upgrade moves it to output
     * slot 14.
     */
    private boolean upgraded = false;

    public UpgradeMenu(ElementsManager manager, Player player) {
        super(MenuType.UPGRADE_MENU, manager, player,
                Component.translatable("elements.menu.upgrade-menu"));

        this.updateInventory();
    }

    /**
     * Order matters: updateControls overwrites every slot with filler, so the info and item slots
     * must be drawn after it.
     */
    private void updateInventory() {
        this.updateControls();
        this.updateInfo();
        this.updatePlayerItems();
    }

    private void updateControls() {
        ItemStack fillerItem = createItem(Material.GRAY_STAINED_GLASS_PANE,
                meta -> meta.displayName(Component.space()));
        // One filler per slot of the menu inventory, so setContents replaces any previous layout
        // in one call.
        ItemStack[] fillerItems = new ItemStack[this.inventory.get().getSize()];
        Arrays.fill(fillerItems, fillerItem);
        this.inventory.get().setContents(fillerItems);

        this.inventory.get().setItem(26, createItem(Material.HOPPER,
                meta -> meta.displayName(Component.translatable("elements.menu.back"))));
    }

    private void updateInfo() {
        this.extraCostInfo.clear();

        // Walks the player's own inventory and keeps only elements items that have a menu upgrade
        // path and a positive item-specific price for the next rarity.
        for (ItemStack stack : this.player.getInventory()) {
            AbstractItem itemObj = this.manager.getItems().getItem(stack);
            if (itemObj == null) {
                continue; // not an elements item
            }
            ElementsRarity rarity = itemObj.getRarity(stack);
            if (rarity == null) {
                continue; // no supported rarity
            }
            ElementsRarity upgradedRarity = itemObj.getUpgradedRarity(rarity, UpgradeType.UPGRADE_MENU);
            if (upgradedRarity == null) {
                continue; // no upgrade path
            }
            int cost = itemObj.getUpgradeCost(upgradedRarity);
            if (cost <= 0) {
                continue; // no valid price
            }
            this.extraCostInfo.add(new CostInfo(itemObj.getName(upgradedRarity), cost));
        }

        // Slot 4 sign lists the base prices first, then a blank line and the item-specific prices,
        // which come out in HashSet order.
        this.inventory.get().setItem(4, createItem(Material.OAK_HANGING_SIGN, meta -> {
            meta.displayName(Component.translatable("elements.menu.upgrade-menu.item.info"));
            // If the meta has no lore yet, start from a fresh mutable list so entries can be
            // appended.
            List<Component> lore = Objects.requireNonNullElseGet(meta.lore(), ArrayList::new);
            lore.add(Component.translatable("elements.menu.upgrade-menu.item.info.desc"));
            lore.add(Component.space());
            for (Map.Entry<ElementsRarity, Integer> entry : COSTS.entrySet()) {
                lore.add(Component.translatable("elements.menu.upgrade-menu.item.info.entry",
                        entry.getKey().getName().decorate(TextDecoration.BOLD),
                        TranslationArgument.numeric(entry.getValue())));
            }

            if (!this.extraCostInfo.isEmpty()) {
                lore.add(Component.space());
            }

            for (CostInfo costInfo : this.extraCostInfo) {
                lore.add(Component.translatable("elements.menu.upgrade-menu.item.info.entry",
                        costInfo.name().decorate(TextDecoration.BOLD),
                        TranslationArgument.numeric(costInfo.cost())));
            }
            meta.lore(lore);
        }));
        this.inventory.get().setItem(13, createItem(Material.ANVIL, meta ->
                meta.displayName(Component.translatable("elements.menu.upgrade-menu.item.upgrade"))));
    }

    /**
     * Input and output default to air; a held item goes to slot 14 when upgraded and to slot 12
     * otherwise.
     */
    private void updatePlayerItems() {
        ItemStack inputItem = getAir();
        ItemStack outputItem = getAir();

        if (this.actualItem != null) {
            if (this.upgraded) {
                outputItem = this.actualItem;
            } else {
                inputItem = this.actualItem;
            }
        }

        this.inventory.get().setItem(12, inputItem);
        this.inventory.get().setItem(14, outputItem);
    }

    @Override
    public ClickResult handleClick(@Nullable ItemStack item, int slot) {
        // Clicks on empty slots or on stacks without meta are ignored, such as the air shown in
        // slots 12 and 14 when nothing is held there.
        if (item == null || !item.hasItemMeta()) {
            return ClickResult.clickResult();
        }

        return switch (slot) {
            // Taking the input back only works before an upgrade; a non-empty leftover map from
            // addItem means it did not fit, so the click fails and the menu fields stay as they
            // were.
            case 12 -> { // return item
                if (this.selectedItem == null || this.actualItem == null || this.upgraded) {
                    yield ClickResult.clickResult();
                }

                boolean success = this.player.getInventory()
                        .addItem(this.actualItem).isEmpty();
                if (!success) { // There was not enough space in the player's inventory!
                    this.player.sendMessage(this.manager.getPrefix()
                            .append(Component.translatable("elements.menu.upgrade-menu.msg.no-space")));
                    yield ClickResult.clickResultFail();
                }

                // cleanup
                this.actualItem = null;
                this.selectedItem = null;
                this.updatePlayerItems();

                yield ClickResult.clickResultSuccess();
            }
            case 26 -> {
                new MainMenu(this.manager, this.player).open();
                yield ClickResult.clickResultSuccess();
            }
            // Refuses with a message unless an item sits in the input and has not been upgraded
            // yet.
            case 13 -> { // upgrade item
                if (this.selectedItem == null || this.actualItem == null || this.upgraded) {
                    this.player.sendMessage(this.manager.getPrefix()
                            .append(Component.translatable("elements.menu.upgrade-menu.msg.no-item-selected")));
                    yield ClickResult.clickResultFail();
                }

                ElementsRarity rarity = this.selectedItem.getUpgradedRarity(this.actualItem, UpgradeType.UPGRADE_MENU);
                assert rarity != null; // we check that before starting
                // A negative item cost falls back to COSTS for the target rarity; for example, a
                // RARE target whose item cost is -1 charges 10,000.
                int cost = this.selectedItem.getUpgradeCost(rarity);
                if (cost < 0) {
                    cost = COSTS.get(rarity);
                }
                // When spentLevel reports failure, the shortfall shown is cost minus the current
                // level, e.g. a cost of 10,000 at level 300 reports 9,700.
                if (!this.manager.getPlayerWorld().spentLevel(this.player, cost)) {
                    this.player.sendMessage(this.manager.getPrefix()
                            .append(Component.translatable("elements.menu.upgrade-menu.msg.no-money",
                                    Component.text(cost - this.player.getLevel()))));
                    yield ClickResult.clickResultFail();
                }

                // we can use this as the old enchantments are not stored on the new item
                // by default
                Map<Enchantment, Integer> prevEnchantments = this.actualItem.getEnchantments();

                // replace item
                this.actualItem = this.selectedItem.getItem(rarity);

                // apply enchantment diff (if any existed before)
                for (Map.Entry<Enchantment, Integer> enchant : prevEnchantments.entrySet()) {
                    // Each old enchantment is carried over only where the new item's level is
                    // lower, e.g. an old Sharpness 5 over a new Sharpness 3 becomes 5 while a new
                    // 6 stays; addUnsafeEnchantment allows levels above the vanilla maximum.
                    if (this.actualItem.getEnchantmentLevel(enchant.getKey()) < enchant.getValue()) {
                        this.actualItem.addUnsafeEnchantment(enchant.getKey(), enchant.getValue());
                    }
                }

                // Marks the item as output, so updatePlayerItems moves it to slot 14 and slots 12
                // and 13 refuse further use until it is taken.
                this.upgraded = true;

                this.updatePlayerItems();
                // Rebuilds the slot 4 price list from the player's current inventory.
                this.updateInfo();

                this.player.playSound(UPGRADE_SOUND, this.player);

                yield ClickResult.clickResult();
            }
            // Taking the output clears all three fields, including upgraded, so a new item can be
            // placed.
            case 14 -> { // return output
                if (this.selectedItem == null || !this.upgraded) {
                    yield ClickResult.clickResult();
                }

                boolean success = this.player.getInventory()
                        .addItem(this.actualItem).isEmpty();
                if (!success) { // There was not enough space in the player's inventory!
                    this.player.sendMessage(this.manager.getPrefix()
                            .append(Component.translatable("elements.menu.upgrade-menu.msg.no-space")));
                    yield ClickResult.clickResultFail();
                }

                // cleanup
                this.actualItem = null;
                this.selectedItem = null;
                this.upgraded = false;
                this.updatePlayerItems();

                yield ClickResult.clickResultSuccess();
            }
            default -> ClickResult.clickResult();
        };
    }

    @Override
    public ClickResult handleStorageClick(Inventory inventory, @Nullable ItemStack item, int slot) {
        // Clicks inside the menu itself, on empty slots or on stacks without meta fall through to
        // the default handling.
        if (item == null || !item.hasItemMeta() || inventory == this.inventory.get()) {
            return super.handleStorageClick(inventory, item, slot);
        }

        AbstractItem itemObj = this.manager.getItems().getItem(item);
        // Only items with a menu upgrade path from their current rarity can be placed; all others
        // also get the default handling.
        if (itemObj == null || itemObj.getUpgradedRarity(item, UpgradeType.UPGRADE_MENU) == null) {
            return super.handleStorageClick(inventory, item, slot);
        }

        // The menu holds one item at a time, so another is refused while an input is held or an
        // upgraded item waits in the output.
        if (this.selectedItem != null || this.upgraded) {
            return ClickResult.clickResultFail();
        }

        // Copies the clicked stack into the menu and empties the original by setting its amount to
        // zero, so the whole stack moves instead of being duplicated.
        ItemStack stack = item.clone();
        item.setAmount(0);

        // assign new item to the menu
        this.actualItem = stack;
        this.selectedItem = itemObj;
        this.upgraded = false;

        this.updatePlayerItems();
        return ClickResult.clickResultSuccess();
    }

    @Override
    public void handleClose(InventoryCloseEvent.Reason reason) {
        // Nothing held means nothing to return.
        if (this.actualItem == null) {
            return;
        }

        // give item back to the player
        ItemStack remainingItem = this.actualItem;
        // Fields are cleared before the stack is handed back; if addItem reports leftovers,
        // remainingItem is dropped at the player's location.
        this.actualItem = null;
        this.selectedItem = null;
        this.upgraded = false;

        boolean success = this.player.getInventory()
                .addItem(remainingItem).isEmpty();
        if (!success) { // drop item
            this.player.getWorld().dropItem(this.player.getLocation(), remainingItem);
        }
    }

    /**
     * One price line for slot 4: the display name of the item at the target rarity and its cost.
     */
    private record CostInfo(Component name, int cost) {
    }

    static {
        // EnumMap iterates in enum declaration order, which fixes the order of the base price
        // lines on the slot 4 sign.
        Map<ElementsRarity, Integer> costs = new EnumMap<>(ElementsRarity.class);
        costs.put(ElementsRarity.RARE, 10_000);
        costs.put(ElementsRarity.EPIC, 50_000);
        costs.put(ElementsRarity.LEGENDARY, 250_000);
        costs.put(ElementsRarity.MYTHIC, 750_000);
        COSTS = Collections.unmodifiableMap(costs);
    }
}
