// Stand-in for org.bukkit.inventory.ItemStack, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;
import net.kyori.adventure.translation.Translatable;
import org.bukkit.Material;
import org.bukkit.craftbukkit.inventory.CraftItemType;
import org.bukkit.craftbukkit.inventory.CraftMetaItem;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * A plain stack holds its type, amount and meta here; CraftItemStack keeps them in its server stack and
 * overrides the accessors (type, amount, meta, clone, max stack size); everything else is built on those.
 */
public class ItemStack implements Cloneable, Translatable {
    private Material type;
    private int amount;
    private ItemMeta meta;

    protected ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public static ItemStack empty() {
        return new ItemStack(Material.AIR, 0);
    }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }

    // Whether the meta holds anything beyond the defaults.
    public boolean hasItemMeta() { return meta != null && !((CraftMetaItem) meta).isEmpty(); }

    // A copy: changes reach the stack only through setItemMeta. Null for air.
    public ItemMeta getItemMeta() { return meta != null ? ((CraftMetaItem) meta).clone() : CraftMetaItem.forMaterial(type); }

    public boolean setItemMeta(ItemMeta meta) {
        // Always returns true and skips Paper's check that the meta suits the item type, which
        // would otherwise return false.
        this.meta = meta == null ? null : ((CraftMetaItem) meta).clone();
        return true;
    }

    // The meta's max stack size when it sets one, else the item type's.
    public int getMaxStackSize() {
        ItemMeta meta = getItemMeta();
        Integer size = meta != null ? ((CraftMetaItem) meta).getMaxStackSize() : null;
        return size != null ? size : CraftItemType.maxStackSize(getType());
    }

    public boolean isEmpty() { return getType().isAir() || getAmount() <= 0; }

    public boolean editMeta(Consumer<? super ItemMeta> consumer) {
        ItemMeta meta = getItemMeta();
        if (meta == null) return false;
        consumer.accept(meta);
        return setItemMeta(meta);
    }

    public ItemStack asQuantity(int amount) {
        ItemStack copy = clone();
        copy.setAmount(amount);
        return copy;
    }

    public ItemStack asOne() { return asQuantity(1); }

    public ItemStack subtract() { return subtract(1); }

    public ItemStack subtract(int amount) {
        // Nothing stops the amount at zero: an amount of 1 minus 3 leaves -2, where Paper clamps
        // at 0; isEmpty still treats a negative amount as empty.
        setAmount(getAmount() - amount);
        return this;
    }

    public Map<Enchantment, Integer> getEnchantments() {
        return hasItemMeta() ? ((CraftMetaItem) getItemMeta()).getEnchants() : Map.of();
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        return hasItemMeta() ? getItemMeta().getEnchantLevel(enchantment) : 0;
    }

    // Any level, on any item.
    public void addUnsafeEnchantment(Enchantment enchantment, int level) {
        editMeta(meta -> meta.addEnchant(enchantment, level, true));
    }

    // Same type and meta; the amount is ignored.
    public boolean isSimilar(ItemStack other) {
        if (other == null) return false;
        if (other == this) return true;
        return getType() == other.getType() && hasItemMeta() == other.hasItemMeta()
                && (!hasItemMeta() || getItemMeta().equals(other.getItemMeta()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemStack s && getAmount() == s.getAmount() && isSimilar(s);
    }

    @Override
    public int hashCode() {
        return Objects.hash(getType(), getAmount(), hasItemMeta() ? getItemMeta() : null);
    }

    @Override
    public ItemStack clone() {
        try {
            ItemStack copy = (ItemStack) super.clone();
            if (meta != null) copy.meta = ((CraftMetaItem) meta).clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    // The item's name key, e.g. "item.minecraft.stick".
    @Override
    public String translationKey() { return getType().translationKey(); }
}
