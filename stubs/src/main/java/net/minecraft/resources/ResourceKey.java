// Stand-in for net.minecraft.resources.ResourceKey, from the Minecraft server: only what Elements calls.
package net.minecraft.resources;

// The id of an entry (location) in the registry named by registry, typed by the entry.
public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
}
