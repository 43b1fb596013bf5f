// Stand-in for org.bukkit.craftbukkit.CraftRegistry, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

// The server's registries are the built-in ones.
public final class CraftRegistry {
    private CraftRegistry() {
    }

    public static RegistryAccess getMinecraftRegistry() {
        return CraftRegistry::getMinecraftRegistry;
    }

    @SuppressWarnings("unchecked")
    public static <E> Registry<E> getMinecraftRegistry(ResourceKey<? extends Registry<E>> key) {
        // Only built-in registries are found here, so datapack ones such as damage types throw,
        // unlike the server's registry access.
        Registry<?> registry = BuiltInRegistries.REGISTRY.get(key.location());
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.location());
        }
        return (Registry<E>) registry;
    }
}
