// Stand-in for org.bukkit.craftbukkit.util.CraftNamespacedKey, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.util;

import net.minecraft.resources.ResourceLocation;
import org.bukkit.NamespacedKey;

public final class CraftNamespacedKey {
    private CraftNamespacedKey() {
    }

    public static ResourceLocation toMinecraft(NamespacedKey key) {
        return ResourceLocation.fromNamespaceAndPath(key.getNamespace(), key.getKey());
    }

    public static NamespacedKey fromMinecraft(ResourceLocation location) {
        return new NamespacedKey(location.getNamespace(), location.getPath());
    }
}
