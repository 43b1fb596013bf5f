// Stand-in for net.minecraft.world.level.entity.EntityTypeTest, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.entity;

// Narrows a B to a T, or gives null.
public interface EntityTypeTest<B, T extends B> {
    T tryCast(B value);

    static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> type) {
        return value -> type.isInstance(value) ? type.cast(value) : null;
    }
}
