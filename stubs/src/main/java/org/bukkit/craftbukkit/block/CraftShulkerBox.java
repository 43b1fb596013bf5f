// Stand-in for org.bukkit.craftbukkit.block.CraftShulkerBox, from CraftBukkit: a shulker box's state.
package org.bukkit.craftbukkit.block;

import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import org.bukkit.block.ShulkerBox;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.loot.LootTable;

public class CraftShulkerBox extends CraftContainer implements ShulkerBox {
    public CraftShulkerBox(CraftBlock block, CraftBlockData data, BaseContainerBlockEntity container, boolean snapshot) {
        super(block, data, container, snapshot);
    }

    @Override
    public void setLootTable(LootTable table) {
        this.getTileEntity().lootTable = table;
    }
}
