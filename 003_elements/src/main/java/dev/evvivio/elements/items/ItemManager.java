/*
 * Keeps the registry of custom item types and maps an ItemStack back to its registered item
 * through a string id stored in the stack's persistent data under the plugin's "item" key. Each
 * item is registered once and indexed both by id and by concrete class. Any item that is also a
 * Listener has its event handlers registered with the plugin at that moment. setItem writes the id
 * into a meta, while hasItem and getItem read it back. For CraftItemStack they read the server's
 * raw custom-data tag; for other stacks they fall back to the Bukkit ItemMeta API. Lookups only
 * see items registered before the call.
 */
package dev.evvivio.elements.items;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.items.builtin.epic.FutureTechnology;
import dev.evvivio.elements.items.builtin.epic.OrcTreasure;
import dev.evvivio.elements.items.builtin.epic.PigeonPoop;
import dev.evvivio.elements.items.builtin.epic.Scissors;
import dev.evvivio.elements.items.builtin.epic.TomorrowlandTicket;
import dev.evvivio.elements.items.builtin.legendary.DataStorage;
import dev.evvivio.elements.items.builtin.legendary.DiscountCode;
import dev.evvivio.elements.items.builtin.legendary.EnergyCore;
import dev.evvivio.elements.items.builtin.legendary.JosSubstance;
import dev.evvivio.elements.items.builtin.legendary.MigratorySalmon;
import dev.evvivio.elements.items.builtin.legendary.PogwartsChurchBell;
import dev.evvivio.elements.items.builtin.legendary.RabbitFoot;
import dev.evvivio.elements.items.builtin.legendary.RodOfChastisement;
import dev.evvivio.elements.items.builtin.legendary.RunaansBow;
import dev.evvivio.elements.items.builtin.legendary.SimpleKey;
import dev.evvivio.elements.items.builtin.legendary.SugarBall;
import dev.evvivio.elements.items.builtin.legendary.SuperBulb;
import dev.evvivio.elements.items.builtin.legendary.planter.DisplayPlanter;
import dev.evvivio.elements.items.builtin.mythic.CactusKingTrash;
import dev.evvivio.elements.items.builtin.mythic.ElementShard;
import dev.evvivio.elements.items.builtin.mythic.PlanetCore;
import dev.evvivio.elements.items.builtin.mythic.SparksParrotFeather;
import dev.evvivio.elements.items.builtin.rare.CompressedCarrot;
import dev.evvivio.elements.items.builtin.special.Boats;
import dev.evvivio.elements.items.builtin.special.Boom;
import dev.evvivio.elements.items.builtin.special.DuplicationGlitch;
import dev.evvivio.elements.items.builtin.special.HealthyDiet;
import dev.evvivio.elements.items.builtin.special.SkyWart;
import dev.evvivio.elements.items.builtin.uncommon.ElementPickaxe;
import dev.evvivio.elements.items.builtin.uncommon.GravitationalStone;
import dev.evvivio.elements.items.builtin.uncommon.Photon;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.component.CustomData;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;

/**
 * Iterating the manager walks the same read-only view that getItems returns.
 */
public final class ItemManager implements Iterable<AbstractItem> {

    /**
     * Supplies the plugin for keys and listener registration, and is handed to every built-in
     * item's constructor.
     */
    private final ElementsManager manager;
    /**
     * Key in the plugin's namespace whose value, a string, is the id of the registered item a
     * stack represents.
     */
    private final NamespacedKey itemKey;
    /**
     * String form of the key, cached so the raw-tag paths can match the entry name inside the
     * PublicBukkitValues compound without rebuilding it on every call.
     */
    private final String itemKeyStr;

    /**
     * Id to item; registerItem rejects a second item with an id already present, so ids stay
     * unique here.
     */
    private final Map<String, AbstractItem> items = new HashMap<>();
    /**
     * Concrete class to item, with no duplicate check, so a later registration of the same class
     * replaces the entry; after registerBuiltin, SimpleKey.class maps to the "nine" key because it
     * is registered last.
     */
    private final Map<Class<?>, AbstractItem> itemsByClass = new HashMap<>();

    /**
     * Both keys are derived once here from the plugin, so the plugin must already be available
     * from the manager.
     */
    public ItemManager(ElementsManager manager) {
        this.manager = manager;
        this.itemKey = new NamespacedKey(manager.getPlugin(), "item");
        this.itemKeyStr = this.itemKey.toString();
    }

