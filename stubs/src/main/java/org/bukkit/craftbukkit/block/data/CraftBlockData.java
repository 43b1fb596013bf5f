// Stand-in for org.bukkit.craftbukkit.block.data.CraftBlockData, from CraftBukkit: block data as a Proxy over a property map.
package org.bukkit.craftbukkit.block.data;

import java.util.Locale;
import java.util.TreeMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.Material;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

// Each value is a java.lang.reflect.Proxy (see BlockDataHandler) implementing this and the block-data interfaces that fit
// its material. Only the properties set (or parsed) are stored; unknown ones are kept as strings.
public interface CraftBlockData extends org.bukkit.block.data.BlockData {
    // The server block state with the same block and properties.
    BlockState getState();

    Material getMaterial();

    // "minecraft:oak_log[axis=y]", "oak_log" or "oak_log[]".
    static CraftBlockData parse(String data) {
        String text = data.trim();
        int open = text.indexOf('[');
        ResourceLocation id = ResourceLocation.tryParse(open < 0 ? text : text.substring(0, open));
        TreeMap<String, String> properties = new TreeMap<>();
        try {
            if (id == null || !id.getNamespace().equals("minecraft") || open >= 0 && !text.endsWith("]")) {
                throw new IllegalArgumentException();
            }
            Material material = Material.valueOf(id.getPath().toUpperCase(Locale.ROOT));
            if (!material.isBlock()) {
                throw new IllegalArgumentException();
            }
            if (open >= 0 && text.length() > open + 2) {
                for (String property : text.substring(open + 1, text.length() - 1).split(",")) {
                    String[] pair = property.split("=", -1);
                    if (pair.length != 2 || pair[0].isBlank() || pair[1].isBlank()) {
                        throw new IllegalArgumentException();
                    }
                    // Property names and values are stored as given, without checking them against
                    // the block; CraftBukkit's parser rejects a property the block does not have,
                    // with the same "Could not parse data" error.
                    properties.put(pair[0].trim(), pair[1].trim());
                }
            }
            return BlockDataHandler.create(material, properties);
        } catch (IllegalArgumentException exception) {
            throw new IllegalArgumentException("Could not parse data: " + data);
        }
    }

    static CraftBlockData of(Material material) {
        return BlockDataHandler.create(material, new TreeMap<>());
    }

    static CraftBlockData fromState(BlockState state) {
        return BlockDataHandler.create(CraftMagicNumbers.getMaterial(state.getBlock()), new TreeMap<>(state.getValues()));
    }
}
