// Part of the stand-in server: its own data and the datapack the plug-in ships under datapack/, read once at start.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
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
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Block;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.spongepowered.configurate.ConfigurateException;
import org.spongepowered.configurate.ConfigurationNode;
import org.spongepowered.configurate.yaml.YamlConfigurationLoader;

// data/<ns>/dimension/<path>.json: a world, with the min_y, height and logical_height of the dimension_type its "type"
// names (its generator isn't read: every world starts empty); worldgen/world_preset: the level type's dimensions;
// loot_tables: pools rolling their item entries (set_count, set_custom_data); tags/blocks: block tags (bound in the
// block registry); recipes: shaped crafting recipes; damage_type and worldgen/biome: the registered keys. Files are
// JSON, read with the YAML loader.
public final class Datapack {
    public record Dimension(NamespacedKey key, int minY, int height, int logicalHeight) {}

    public final String levelType;
    public final Map<NamespacedKey, Dimension> dimensions = new TreeMap<>(Datapack::compare);
    public final Map<NamespacedKey, LootTable> lootTables = new TreeMap<>(Datapack::compare);
    public final Set<NamespacedKey> damageTypes = new HashSet<>();
    public final Set<NamespacedKey> biomes = new HashSet<>();
    public final List<Recipe> recipes = new ArrayList<>();
    private final Map<NamespacedKey, ConfigurationNode> types = new HashMap<>();

    private record Entry(ResourceLocation item, int count, Tag data) {}

    private record Pool(int rolls, List<Entry> entries) {}

    // Each roll of a pool takes one of its entries (all weigh 1).
    private record Loot(NamespacedKey key, List<Pool> pools) implements LootTable {
        @Override
        public NamespacedKey getKey() { return key; }

        @Override
        public Collection<ItemStack> populateLoot(Random random, LootContext context) {
            List<ItemStack> stacks = new ArrayList<>();
            for (Pool pool : pools) {
                for (int i = 0; i < pool.rolls(); i++) {
                    // Every entry weighs the same, unlike vanilla loot tables, which honour each
                    // entry's weight and conditions; the context is never read, so luck and
                    // looting change nothing.
                    Entry entry = pool.entries().get(random.nextInt(pool.entries().size()));
                    net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(BuiltInRegistries.ITEM.get(entry.item()), entry.count());
                    if (entry.data() instanceof CompoundTag tag) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
                    stacks.add(CraftItemStack.asCraftMirror(stack));
                }
            }
            return stacks;
        }
    }

