/*
 * Defines a custom block type whose identity is kept by the shared block manager. Subclasses
 * supply the raw drop stacks and the block data to place. This class stamps each drop with rarity
 * lore and a drop tag, indexes the drops by material, and sends placing, removing and lookup
 * through manager.getBlocks(). The material index is built once in the constructor, so
 * getPossibleDrops0 runs before any subclass constructor body and must not depend on subclass
 * fields.
 */
package dev.evvivio.elements.blocks;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractBlock implements ItemUtil, IItemable {

    protected final ElementsManager manager;
    protected final String id;
    protected final ElementsRarity rarity;

    /**
     * Read-only map from material to tagged drop, filled once at construction; a duplicate
     * material makes getPossibleDrops throw IllegalStateException, so construction fails.
     */
    private final Map<Material, ItemStack> dropMap;

    protected AbstractBlock(ElementsManager manager, String id, ElementsRarity rarity) {
        this.manager = manager;
        this.id = id;
        this.rarity = rarity;
        this.dropMap = this.getPossibleDrops().stream()
                .collect(Collectors.toUnmodifiableMap(ItemStack::getType, Function.identity()));
    }

    protected abstract List<ItemStack> getPossibleDrops0();

    protected abstract BlockData buildBlock(Block block);

    @Override
    public Component getItemName() {
        return this.getName();
    }

    @Override
    public ItemStack getItem() {
        List<ItemStack> blockDrops = this.getPossibleDrops();
        // The item form expects at most one drop: two drops throw IllegalArgumentException and
        // zero falls back to getAir(). The stack is rebuilt through getPossibleDrops instead of
        // being read from dropMap.
        Preconditions.checkArgument(blockDrops.size() <= 1, "More than 1 block drop found for %s", this.id);
        if (blockDrops.isEmpty()) {
            return this.getAir();
        }
        return blockDrops.getFirst();
    }

    public List<ItemStack> getPossibleDrops() {
        List<ItemStack> possibleDrops = new ArrayList<>(this.getPossibleDrops0());
        Set<Material> materials = new HashSet<>();

        for (ItemStack stack : possibleDrops) {
            // Set.add returns false on a repeated material, for example two stacks of STONE, which
            // would make the material-keyed drop map ambiguous.
            if (!materials.add(stack.getType())) {
                throw new IllegalStateException("Illegal drops for " + this + ": multiple drops with material " + stack.getType().getKey() + " found");
            }

            // Each stack is edited in place: rarity lore is appended and setBlockDrop writes the
            // block id, so the item can later be resolved by getBlockDrop.
            stack.editMeta(meta -> {
                this.rarity.appendToLore(meta);
                this.manager.getBlocks().setBlockDrop(meta, this);
            });
        }

        return Collections.unmodifiableList(possibleDrops);
    }

    public @Nullable ItemStack getDrop(Material material) {
        ItemStack drop = this.dropMap.get(material);
        // The clone keeps callers from altering the cached stack in dropMap; a material that is
        // not among the drops yields null.
        return drop == null ? null : drop.clone();
    }

    public void setBlock(Block block) {
        // Defaults to replace, so the world block is overwritten with buildBlock before the id is
        // recorded.
        this.setBlock(block, true);
    }

    public void setBlock(Block block, boolean replace) {
        this.manager.getBlocks().setBlock(block, this, replace);
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void preUnsetBlock(Block block) {
    }

    public void unsetBlock(Block block) {
        this.manager.getBlocks().unsetBlock(block, this);
    }

    public boolean isBlock(@Nullable Block block) {
        // Compares identity with the registered instance; a null or unmarked block gives null,
        // which never equals this.
        return this.manager.getBlocks().getBlock(block) == this;
    }

    public Component getName() {
        // For id bulbous_block the key is elements.block.bulbous_block, coloured by rarity, with
        // italics switched off explicitly.
        return Component.translatable("elements.block." + this.id, this.rarity.getColor())
                .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public ElementsRarity getRarity() {
        return this.rarity;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
