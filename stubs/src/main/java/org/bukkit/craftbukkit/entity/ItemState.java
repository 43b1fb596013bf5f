// Part of the stand-in server: a dropped item's state: its stack (the one it shows, changed in place) and pickup delay.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import net.minecraft.world.entity.item.ItemEntity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class ItemState extends EntityState {
    private ItemStack stack;
    // Ticks until it can be picked up; 32767 is never.
    private int pickupDelay = 10;

    ItemState(net.minecraft.world.entity.Entity handle, EntityType type, UUID id) {
        super(handle, type, id);
        this.props.put("canPlayerPickup", true);
    }

    @Override
    public ItemEntity getHandle() { return (ItemEntity) this.handle; }

    public ItemStack getItemStack() { return this.stack; }

    public void setItemStack(ItemStack stack) { this.stack = stack == null ? null : stack.clone(); }

    public int getPickupDelay() { return this.pickupDelay; }

    public void setPickupDelay(int delay) { this.pickupDelay = delay; }

    // An item whose stack was used up is gone.
    @Override
    public void tick() {
        // Items never despawn by age here, unlike vanilla, which discards them after 6000 ticks.
        super.tick();
        if (this.pickupDelay > 0 && this.pickupDelay < 32767) {
            this.pickupDelay--;
        }
        if (this.stack == null || this.stack.isEmpty()) {
            this.remove();
        }
    }
}
