// Stand-in for org.bukkit.craftbukkit.inventory.CraftMetaItem and its per-kind subclasses, from CraftBukkit (the Paper server's implementation classes).
package org.bukkit.craftbukkit.inventory;

import com.destroystokyo.paper.profile.PlayerProfile;
import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import net.kyori.adventure.text.Component;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.inventory.components.CraftToolComponent;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ArmorMeta;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.inventory.meta.EnchantmentStorageMeta;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.inventory.meta.Repairable;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.inventory.meta.components.ToolComponent;
import org.bukkit.inventory.meta.trim.ArmorTrim;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionType;

/**
 * An item's meta is a detached copy of a server stack's data components (read / write), plus its persistent
 * data, which the stack keeps in its custom data under "PublicBukkitValues". Component values are never
 * changed in place, only replaced, so stacks and metas may share them. The nested classes add the parts of
 * one kind of item each, picked by material in forMaterial.
 */
public class CraftMetaItem implements ItemMeta, Repairable, Cloneable {
    static final CraftPersistentDataTypeRegistry REGISTRY = new CraftPersistentDataTypeRegistry();
    private static final String BUKKIT_DATA = "PublicBukkitValues";
    // Every component a meta holds; the server's own food and tool, and the ones only this stand-in models.
    private static final List<DataComponentType<?>> TYPES = new ArrayList<>(List.of(DataComponents.FOOD, DataComponents.TOOL));
    static final DataComponentType<Component> CUSTOM_NAME = type("custom_name"), ITEM_NAME = type("item_name"),
            BOOK_TITLE = type("book_title"), BOOK_AUTHOR = type("book_author");
    static final DataComponentType<List<Component>> LORE = type("lore");
    static final DataComponentType<Map<Enchantment, Integer>> ENCHANTMENTS = type("enchantments"),
            STORED_ENCHANTMENTS = type("stored_enchantments");
    static final DataComponentType<Set<ItemFlag>> ITEM_FLAGS = type("item_flags");
    static final DataComponentType<Boolean> UNBREAKABLE = type("unbreakable"), GLINT = type("enchantment_glint_override");
    static final DataComponentType<Integer> MAX_STACK_SIZE = type("max_stack_size"), REPAIR_COST = type("repair_cost");
    static final DataComponentType<Multimap<Attribute, AttributeModifier>> ATTRIBUTE_MODIFIERS = type("attribute_modifiers");
    static final DataComponentType<PotionType> POTION_TYPE = type("potion_type");
    static final DataComponentType<List<PotionEffect>> POTION_EFFECTS = type("potion_effects");
    static final DataComponentType<Color> POTION_COLOR = type("potion_color");
    static final DataComponentType<PlayerProfile> PROFILE = type("profile");
    static final DataComponentType<ArmorTrim> TRIM = type("trim");
    static final DataComponentType<List<FireworkEffect>> FIREWORKS = type("fireworks");
    static final DataComponentType<BlockState> BLOCK_STATE = type("block_state");

    private Map<DataComponentType<?>, Object> components = new HashMap<>();
    private CraftPersistentDataContainer data = new CraftPersistentDataContainer(REGISTRY);

    private static <T> DataComponentType<T> type(String name) {
        DataComponentType<T> type = new DataComponentType<>(name);
        TYPES.add(type);
        return type;
    }

    // The meta kind for a material; null for air, which has none.
    public static CraftMetaItem forMaterial(Material type) {
        String name = type.name();
        if (type.isAir()) return null;
        // Only POTION gets potion meta here; Bukkit also gives it to splash and lingering potions
        // and tipped arrows, and book meta to WRITABLE_BOOK.
        if (type == Material.POTION) return new Potion();
        if (type == Material.WRITTEN_BOOK) return new Book();
        if (type == Material.ENCHANTED_BOOK) return new EnchantedBook();
        if (type == Material.FIREWORK_ROCKET) return new Firework();
        if (name.endsWith("_HEAD") || name.endsWith("_SKULL")) return new Skull();
        if (name.endsWith("SHULKER_BOX")) return new BlockStateItem();
        if (name.matches(".*_(HELMET|CHESTPLATE|LEGGINGS|BOOTS)")) return new Armor();
        return new CraftMetaItem();
    }

