// Stand-in for net.minecraft.world.item.Item, from the Minecraft server: only what Elements calls.
package net.minecraft.world.item;

// An item kind; its id is its key in BuiltInRegistries.ITEM.
public class Item {
    public ItemStack getDefaultInstance() {
        return new ItemStack(this);
    }
}
