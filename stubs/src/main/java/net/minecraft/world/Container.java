// Stand-in for net.minecraft.world.Container, from the Minecraft server: only what Elements calls.
package net.minecraft.world;

// Slots of a menu. The items themselves are kept by the Bukkit inventory of the menu's view.
public interface Container {
}