    void read(ItemStack stack) {
        TYPES.forEach(type -> {
            if (stack.has(type)) components.put(type, stack.get(type));
        });
        CompoundTag custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).getUnsafe();
        if (custom.contains(BUKKIT_DATA, Tag.TAG_COMPOUND)) data.putAll(custom.getCompound(BUKKIT_DATA));
    }

    // Replaces all of the stack's meta components; other entries of its custom data stay.
    @SuppressWarnings("unchecked")
    void write(ItemStack stack) {
        TYPES.forEach(type -> stack.set((DataComponentType<Object>) type, components.get(type)));
        CompoundTag custom = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        custom.remove(BUKKIT_DATA);
        if (!data.isEmpty()) custom.put(BUKKIT_DATA, data.toTagCompound());
        stack.set(DataComponents.CUSTOM_DATA, custom.isEmpty() ? null : CustomData.of(custom));
    }

    @SuppressWarnings("unchecked")
    <T> T get(DataComponentType<T> type, T fallback) { return (T) components.getOrDefault(type, fallback); }

    // Null removes the component.
    <T> void set(DataComponentType<T> type, T value) {
        if (value == null) components.remove(type);
        else components.put(type, value);
    }

    public boolean isEmpty() { return components.isEmpty() && data.isEmpty(); }
    public Map<Enchantment, Integer> getEnchants() { return Collections.unmodifiableMap(get(ENCHANTMENTS, Map.of())); }
    public Integer getMaxStackSize() { return get(MAX_STACK_SIZE, null); }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((CraftMetaItem) o).components.equals(components) && ((CraftMetaItem) o).data.equals(data);
    }

    @Override public int hashCode() { return Objects.hash(components, data); }

    @Override
    public CraftMetaItem clone() {
        try {
            CraftMetaItem copy = (CraftMetaItem) super.clone();
            copy.components = new HashMap<>(components);
            copy.data = new CraftPersistentDataContainer(REGISTRY);
            data.copyTo(copy.data, true);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean hasDisplayName() { return components.containsKey(CUSTOM_NAME); }
    @Override public Component displayName() { return get(CUSTOM_NAME, null); }
    @Override public void displayName(Component displayName) { set(CUSTOM_NAME, displayName); }
    @Override public boolean hasItemName() { return components.containsKey(ITEM_NAME); }
    @Override public Component itemName() { return get(ITEM_NAME, null); }
    @Override public void itemName(Component itemName) { set(ITEM_NAME, itemName); }

    @Override
    public List<Component> lore() {
        List<Component> lore = get(LORE, null);
        return lore == null ? null : new ArrayList<>(lore);
    }

    // Null or an empty list removes the lore.
    @Override
    public void lore(List<? extends Component> lore) { set(LORE, lore == null || lore.isEmpty() ? null : List.copyOf(lore)); }

    @Override public int getEnchantLevel(Enchantment enchantment) { return getEnchants().getOrDefault(enchantment, 0); }

    // Enchantments carry no level limits here, so any level is accepted.
    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Bukkit refuses a level outside the enchantment's range and returns false unless
        // ignoreLevelRestriction is set.
        return putEnchant(ENCHANTMENTS, enchantment, level);
    }

    boolean putEnchant(DataComponentType<Map<Enchantment, Integer>> type, Enchantment enchantment, int level) {
        Map<Enchantment, Integer> enchants = new LinkedHashMap<>(get(type, Map.of()));
        Integer old = enchants.put(enchantment, level);
        set(type, enchants);
        return old == null || old != level;
    }

    @Override
    public void addItemFlags(ItemFlag... flags) {
        Set<ItemFlag> all = EnumSet.noneOf(ItemFlag.class);
        all.addAll(get(ITEM_FLAGS, Set.of()));
        all.addAll(List.of(flags));
        set(ITEM_FLAGS, all);
    }

    @Override public void setUnbreakable(boolean unbreakable) { set(UNBREAKABLE, unbreakable ? true : null); }
    @Override public void setEnchantmentGlintOverride(Boolean override) { set(GLINT, override); }

    // Null resets to the item type's size; otherwise 1 to 99.
    @Override
    public void setMaxStackSize(Integer maxStackSize) {
        if (maxStackSize != null && (maxStackSize < 1 || maxStackSize > 99)) throw new IllegalArgumentException("Max stack size must be between 1 and 99");
        set(MAX_STACK_SIZE, maxStackSize);
    }

    @Override public boolean hasFood() { return components.containsKey(DataComponents.FOOD); }
    @Override public void setTool(ToolComponent tool) { set(DataComponents.TOOL, tool == null ? null : ((CraftToolComponent) tool).getHandle()); }

    // A second modifier with the same key on the same attribute is rejected.
    @Override
    public boolean addAttributeModifier(Attribute attribute, AttributeModifier modifier) {
        Multimap<Attribute, AttributeModifier> modifiers = LinkedHashMultimap.create(get(ATTRIBUTE_MODIFIERS, LinkedHashMultimap.create()));
        if (modifiers.get(attribute).stream().anyMatch(m -> m.getKey().equals(modifier.getKey())))
            throw new IllegalArgumentException("Cannot register AttributeModifier. Modifier is already applied! " + modifier.getKey());
        modifiers.put(attribute, modifier);
        set(ATTRIBUTE_MODIFIERS, modifiers);
        return true;
    }

    @Override public int getRepairCost() { return get(REPAIR_COST, 0); }
    @Override public void setRepairCost(int cost) { set(REPAIR_COST, cost == 0 ? null : cost); }
    @Override public CraftPersistentDataContainer getPersistentDataContainer() { return data; }

    static class Potion extends CraftMetaItem implements PotionMeta {
        @Override public void setBasePotionType(PotionType type) { set(POTION_TYPE, type); }
        @Override public void setColor(Color color) { set(POTION_COLOR, color); }

        // An effect of a type already present replaces it only with overwrite.
        @Override
        public boolean addCustomEffect(PotionEffect effect, boolean overwrite) {
            List<PotionEffect> effects = new ArrayList<>(get(POTION_EFFECTS, List.of()));
            int i = effects.stream().map(PotionEffect::getType).toList().indexOf(effect.getType());
            if (i >= 0 && (!overwrite || effects.get(i).equals(effect))) return false;
            if (i >= 0) effects.set(i, effect);
            else effects.add(effect);
            set(POTION_EFFECTS, effects);
            return true;
        }
    }

    static class Skull extends CraftMetaItem implements SkullMeta {
        @Override public void setPlayerProfile(PlayerProfile profile) { set(PROFILE, profile); }
    }

    static class Book extends CraftMetaItem implements BookMeta {
        @Override public BookMeta title(Component title) { set(BOOK_TITLE, title); return this; }
        @Override public BookMeta author(Component author) { set(BOOK_AUTHOR, author); return this; }
    }

    static class Armor extends CraftMetaItem implements ArmorMeta {
        @Override public boolean hasTrim() { return getTrim() != null; }
        @Override public ArmorTrim getTrim() { return get(TRIM, null); }
        @Override public void setTrim(ArmorTrim trim) { set(TRIM, trim); }
    }

    static class Firework extends CraftMetaItem implements FireworkMeta {
        @Override
        public void addEffect(FireworkEffect effect) {
            List<FireworkEffect> effects = new ArrayList<>(get(FIREWORKS, List.of()));
            effects.add(effect);
            set(FIREWORKS, effects);
        }
    }

    public static class BlockStateItem extends CraftMetaItem implements BlockStateMeta {
        @Override public void setBlockState(BlockState state) { set(BLOCK_STATE, state); }

        public BlockState getBlockState() { return get(BLOCK_STATE, null); }
    }

    static class EnchantedBook extends CraftMetaItem implements EnchantmentStorageMeta {
        @Override
        public boolean addStoredEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
            // ignoreLevelRestriction is ignored, as in addEnchant; Bukkit applies the same level
            // range check here.
            return putEnchant(STORED_ENCHANTMENTS, enchantment, level);
        }
    }
}
