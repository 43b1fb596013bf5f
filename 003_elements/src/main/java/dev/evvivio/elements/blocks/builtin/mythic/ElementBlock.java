/*
 * Mythic block with id element_block, placed as an amethyst block and dropped as an amethyst item
 * with a translated description line. It is not a Listener, so registering it subscribes no
 * events.
 */
package dev.evvivio.elements.blocks.builtin.mythic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

public class ElementBlock extends AbstractBlock {

    public ElementBlock(ElementsManager manager) {
        super(manager, "element_block", ElementsRarity.MYTHIC);
    }

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        return List.of(this.createItem(Material.AMETHYST_BLOCK, meta -> {
            // Level 5 goes past Unbreaking's normal cap, which the true argument allows; with
            // enchants hidden, the item shows the enchantment glint while no enchantment line is
            // listed.
            meta.addEnchant(Enchantment.UNBREAKING, 5, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.lore(List.of(Component.translatable("elements.block.element_block.desc")));
        }));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return Material.AMETHYST_BLOCK.createBlockData();
    }
}
