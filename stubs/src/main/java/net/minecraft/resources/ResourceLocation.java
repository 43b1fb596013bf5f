// Stand-in for net.minecraft.resources.ResourceLocation, from the Minecraft server: only what Elements calls.
package net.minecraft.resources;

import java.util.Objects;

// A namespaced id such as minecraft:stone.
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
        }
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    // "path" alone is in the minecraft namespace; null when invalid.
    public static ResourceLocation tryParse(String id) {
        // An id that starts with a colon gives null here, because the empty namespace fails the
        // check; the server's tryParse reads it as a path in the minecraft namespace.
        int colon = id.indexOf(':');
        try {
            return colon < 0 ? withDefaultNamespace(id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public String getNamespace() { return this.namespace; }

    public String getPath() { return this.path; }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location && this.namespace.equals(location.namespace) && this.path.equals(location.path);
    }

    @Override
    public int hashCode() { return Objects.hash(this.namespace, this.path); }

    @Override
    public String toString() { return this.namespace + ":" + this.path; }
}
