// Stand-in for CraftBukkit's block data classes: the invocation handler behind every CraftBlockData proxy.
package org.bukkit.craftbukkit.block.data;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeMap;
import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Orientable;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.block.data.type.Cocoa;
import org.bukkit.block.data.type.Leaves;
import org.bukkit.block.data.type.Light;
import org.bukkit.block.structure.StructureRotation;
import org.bukkit.craftbukkit.block.CraftBlockStates;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;

// A material and its set properties (name -> value as written in "[facing=north]"). Getters of the typed interfaces read
// a property (its vanilla default when unset), setters write it.
final class BlockDataHandler implements InvocationHandler {
    private static final Map<String, Integer> MAX_AGE = Map.ofEntries(Map.entry("WHEAT", 7), Map.entry("CARROTS", 7),
            Map.entry("POTATOES", 7), Map.entry("PUMPKIN_STEM", 7), Map.entry("BEETROOTS", 3), Map.entry("NETHER_WART", 3),
            Map.entry("COCOA", 2), Map.entry("KELP", 25), Map.entry("BAMBOO", 1), Map.entry("MANGROVE_PROPAGULE", 4),
            Map.entry("PITCHER_CROP", 4), Map.entry("TORCHFLOWER_CROP", 1));
    private static final Map<String, String> DEFAULTS = Map.of("age", "0", "facing", "north", "axis", "y",
            "waterlogged", "false", "persistent", "false", "distance", "7", "level", "15");
    private static final List<String> HORIZONTAL = List.of("north", "east", "south", "west");
    private static final Map<Material, Class<?>[]> INTERFACES = new EnumMap<>(Material.class);

    private final Material material;
    private final TreeMap<String, String> properties;

    private BlockDataHandler(Material material, TreeMap<String, String> properties) {
        this.material = material;
        this.properties = properties;
    }

    static CraftBlockData create(Material material, TreeMap<String, String> properties) {
        Class<?>[] interfaces;
        synchronized (INTERFACES) {
            interfaces = INTERFACES.computeIfAbsent(material, BlockDataHandler::interfaces);
        }
        return (CraftBlockData) Proxy.newProxyInstance(CraftBlockData.class.getClassLoader(), interfaces,
                new BlockDataHandler(material, properties));
    }

    private static boolean endsWith(String name, String... endings) {
        for (String ending : endings) {
            if (name.endsWith(ending)) return true;
        }
        return false;
    }

    // Name rules for the block-data interfaces a material's data has.
    private static Class<?>[] interfaces(Material material) {
        String n = material.name();
        List<Class<?>> list = new ArrayList<>(List.of(CraftBlockData.class));
        if (n.equals("COCOA")) {
            list.add(Cocoa.class);
        } else {
            if (MAX_AGE.containsKey(n)) list.add(Ageable.class);
            if (endsWith(n, "_STAIRS", "_TRAPDOOR", "_GLAZED_TERRACOTTA", "CHEST", "SHULKER_BOX", "_AMETHYST_BUD", "AMETHYST_CLUSTER",
                    "_HOOK", "ANVIL", "BELL", "CARVED_PUMPKIN", "HOPPER", "LECTERN", "SCULK_SENSOR") && !n.equals("SCULK_SENSOR")) {
                list.add(Directional.class);
            }
        }
        if (endsWith(n, "_LOG", "_WOOD", "BAMBOO_BLOCK", "BASALT", "DEEPSLATE", "HAY_BLOCK", "MUDDY_MANGROVE_ROOTS", "NETHER_PORTAL")
                && !n.equals("COBBLED_DEEPSLATE") && !n.equals("REINFORCED_DEEPSLATE")) {
            list.add(Orientable.class);
        }
        if (n.endsWith("_LEAVES")) {
            list.add(Leaves.class);
        } else if (n.equals("LIGHT")) {
            list.add(Light.class);
        } else if (endsWith(n, "_STAIRS", "_SLAB", "_FENCE", "_WALL", "_PANE", "_SIGN", "_TRAPDOOR", "CHEST", "CANDLE", "_CORAL",
                "COPPER_GRATE", "_AMETHYST_BUD", "AMETHYST_CLUSTER", "_PROPAGULE", "POINTED_DRIPSTONE", "SCULK_SENSOR", "SCULK_SHRIEKER")) {
            list.add(Waterlogged.class);
        }
        return list.toArray(Class<?>[]::new);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        switch (name) {
            case "equals":
                return args[0] instanceof CraftBlockData other && Proxy.isProxyClass(other.getClass())
                        && Proxy.getInvocationHandler(other) instanceof BlockDataHandler handler
                        && handler.material == this.material && handler.properties.equals(this.properties);
            case "hashCode":
                return this.material.hashCode() * 31 + this.properties.hashCode();
            case "toString":
                return "CraftBlockData{" + this.asString(proxy, false) + "}";
            case "getAsString":
                return this.asString(proxy, (Boolean) args[0]);
            case "getMaterial":
                return this.material;
            case "getState":
                return CraftMagicNumbers.getBlock(this.material).stateOf(this.properties);
            case "clone":
                return create(this.material, new TreeMap<>(this.properties));
            case "createBlockState":
                return CraftBlockStates.unplaced((CraftBlockData) proxy);
            case "getMaximumAge":
                return MAX_AGE.get(this.material.name());
            case "getMinimumDistance":
                return 1;
            case "rotate":
                this.rotate(proxy, (StructureRotation) args[0]);
                return null;
            default:
                break;
        }
        String property = name.replaceFirst("^(get|is|set)", "");
        property = property.substring(0, 1).toLowerCase(Locale.ROOT) + property.substring(1);
        if (name.startsWith("set")) {
            this.properties.put(property, args[0] instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : String.valueOf(args[0]));
            return null;
        }
        String value = this.value(property);
        Class<?> type = method.getReturnType();
        if (type == int.class) return Integer.parseInt(value);
        if (type == boolean.class) return Boolean.parseBoolean(value);
        return type.isEnum() ? enumValue(type, value) : value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> type, String value) {
        return Enum.valueOf((Class) type, value.toUpperCase(Locale.ROOT));
    }

