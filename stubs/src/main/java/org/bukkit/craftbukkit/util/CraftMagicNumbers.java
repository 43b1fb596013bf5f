// Stand-in for org.bukkit.craftbukkit.util.CraftMagicNumbers, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.util;

import java.util.Locale;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import org.bukkit.Material;

// A Material is the block and the item of the same id.
public final class CraftMagicNumbers {
    private CraftMagicNumbers() {
    }

    public static Item getItem(Material material) {
        return BuiltInRegistries.ITEM.get(CraftNamespacedKey.toMinecraft(material.getKey()));
    }

    public static Block getBlock(Material material) {
        return BuiltInRegistries.BLOCK.get(CraftNamespacedKey.toMinecraft(material.getKey()));
    }

    public static Material getMaterial(Item item) {
        return material(BuiltInRegistries.ITEM.getKey(item));
    }

    public static Material getMaterial(Block block) {
        return material(BuiltInRegistries.BLOCK.getKey(block));
    }

    private static Material material(ResourceLocation id) {
        return Material.valueOf(id.getPath().toUpperCase(Locale.ROOT));
    }
}
