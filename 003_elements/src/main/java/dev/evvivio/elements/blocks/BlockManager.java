/*
 * Keeps the registry of custom block types by id and by exact class, and tracks where they stand
 * in the world. Items are tagged with the block id under a single block_drop key. A placed block
 * records its id under a position key in the container returned by
 * PersistentDataUtil.blockContainer. AbstractBlock calls the package-private setBlockDrop,
 * setBlock and unsetBlock, and lookups such as getBlock(Block) read the stored id back and map it
 * to the registered instance, so an id with no registration resolves to null.
 */
package dev.evvivio.elements.blocks;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.builtin.epic.BulbousBlock;
import dev.evvivio.elements.blocks.builtin.epic.ConcentratedWarts;
import dev.evvivio.elements.blocks.builtin.mythic.ElementBlock;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCobblestone;
import dev.evvivio.elements.blocks.builtin.rare.CompressedCocoa;
import dev.evvivio.elements.blocks.builtin.rare.CompressedNetherWart;
import dev.evvivio.elements.blocks.builtin.rare.CompressedPitcher;
import dev.evvivio.elements.blocks.builtin.rare.CompressedWood;
import dev.evvivio.elements.util.PersistentDataUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;

public final class BlockManager implements Iterable<AbstractBlock> {

    private final ElementsManager manager;

    private final NamespacedKey blockDropKey;

    /**
     * blocks is the main id index; blocksByClass only serves getBlock(Class) and is keyed by the
     * exact runtime class.
     */
    private final Map<String, AbstractBlock> blocks = new HashMap<>();
    private final Map<Class<?>, AbstractBlock> blocksByClass = new HashMap<>();

    public BlockManager(ElementsManager manager) {
        this.manager = manager;
        this.blockDropKey = new NamespacedKey(manager.getPlugin(), "block_drop");
    }

    // per-position key inside the block's persistent data container
    private NamespacedKey getBlockKey(Block block) {
        // A block at (10, -5, 3) gives the key block_10_-5_3, so distinct positions never share a
        // key.
        String path = "block_" + block.getX() + "_" + block.getY() + "_" + block.getZ();
        return new NamespacedKey(this.manager.getPlugin(), path);
    }

    /**
     * Each call builds and registers new instances, so a second call fails on the first repeated
     * id.
     */
    public void registerBuiltin() {
        this.registerBlock(new CompressedCobblestone(this.manager));
        this.registerBlock(new CompressedCocoa(this.manager));
        this.registerBlock(new CompressedNetherWart(this.manager));
        this.registerBlock(new CompressedPitcher(this.manager));
        this.registerBlock(new CompressedWood(this.manager));

        this.registerBlock(new BulbousBlock(this.manager));
        this.registerBlock(new ConcentratedWarts(this.manager));

        this.registerBlock(new ElementBlock(this.manager));
    }

    public void registerBlock(AbstractBlock block) {
        // The check runs before either put, so a duplicate id throws IllegalArgumentException and
        // leaves both maps unchanged; a second instance of an already used class with a new id
        // replaces that class entry.
        Preconditions.checkArgument(!this.blocks.containsKey(block.getId()), "Block with id %s is already registered", block.getId());
        this.blocks.put(block.getId(), block);
        this.blocksByClass.put(block.getClass(), block);

        // Blocks that also listen for events, such as ConcentratedWarts, are subscribed under the
        // plugin here.
        if (block instanceof Listener) {
            Bukkit.getPluginManager().registerEvents((Listener) block, this.manager.getPlugin());
        }
    }

    void setBlockDrop(ItemMeta meta, AbstractBlock blockObj) {
        // An existing display name is kept; only unnamed stacks get the block's translatable name.
        if (!meta.hasDisplayName()) {
            meta.displayName(blockObj.getName());
        }
        meta.getPersistentDataContainer().set(this.blockDropKey, PersistentDataType.STRING, blockObj.getId());
    }

    @Contract("null -> false")
    public boolean hasBlockDrop(@Nullable ItemStack stack) {
        if (stack != null && stack.hasItemMeta()) {
            // Only the key's presence is checked; the stored id need not be registered.
            return stack.getItemMeta().getPersistentDataContainer().has(this.blockDropKey);
        }
        return false;
    }

    @Contract("null -> null")
    public @Nullable AbstractBlock getBlockDrop(@Nullable ItemStack stack) {
        if (stack != null && stack.hasItemMeta()) {
            String blockId = stack.getItemMeta().getPersistentDataContainer().get(this.blockDropKey, PersistentDataType.STRING);
            if (blockId != null) {
                // Also null when the stored id has no registered block.
                return this.getBlock(blockId);
            }
            return null;
        }
        return null;
    }

    void setBlock(Block block, AbstractBlock blockObj, boolean replace) {
        // With replace false only the id is recorded, tagging whatever block already stands there.
        if (replace) {
            block.setBlockData(blockObj.buildBlock(block));
        }
        PersistentDataUtil.blockContainer(block).set(this.getBlockKey(block), PersistentDataType.STRING, blockObj.getId());
    }

    void unsetBlock(Block block, AbstractBlock blockObj) {
        PersistentDataContainer dataContainer = PersistentDataUtil.blockContainer(block);
        NamespacedKey blockKey = this.getBlockKey(block);
        // The entry is removed only when it holds this block's id; an unmarked position or another
        // block's id is left as it is.
        if (blockObj.getId().equals(dataContainer.get(blockKey, PersistentDataType.STRING))) {
            dataContainer.remove(blockKey);
        }
    }

    public boolean hasBlock(Block block) {
        return PersistentDataUtil.blockContainer(block).has(this.getBlockKey(block));
    }

    public @Nullable AbstractBlock getBlock(@Nullable Block block) {
        if (block == null) {
            return null;
        }
        // An unmarked position yields a null id, and HashMap.get(null) then returns null.
        String blockId = PersistentDataUtil.blockContainer(block).get(this.getBlockKey(block), PersistentDataType.STRING);

        return this.getBlock(blockId);
    }

    public <T extends AbstractBlock> T getBlock(Class<T> clazz) {
        AbstractBlock block = this.blocksByClass.get(clazz);
        // Only exact classes match: a superclass such as AbstractSimpleBlock finds no entry, and
        // the null cast makes checkNotNull throw NullPointerException.
        return Preconditions.checkNotNull(clazz.cast(block), "Invalid block class specified: %s", clazz.getName());
    }

    public @Nullable AbstractBlock getBlock(String id) {
        return this.blocks.get(id);
    }

    public NamespacedKey getBlockDropKey() {
        return this.blockDropKey;
    }

    public Collection<AbstractBlock> getBlocks() {
        // A read-only live view of the registry values in HashMap order; its iterator, also
        // returned by iterator(), rejects remove.
        return Collections.unmodifiableCollection(this.blocks.values());
    }

    @Override
    public @NonNull Iterator<AbstractBlock> iterator() {
        return this.getBlocks().iterator();
    }
}
