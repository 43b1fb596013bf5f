/*
 * Builds a chest menu that sells a dimension's goods for experience levels and carries out
 * purchases. Subclasses supply the offers through getEntries. The constructor reads them once to
 * lay out the slots, and handleClick reads them again on every click to find the entry under the
 * clicked slot, so both reads must yield the same slots and prices for the same state. Prices are
 * raised when the viewer's selected dimension is not the shop's dimension, then lowered by a
 * per-player, per-item discount. A purchase charges levels, hands over the item, counts the
 * purchase in the player's persistent data and may roll a unique bonus item.
 */
package dev.evvivio.elements.menu.shop;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.items.AbstractUniqueItem;
import dev.evvivio.elements.menu.AbstractMenu;
import dev.evvivio.elements.menu.MainMenu;
import dev.evvivio.elements.menu.MenuType;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;
import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.key.Key;
import net.kyori.adventure.sound.Sound;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.util.NumberConversions;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractShop extends AbstractMenu {

    /**
     * Shared by all shops and played only to the buyer after a completed purchase. The multiplier
     * that follows is read from a JVM system property and falls back to 3 when the property is
     * unset or is not an integer.
     */
    private static final Sound BUY_SOUND = Sound.sound()
            .type(Key.key("block.note_block.pling"))
            .volume(0.42F).pitch(2F)
            .build();
    // only use this if dimension isn't the current player dimension
    private static final int EXTERNAL_DIMENSION_MULTIPLIER = Integer.getInteger(
            "elements.external-dimension-shop-multiplier", 3);

    /**
     * Compared by identity with the viewer's selected dimension to decide whether the multiplier
     * applies. Its id also forms the title key and the purchase counter keys.
     */
    protected final AbstractDimension dimension;

    /**
     * The field must be assigned before updateInventory runs, because pricing reads it. getEntries
     * is invoked from here, before any subclass constructor body runs, so subclass implementations
     * can rely only on static state and inherited fields.
     */
    public AbstractShop(ElementsManager manager, Player player, AbstractDimension dimension) {
        super(MenuType.SHOP_MENU, manager, player, Component.translatable("elements.menu.shop." + dimension.getId()));
        this.dimension = dimension;

        this.updateInventory();
    }

    /**
     * Called on opening and on every click, so it may build a fresh collection each time. Entries
     * are matched by slot, and an entry with a quantity of zero or less is shown but skipped when
     * clicked.
     */
    protected abstract Collection<ShopEntry> getEntries();

    private void updateInventory() {
        this.updateControls();
        this.updateEntries();
    }

    /**
     * Every slot is first reset to the filler pane, which clears anything left from earlier
     * content, and the back button goes into slot 26. Entries are written afterwards and replace
     * fillers in their own slots.
     */
    private void updateControls() {
        // fill with glass panes
        ItemStack fillerItem = this.createItem(Material.GRAY_STAINED_GLASS_PANE, meta -> {
            meta.displayName(Component.space());
        });

        ItemStack[] fillerItems = new ItemStack[this.inventory.get().getSize()];
        Arrays.fill(fillerItems, fillerItem);

        this.inventory.get().setContents(fillerItems);
        this.inventory.get().setItem(26, this.createItem(Material.HOPPER, meta -> {
            meta.displayName(Component.translatable("elements.menu.back"));
        }));
    }

    /**
     * Shows each entry at the price the buyer would actually pay. Example: cost 200 viewed from
     * another dimension with the default multiplier becomes 600, and a 0.25 discount gives
     * ceil(600 × 0.75) = 450. Rounding up means any fractional price costs one more level, so 5 ×
     * 0.9 = 4.5 becomes 5.
     */
    private void updateEntries() {
        for (ShopEntry entry : this.getEntries()) {
            int cost = entry.cost();

            if (this.manager.getPlayerWorld().getSelectedDimension(this.player) != this.dimension) {
                cost *= EXTERNAL_DIMENSION_MULTIPLIER;
            }

            // The discount is a fraction taken from the player world for this player and for the
            // item the buyer would receive.
            float discount = this.manager.getPlayerWorld().calcShopDiscount(this.player, entry.playerItem());
            cost = NumberConversions.ceil(cost * (1 - discount));

            this.inventory.get().setItem(entry.slot(), entry.displayItem(cost));
        }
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

        for (ShopEntry entry : this.getEntries()) {
            if (entry.slot() != slot) {
                continue;
            }

            if (entry.quantity() <= 0) {
                continue;
            }

            // This pricing repeats updateEntries step for step, so the charged price matches the
            // label; keep the two in step when changing either.
            int cost = entry.cost();

            if (this.manager.getPlayerWorld().getSelectedDimension(this.player) != this.dimension) {
                cost *= EXTERNAL_DIMENSION_MULTIPLIER;
            }

            float discount = this.manager.getPlayerWorld().calcShopDiscount(this.player, entry.playerItem());
            cost = NumberConversions.ceil(cost * (1 - discount));

            // The message carries the shortfall: a price of 450 with 300 levels reports 150.
            if (this.player.getLevel() < cost) {
                this.player.sendMessage(this.manager.getPrefix().append(Component.translatable(
                        "elements.menu.shop.msg.no-money", Component.text(cost - this.player.getLevel()))));
                return ClickResult.clickResultFail();
            }

            // try to add item to player inventory
            ItemStack finalItem = entry.playerItem().asQuantity(entry.quantity());
            // addItem returns the stacks that did not fit, so an empty result means the whole
            // quantity was placed.
            boolean success = this.player.getInventory().addItem(finalItem).isEmpty();

            if (!success) {
                this.player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.menu.shop.msg.no-space")));
                return ClickResult.clickResultFail();
            }

            // Levels are taken only after the item was given, so a buyer whose inventory is full
            // is not charged.
            this.manager.getPlayerWorld().spentLevel(this.player, cost, true);

            // increment item counter
            NamespacedKey shopKey = new NamespacedKey(this.manager.getPlugin(), "shop/" + this.dimension.getId() + "/" + slot);
            PersistentDataContainer data = this.player.getPersistentDataContainer();
            data.set(shopKey, PersistentDataType.INTEGER, data.getOrDefault(shopKey, PersistentDataType.INTEGER, 0) + 1);

            // nextFloat returns values in [0, 1), so a chance of 0.002 succeeds about once in 500
            // purchases. The unique item is handed out only if it is not already obtained, and
            // onObtain runs only when the item fit completely.
            if (entry.discountDropChance() > 0 && entry.discountItem() != null
                    && ThreadLocalRandom.current().nextFloat() <= entry.discountDropChance()) {
                // add item to player inventory
                if (!entry.discountItem().isAlreadyObtained()) {
                    success = this.player.getInventory().addItem(entry.discountItem().getItem()).isEmpty();

                    if (success) {
                        entry.discountItem().onObtain(this.player);
                    }
                }
            }

            this.player.playSound(BUY_SOUND, this.player);
            return ClickResult.clickResult();
        }
        return ClickResult.clickResult();
    }

    /**
     * displayItem is what the menu shows and playerItem is what the buyer receives, in stacks of
     * quantity. cost is the base level price before the multiplier and discount are applied.
     */
    protected record ShopEntry(ItemStack displayItem, int quantity, int cost, int slot, ItemStack playerItem,
                               @Nullable AbstractUniqueItem discountItem, float discountDropChance) {

        /**
         * The shorter constructors fill in defaults: the buyer receives the display stack itself,
         * there is no bonus item, and the chance is zero, which the drop check treats as never
         * dropping.
         */
        ShopEntry(ItemStack displayItem, int quantity, int cost, int slot, @Nullable AbstractUniqueItem discountItem,
                  float discountDropChance) {
            this(displayItem, quantity, cost, slot, displayItem, discountItem, discountDropChance);
        }

        ShopEntry(ItemStack displayItem, int quantity, int cost, int slot, ItemStack playerItem) {
            this(displayItem, quantity, cost, slot, playerItem, null, 0F);
        }

        ShopEntry(ItemStack displayItem, int quantity, int cost, int slot) {
            this(displayItem, quantity, cost, slot, displayItem);
        }

        public ItemStack displayItem() {
            return this.displayItem(this.cost());
        }

        /**
         * With a quantity of zero or less, the stored stack is returned unchanged. Otherwise a
         * clone is relabelled with quantity, name and price, so the stored stack, which may also
         * be the one given to buyers, never carries the price label. When the item has no display
         * name, its translatable name is used instead.
         */
        public ItemStack displayItem(int cost) {
            if (this.quantity <= 0) {
                return this.displayItem;
            }

            ItemStack displayItem = this.displayItem.clone();
            displayItem.editMeta(meta -> {
                Component name = Objects.requireNonNullElseGet(
                        meta.displayName(),
                        () -> Component.translatable(displayItem));

                meta.displayName(Component.translatable("elements.menu.shop.item-format",
                        Component.text(this.quantity), name, Component.text(cost))
                        .color(NamedTextColor.YELLOW).decoration(TextDecoration.ITALIC, false));
            });
            return displayItem;
        }
    }
}