    private String value(String property) {
        return this.properties.getOrDefault(property, DEFAULTS.get(property));
    }

    // "minecraft:id[a=b,...]"; all = also the unset properties of the typed interfaces, at their defaults.
    private String asString(Object proxy, boolean hideUnspecified) {
        TreeMap<String, String> shown = new TreeMap<>(this.properties);
        // The game's full form lists every property the block has; here only unset properties with
        // an entry in DEFAULTS are added, so a slab's type, for one, appears only once it has been
        // set.
        if (!hideUnspecified) {
            for (Class<?> type : proxy.getClass().getInterfaces()) {
                for (Method method : type.getMethods()) {
                    String property = method.getName().startsWith("set") ? method.getName().substring(3).toLowerCase(Locale.ROOT) : null;
                    if (property != null && DEFAULTS.containsKey(property)) shown.putIfAbsent(property, DEFAULTS.get(property));
                }
            }
        }
        StringJoiner joiner = new StringJoiner(",", "[", "]").setEmptyValue("");
        shown.forEach((key, value) -> joiner.add(key + "=" + value));
        return this.material.getKey().asString() + joiner;
    }

    // Turns the horizontal facing, swaps the x and z axis on quarter turns and turns a 16-step "rotation".
    private void rotate(Object proxy, StructureRotation rotation) {
        // Only facing, axis and rotation turn here; the game's rotate also turns other direction
        // properties, such as a fence's north, east, south and west sides, which this stub leaves
        // as they are.
        int turns = switch (rotation) {
            case CLOCKWISE_90 -> 1;
            case CLOCKWISE_180 -> 2;
            case COUNTERCLOCKWISE_90 -> 3;
            case NONE -> 0;
        };
        String facing = proxy instanceof Directional ? this.value("facing") : this.properties.get("facing");
        if (facing != null && HORIZONTAL.contains(facing)) {
            this.properties.put("facing", HORIZONTAL.get((HORIZONTAL.indexOf(facing) + turns) % 4));
        }
        String axis = proxy instanceof Orientable ? this.value("axis") : this.properties.get("axis");
        if (axis != null && turns % 2 == 1 && !axis.equals("y")) {
            this.properties.put("axis", axis.equals("x") ? "z" : "x");
        }
        if (this.properties.containsKey("rotation")) {
            this.properties.put("rotation", String.valueOf((Integer.parseInt(this.properties.get("rotation")) + 4 * turns) % 16));
        }
    }
}
