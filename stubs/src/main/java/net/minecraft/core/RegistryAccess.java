// Stand-in for net.minecraft.core.RegistryAccess, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

// The registries that ids in loaded data are resolved in.
public interface RegistryAccess {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<E>> key);
}
