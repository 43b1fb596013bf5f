// Stand-in for net.minecraft.core.HolderSet, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

// A set of registry entries, such as the members of a tag.
public interface HolderSet<T> {
    /**
     * Takes the value itself here, where the game's HolderSet takes a Holder.
     */
    boolean contains(T value);
}
