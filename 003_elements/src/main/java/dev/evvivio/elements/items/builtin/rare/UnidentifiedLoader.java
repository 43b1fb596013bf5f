/*
 * Defines an unidentified copper block item that, once identified, turns into a chunk loader block
 * drop. Its identify cost is 80 until the "kelp_villager_box" goal is finished, and 3,000 after
 * that.
 */
package dev.evvivio.elements.items.builtin.rare;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.epic.ChunkLoader;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.IIdentifiable;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class UnidentifiedLoader extends AbstractItem implements IIdentifiable {

    public UnidentifiedLoader(ElementsManager manager) {
        super(manager, "unidentified_loader", ElementsRarity.RARE);
    }

    @Override
    protected ItemStack buildItem(ElementsRarity rarity) {
        return this.createItem(Material.WAXED_OXIDIZED_CHISELED_COPPER, meta -> {
            meta.lore(List.of(Component.translatable("elements.item.unidentified_loader.desc")));
        });
    }

    @Override
    public int getIdentifyCost(Player player, ItemStack stack) {
        // The cost depends only on global goal progress, not on the player or the stack passed in.
        if (this.manager.getGoals().isFinished("kelp_villager_box")) {
            return 3_000;
        }
        return 80;
    }

    @Override
    public ItemStack getIdentifiedItem(Player player, ItemStack itemStack) {
        // Whoever performs the identification receives the drop registered for the ChunkLoader
        // block class.
        return this.getBlockDrop(ChunkLoader.class);
    }
}
