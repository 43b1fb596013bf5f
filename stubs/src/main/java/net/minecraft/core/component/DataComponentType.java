// Stand-in for net.minecraft.core.component.DataComponentType, from the Minecraft server: only what Elements calls.
package net.minecraft.core.component;

// The kind of one item data component, whose value is a T.
public record DataComponentType<T>(String name) {
}
