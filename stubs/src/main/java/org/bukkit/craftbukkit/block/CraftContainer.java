// Stand-in for org.bukkit.craftbukkit.block.CraftContainer, from CraftBukkit: the state of a chest, hopper...
package org.bukkit.craftbukkit.block;

import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import org.bukkit.block.Container;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.inventory.Inventory;

public class CraftContainer extends CraftBlockEntityState<BaseContainerBlockEntity> implements Container {
    public CraftContainer(CraftBlock block, CraftBlockData data, BaseContainerBlockEntity container, boolean snapshot) {
        super(block, data, container, snapshot);
    }

    // The block's own inventory, also for a snapshot of a placed block.
    @Override
    public Inventory getInventory() { return this.getTileEntity().inventory; }
}
