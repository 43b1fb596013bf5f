// Stand-in for org.bukkit.craftbukkit.inventory.CraftItemStack, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.inventory;

import net.minecraft.world.item.Items;
import org.bukkit.Material;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** A Bukkit view of a server stack: type, amount and meta are read from and written to handle (null: empty). */
public class CraftItemStack extends ItemStack {
    public net.minecraft.world.item.ItemStack handle;

    private CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        super(null, 0);
        this.handle = handle;
    }

    // Changes to the mirror change the given stack; a null or empty stack gives an empty mirror.
    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original) {
        return new CraftItemStack(original == null || original.isEmpty() ? null : original);
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        if (original instanceof CraftItemStack craft) {
            return craft.handle == null ? new net.minecraft.world.item.ItemStack(Items.AIR, 0) : craft.handle.copy();
        }
        if (original == null || original.isEmpty()) return new net.minecraft.world.item.ItemStack(Items.AIR, 0);
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(original.getType()), original.getAmount());
        if (original.hasItemMeta()) ((CraftMetaItem) original.getItemMeta()).write(stack);
        return stack;
    }

    @Override
    public Material getType() { return handle == null ? Material.AIR : CraftMagicNumbers.getMaterial(handle.getItem()); }

    @Override
    public int getAmount() { return handle == null ? 0 : handle.getCount(); }

    // An amount of 0 empties the mirror.
    @Override
    public void setAmount(int amount) {
        if (handle == null) return;
        handle.setCount(amount);
        if (amount == 0) handle = null;
    }

    @Override
    public boolean hasItemMeta() { return handle != null && !getItemMeta().isEmpty(); }

    @Override
    public CraftMetaItem getItemMeta() {
        if (handle == null) return null;
        CraftMetaItem meta = CraftMetaItem.forMaterial(getType());
        if (meta != null) meta.read(handle);
        return meta;
    }

    // Replaces the stack's meta components with the meta's; null clears them. False for an empty stack.
    @Override
    public boolean setItemMeta(ItemMeta meta) {
        if (handle == null) return false;
        (meta != null ? (CraftMetaItem) meta : new CraftMetaItem()).write(handle);
        return true;
    }

    @Override
    public CraftItemStack clone() {
        CraftItemStack copy = (CraftItemStack) super.clone();
        copy.handle = handle == null ? null : handle.copy();
        return copy;
    }
}
