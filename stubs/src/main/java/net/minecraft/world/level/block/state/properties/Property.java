// Stand-in for net.minecraft.world.level.block.state.properties.Property, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.state.properties;

// A named block state property, such as a nether portal's "axis".
public record Property<T extends Comparable<T>>(String name) {
}
