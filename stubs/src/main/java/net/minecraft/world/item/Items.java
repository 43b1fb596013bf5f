// Stand-in for net.minecraft.world.item.Items, from the Minecraft server: only what Elements calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = get("air");
    public static final Item SNIFFER_EGG = get("sniffer_egg");
    public static final Item SNOWBALL = get("snowball");

    private Items() {
    }

    private static Item get(String id) {
        return BuiltInRegistries.ITEM.get(ResourceLocation.withDefaultNamespace(id));
    }
}