    // The data of each root (a folder holding data/), and the dimensions of the world preset that levelType names.
    public Datapack(String levelType, Path... roots) throws IOException {
        this.levelType = levelType;
        Map<NamespacedKey, ConfigurationNode> presets = new HashMap<>();
        List<Path> namespaces = new ArrayList<>();
        for (Path root : roots) {
            try (Stream<Path> list = Files.list(root.resolve("data"))) {
                namespaces.addAll(list.toList());
            }
        }
        for (Path ns : namespaces) {
            read(ns, "dimension_type", types::put);
            read(ns, "worldgen/world_preset", presets::put);
        }
        for (Path ns : namespaces) {
            read(ns, "dimension", this::dimension);
            read(ns, "loot_tables", (key, node) -> {
                List<Pool> pools = new ArrayList<>();
                for (ConfigurationNode pool : node.node("pools").childrenList()) {
                    List<Entry> entries = new ArrayList<>();
                    for (ConfigurationNode entry : pool.node("entries").childrenList()) {
                        int count = 1;
                        Tag data = null;
                        for (ConfigurationNode function : entry.node("functions").childrenList()) {
                            switch (function.node("function").getString("")) {
                                // The count is read only as a plain number; vanilla also takes
                                // number providers, such as a uniform range.
                                case "minecraft:set_count" -> count = function.node("count").getInt();
                                case "minecraft:set_custom_data" -> data = tag(function.node("tag"));
                                // Any other loot function stops the whole load with an error,
                                // where vanilla supports many more.
                                default -> throw new IllegalArgumentException("Unknown function " + function.node("function").getString());
                            }
                        }
                        entries.add(new Entry(id(entry.node("name").getString()), count, data));
                    }
                    // Rolls are likewise read only as a plain number, where vanilla also allows
                    // number providers.
                    pools.add(new Pool(pool.node("rolls").getInt(), entries));
                }
                lootTables.put(key, new Loot(key, pools));
            });
            read(ns, "tags/blocks", (key, node) -> {
                List<Block> blocks = new ArrayList<>();
                // Each value must be a plain id: vanilla also accepts "#" references to other tags
                // and objects holding an id and a "required" flag.
                for (ConfigurationNode value : node.node("values").childrenList()) blocks.add(BuiltInRegistries.BLOCK.get(id(value.getString())));
                BuiltInRegistries.BLOCK.bindTag(TagKey.create(Registries.BLOCK, id(key.asString())), blocks);
            });
            // Every file here becomes a shaped recipe because "type" is not read, unlike vanilla,
            // where it selects shapeless, smelting and other kinds.
            read(ns, "recipes", (key, node) -> {
                ConfigurationNode result = node.node("result");
                ShapedRecipe recipe = new ShapedRecipe(key, CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(
                        BuiltInRegistries.ITEM.get(id(result.node("id").getString())), result.node("count").getInt(1))));
                recipe.shape(node.node("pattern").getList(String.class).toArray(String[]::new));
                for (Map.Entry<Object, ? extends ConfigurationNode> ingredient : node.node("key").childrenMap().entrySet()) {
                    // Only an ingredient's single "item" is read; vanilla also lets an ingredient
                    // name a tag or a list of items.
                    recipe.setIngredient(ingredient.getKey().toString().charAt(0),
                            CraftMagicNumbers.getMaterial(BuiltInRegistries.ITEM.get(id(ingredient.getValue().node("item").getString()))));
                }
                recipes.add(recipe);
            });
            read(ns, "damage_type", (key, node) -> damageTypes.add(key));
            read(ns, "worldgen/biome", (key, node) -> biomes.add(key));
        }
        ConfigurationNode preset = presets.get(NamespacedKey.fromString(levelType));
        if (preset != null) {
            for (Map.Entry<Object, ? extends ConfigurationNode> stem : preset.node("dimensions").childrenMap().entrySet()) {
                dimension(NamespacedKey.fromString(stem.getKey().toString()), stem.getValue());
            }
        }
    }

    private void dimension(NamespacedKey key, ConfigurationNode node) {
        ConfigurationNode type = types.get(NamespacedKey.fromString(node.node("type").getString("")));
        if (type == null) throw new IllegalArgumentException("No dimension type " + node.node("type").getString());
        dimensions.put(key, new Dimension(key, type.node("min_y").getInt(), type.node("height").getInt(), type.node("logical_height").getInt()));
    }

    private interface Reader {
        void accept(NamespacedKey key, ConfigurationNode node) throws ConfigurateException;
    }

    private static void read(Path ns, String kind, Reader entry) throws IOException {
        String namespace = ns.getFileName().toString().replace("/", "");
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

    // The custom_data of an item that the server's /give takes, written with quoted keys (JSON): as set_custom_data's "tag".
    static Tag tag(String json) throws ConfigurateException {
        return tag(YamlConfigurationLoader.builder().source(() -> new BufferedReader(new StringReader(json))).build().load());
    }

    // set_custom_data's "tag": objects become compounds, strings strings, numbers bytes or ints as they fit.
    private static Tag tag(ConfigurationNode node) {
        if (node.raw() instanceof String text) return StringTag.valueOf(text);
        if (!node.isMap()) return (byte) node.getInt() == node.getInt() ? ByteTag.valueOf((byte) node.getInt()) : IntTag.valueOf(node.getInt());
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