    /**
     * Meant to run once; a second call fails on the very first item with an
     * IllegalArgumentException from registerItem's duplicate-id check.
     */
    public void registerBuiltin() {
        this.registerItem(new ElementPickaxe(this.manager));
        this.registerItem(new GravitationalStone(this.manager));
        this.registerItem(new Photon(this.manager));
        this.registerItem(new CompressedCarrot(this.manager));
        this.registerItem(new FutureTechnology(this.manager));
        this.registerItem(new OrcTreasure(this.manager));
        this.registerItem(new PigeonPoop(this.manager));
        this.registerItem(new Scissors(this.manager));
        this.registerItem(new TomorrowlandTicket(this.manager));
        this.registerItem(new DisplayPlanter(this.manager));
        this.registerItem(new DataStorage(this.manager));
        this.registerItem(new DiscountCode(this.manager));
        this.registerItem(new EnergyCore(this.manager));
        this.registerItem(new JosSubstance(this.manager));
        this.registerItem(new MigratorySalmon(this.manager));
        this.registerItem(new PogwartsChurchBell(this.manager));
        this.registerItem(new RabbitFoot(this.manager));
        this.registerItem(new RodOfChastisement(this.manager));
        this.registerItem(new RunaansBow(this.manager));
        this.registerItem(new SugarBall(this.manager));
        this.registerItem(new SuperBulb(this.manager));
        // Nine instances of the same class that differ by name and candle colour; only the last
        // one stays reachable through getItem(Class).
        this.registerItem(new SimpleKey(this.manager, "one", Material.WHITE_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "two", Material.YELLOW_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "three", Material.ORANGE_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "four", Material.BROWN_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "five", Material.PINK_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "six", Material.RED_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "seven", Material.LIGHT_BLUE_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "eight", Material.LIME_CANDLE));
        this.registerItem(new SimpleKey(this.manager, "nine", Material.GREEN_CANDLE));
        this.registerItem(new CactusKingTrash(this.manager));
        this.registerItem(new ElementShard(this.manager));
        this.registerItem(new PlanetCore(this.manager));
        this.registerItem(new SparksParrotFeather(this.manager));
        this.registerItem(new Boats(this.manager));
        this.registerItem(new Boom(this.manager));
        this.registerItem(new DuplicationGlitch(this.manager));
        this.registerItem(new HealthyDiet(this.manager));
        this.registerItem(new SkyWart(this.manager));
    }

    public void registerItem(AbstractItem item) {
        // The check runs before any map write, so a rejected item leaves both maps untouched and
        // registers no listener.
        Preconditions.checkArgument(!this.items.containsKey(item.getId()), "Item with id %s is already registered", item.getId());
        this.items.put(item.getId(), item);
        this.itemsByClass.put(item.getClass(), item);

        // Listener registration happens at registration time, so the item's handlers go live as
        // soon as it is added.
        if (item instanceof Listener listener) {
            Bukkit.getPluginManager().registerEvents(listener, this.manager.getPlugin());
        }
    }

    /**
     * Package-private entry point that stamps an item's id into a meta, replacing any id already
     * stored under the key.
     */
    void setItem(ItemMeta meta, AbstractItem item) {
        meta.getPersistentDataContainer().set(this.itemKey, PersistentDataType.STRING, item.getId());
    }

    @Contract("null -> false")
    public boolean hasItem(@Nullable ItemStack stack) {
        // Null and empty stacks are never custom items, which also satisfies the null -> false
        // contract.
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        // Reads the tag straight from the stack's custom-data component, with an empty default,
        // instead of building an ItemMeta.
        if (stack instanceof CraftItemStack craftStack) {
            CompoundTag tag = craftStack.handle.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).getUnsafe();
            // Only checks that a string entry exists; it does not check that the id is registered,
            // so this can be true where getItem returns null.
            return tag.contains("PublicBukkitValues", Tag.TAG_COMPOUND)
                    && tag.getCompound("PublicBukkitValues").contains(this.itemKeyStr, Tag.TAG_STRING);
        }

        // Fallback for stacks that are not CraftItemStack; here any value type under the key
        // counts, while the raw path above demands a string.
        return stack.hasItemMeta() && stack.getItemMeta().getPersistentDataContainer().has(this.itemKey);
    }

    @Contract("null -> null")
    public @Nullable AbstractItem getItem(@Nullable ItemStack stack) {
        // Same early exit as hasItem, keeping the null -> null contract.
        if (stack == null || stack.isEmpty()) {
            return null;
        }

        if (stack instanceof CraftItemStack craftStack) {
            CompoundTag tag = craftStack.handle.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).getUnsafe();
            // Each missing level (no PublicBukkitValues compound, or no string under the key)
            // yields null rather than an exception.
            if (!tag.contains("PublicBukkitValues", Tag.TAG_COMPOUND)) {
                return null;
            }

            CompoundTag pbv = tag.getCompound("PublicBukkitValues");
            if (!pbv.contains(this.itemKeyStr, Tag.TAG_STRING)) {
                return null;
            }

            // An id with no registered item also ends as null, through the id lookup.
            return this.getItem(pbv.getString(this.itemKeyStr));
        }

        return stack.hasItemMeta() ? this.getItem(stack.getItemMeta()) : null;
    }

    /**
     * The meta must be non-null; a missing id gives null, and so does an id that is stored but not
     * registered.
     */
    public @Nullable AbstractItem getItem(ItemMeta meta) {
        String itemId = meta.getPersistentDataContainer().get(this.itemKey, PersistentDataType.STRING);
        if (itemId != null) {
            return this.getItem(itemId);
        }
        return null;
    }

    /**
     * Matches the exact runtime class only, so subclasses do not match. If nothing is registered
     * for it, cast returns null and checkNotNull throws a NullPointerException naming the class.
     */
    public <T extends AbstractItem> T getItem(Class<T> clazz) {
        AbstractItem item = this.itemsByClass.get(clazz);
        return Preconditions.checkNotNull(clazz.cast(item),
                "Invalid item class specified: %s", clazz.getName());
    }

    public @Nullable AbstractItem getItem(String id) {
        return this.items.get(id);
    }

    /**
     * Live read-only view of the id map: it reflects later registrations, and its order follows
     * the HashMap, not registration order.
     */
    public Collection<AbstractItem> getItems() {
        return Collections.unmodifiableCollection(this.items.values());
    }

    @Override
    public @NonNull Iterator<AbstractItem> iterator() {
        // The iterator comes from the unmodifiable view, so calling remove on it throws
        // UnsupportedOperationException.
        return this.getItems().iterator();
    }

    /**
     * Exposes the same key setItem writes, for code that reads or writes the id directly.
     */
    public NamespacedKey getItemKey() {
        return this.itemKey;
    }
}
