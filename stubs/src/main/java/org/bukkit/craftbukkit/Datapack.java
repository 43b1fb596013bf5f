// Part of the stand-in server: the datapack the plug-in ships under datapack/, read once at start.
package org.bukkit.craftbukkit;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.inventory.ItemStack;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.spongepowered.configurate.ConfigurateException;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

// data/<ns>/dimension/<path>.json: a world; data/<ns>/loot_table: plain item lists (an entry may carry
// custom_data); data/<ns>/tags/block: block tags (bound in the block registry); data/<ns>/damage_type and
// data/<ns>/worldgen/biome: the registered keys; level_type: the level type string. Files are JSON, read
// with the YAML loader.
public final class Datapack {
    public record Dimension(NamespacedKey key, int minY, int height, int logicalHeight) {}

    public final String levelType;
    public final Map<NamespacedKey, Dimension> dimensions = new TreeMap<>(Datapack::compare);
    public final Map<NamespacedKey, LootTable> lootTables = new TreeMap<>(Datapack::compare);
    public final Set<NamespacedKey> damageTypes = new HashSet<>();
    public final Set<NamespacedKey> biomes = new HashSet<>();

    private record Loot(NamespacedKey key, List<ResourceLocation> items, List<Integer> counts, List<Tag> data) implements LootTable {
        @Override
        public NamespacedKey getKey() { return key; }

        @Override
        public Collection<ItemStack> populateLoot(Random random, LootContext context) {
            List<ItemStack> stacks = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(BuiltInRegistries.ITEM.get(items.get(i)), counts.get(i));
                if (data.get(i) instanceof CompoundTag tag) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                stacks.add(CraftItemStack.asCraftMirror(stack));
            }
            return stacks;
        }
    }

    public Datapack(Path root) throws IOException {
        levelType = Files.readString(root.resolve("level_type")).strip();
        Path data = root.resolve("data");
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path ns : namespaces.toList()) {
                String namespace = ns.getFileName().toString().replace("/", "");
                read(ns, "dimension", namespace, (key, node) -> dimensions.put(key, new Dimension(key,
                        node.node("min_y").getInt(), node.node("height").getInt(), node.node("logical_height").getInt())));
                read(ns, "loot_table", namespace, (key, node) -> {
                    List<ResourceLocation> items = new ArrayList<>();
                    List<Integer> counts = new ArrayList<>();
                    List<Tag> tags = new ArrayList<>();
                    for (ConfigurationNode entry : node.node("items").childrenList()) {
                        items.add(id(entry.node("item").getString()));
                        counts.add(entry.node("count").getInt(1));
                        tags.add(tag(entry.node("custom_data")));
                    }
                    lootTables.put(key, new Loot(key, items, counts, tags));
                });
                read(ns, "tags/block", namespace, (key, node) -> {
                    List<Block> blocks = new ArrayList<>();
                    for (ConfigurationNode value : node.node("values").childrenList()) blocks.add(BuiltInRegistries.BLOCK.get(id(value.getString())));
                    BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, id(key.asString())), blocks);
                });
                read(ns, "damage_type", namespace, (key, node) -> damageTypes.add(key));
                read(ns, "worldgen/biome", namespace, (key, node) -> biomes.add(key));
            }
        }
    }

    private interface Entry {
        void accept(NamespacedKey key, ConfigurationNode node) throws ConfigurateException;
    }

    private static void read(Path ns, String kind, String namespace, Entry entry) throws IOException {
        Path dir = ns.resolve(kind);
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                String path = dir.relativize(file).toString().replace('\\', '/');
                NamespacedKey key = new NamespacedKey(namespace, path.substring(0, path.length() - ".json".length()));
                try {
                    entry.accept(key, YamlConfigurationLoader.builder().path(file).build().load());
                } catch (ConfigurateException | RuntimeException e) {
                    throw new IOException("Bad datapack file " + file, e);
                }
            }
        }
    }

    // An entry's "custom_data": objects become compounds, other values ints (null when absent).
    private static Tag tag(ConfigurationNode node) {
        if (node.virtual()) return null;
        if (!node.isMap()) return IntTag.valueOf(node.getInt());
        CompoundTag tag = new CompoundTag();
        node.childrenMap().forEach((name, child) -> tag.put(name.toString(), tag(child)));
        return tag;
    }

    // "stone" or "minecraft:stone"; tag references ("#...") are not read by the stand-in.
    private static ResourceLocation id(String id) {
        ResourceLocation location = id == null || id.startsWith("#") ? null : ResourceLocation.tryParse(id.toLowerCase(Locale.ROOT));
        if (location == null) throw new IllegalArgumentException("Not a plain id: " + id);
        return location;
    }

    // The overworld first, then by key.
    private static int compare(NamespacedKey a, NamespacedKey b) {
        boolean aMain = a.asString().equals("minecraft:overworld"), bMain = b.asString().equals("minecraft:overworld");
        return aMain != bMain ? (aMain ? -1 : 1) : a.asString().compareTo(b.asString());
    }
}
