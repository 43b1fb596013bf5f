// Stand-in for org.bukkit.inventory.EntityEquipment, from the Paper API: only what Elements calls.
package org.bukkit.inventory;

public interface EntityEquipment {
    ItemStack getItem(EquipmentSlot slot);

    void setItem(EquipmentSlot slot, ItemStack item);

    void setItem(EquipmentSlot slot, ItemStack item, boolean silent);

    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);

    ItemStack getItemInOffHand();

    ItemStack getHelmet();

    ItemStack[] getArmorContents();

    void setDropChance(EquipmentSlot slot, float chance);

    void clear();
}
