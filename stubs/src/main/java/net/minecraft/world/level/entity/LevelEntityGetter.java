// Stand-in for net.minecraft.world.level.entity.LevelEntityGetter, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.entity;

// The entities of a world.
public interface LevelEntityGetter<T> {
    Iterable<T> getAll();
}
