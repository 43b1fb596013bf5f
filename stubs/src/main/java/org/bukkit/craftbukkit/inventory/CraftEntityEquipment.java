// Stand-in for CraftBukkit's CraftEntityEquipment: hands and armour of a living entity, a player's in their inventory.
package org.bukkit.craftbukkit.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Equipment slots by index: 0 main hand, 1 off-hand, 2-5 boots, leggings, chestplate, helmet. A player's are
 * the held slot, the off-hand and the armour slots of their inventory; other entities keep their own. Items read
 * are mirrors (never null, empty when nothing is there), except that getArmorContents has null for empty slots.
 */
public class CraftEntityEquipment implements EntityEquipment {
    private static final int HELMET = 5;
    private final LivingEntity owner;
    private final net.minecraft.world.item.ItemStack[] own = new net.minecraft.world.item.ItemStack[6];
    // Vanilla's chance for a mob's equipment to drop on death.
    private final float[] dropChances = {0.085F, 0.085F, 0.085F, 0.085F, 0.085F, 0.085F};

    public CraftEntityEquipment(LivingEntity owner) {
        this.owner = owner;
    }

    private ItemStack get(int index) {
        if (owner instanceof HumanEntity human) {
            CraftInventoryPlayer inventory = (CraftInventoryPlayer) human.getInventory();
            return CraftItemStack.asCraftMirror(inventory.items[slot(inventory, index)]);
        }
        return CraftItemStack.asCraftMirror(own[index]);
    }

    private void set(int index, ItemStack item) {
        if (owner instanceof HumanEntity human) {
            CraftInventoryPlayer inventory = (CraftInventoryPlayer) human.getInventory();
            inventory.setItem(slot(inventory, index), item);
        } else {
            own[index] = item == null || item.isEmpty() ? null : CraftItemStack.asNMSCopy(item);
        }
    }

    private static int slot(CraftInventoryPlayer inventory, int index) {
        return index == 0 ? inventory.getHeldItemSlot() : index == 1 ? CraftInventoryPlayer.OFF_HAND : CraftInventoryPlayer.BOOTS + index - 2;
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) { return get(slot.ordinal()); }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) { set(slot.ordinal(), item); }

    /**
     * silent is ignored; the server skips the equip sound when it is true.
     */
    @Override
    public void setItem(EquipmentSlot slot, ItemStack item, boolean silent) { set(slot.ordinal(), item); }

    @Override
    public ItemStack getItemInMainHand() { return get(EquipmentSlot.HAND.ordinal()); }

    @Override
    public void setItemInMainHand(ItemStack item) { set(EquipmentSlot.HAND.ordinal(), item); }

    @Override
    public ItemStack getItemInOffHand() { return get(EquipmentSlot.OFF_HAND.ordinal()); }

    @Override
    public ItemStack getHelmet() { return get(HELMET); }

    // Boots, leggings, chestplate, helmet.
    @Override
    public ItemStack[] getArmorContents() {
        ItemStack[] armor = new ItemStack[4];
        for (int i = 0; i < 4; i++) {
            ItemStack item = get(i + 2);
            armor[i] = item.isEmpty() ? null : item;
        }
        return armor;
    }

    @Override
    public void setDropChance(EquipmentSlot slot, float chance) { dropChances[slot.ordinal()] = chance; }

    public float getDropChance(EquipmentSlot slot) { return dropChances[slot.ordinal()]; }

    @Override
    public void clear() {
        for (int i = 0; i < 6; i++) set(i, null);
    }
}
