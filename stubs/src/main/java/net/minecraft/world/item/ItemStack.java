// Stand-in for net.minecraft.world.item.ItemStack, from the Minecraft server: only what Elements calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;

// An item, a count and the stack's data components (none by default).
public final class ItemStack {
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return this.item; }

    public int getCount() { return this.count; }

    public void setCount(int count) { this.count = count; }

    public boolean isEmpty() { return this.item == Items.AIR || this.count <= 0; }

    /**
     * A component this stack never set gives null here, while on the server a stack also reads its
     * item's default components, so get and has see those as well.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) this.components.get(type); }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T value = this.get(type);
        return value != null ? value : fallback;
    }

    public boolean has(DataComponentType<?> type) { return this.components.containsKey(type); }

    // Setting null removes the component. Returns the previous value.
    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<? super T> type, T value) {
        return (T) (value == null ? this.components.remove(type) : this.components.put(type, value));
    }

    public ItemStack copy() {
        ItemStack copy = new ItemStack(this.item, this.count);
        copy.components.putAll(this.components);
        return copy;
    }
}
