/*
 * Matches a stack when the block registry, reached through the wrapped block's manager, maps it
 * back to this exact block object by identity; named by that block's item name.
 */
package dev.evvivio.elements.items.predicates;

import dev.evvivio.elements.blocks.AbstractBlock;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;

public record BlockObjPredicate(
        @NotNull AbstractBlock blockObj
) implements ItemPredicate {

    @Override
    public boolean test(@NotNull ItemStack itemStack) {
        return this.blockObj.getManager().getBlocks().getBlockDrop(itemStack) == this.blockObj;
    }

    @Override
    public @NotNull Component getName() {
        return this.blockObj.getItemName();
    }
}
