// Stand-in for net.minecraft.world.level.block.entity.BaseContainerBlockEntity, from the Minecraft server: a block holding items.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.inventory.Inventory;
import org.bukkit.loot.LootTable;

// The items live in the Bukkit inventory the server gives it; copies share it, so a container's inventory is always live.
// A loot table, until the container is first opened, fills it then (the stand-in holds the table, not its key).
public class BaseContainerBlockEntity extends BlockEntity {
    public Inventory inventory;
    public LootTable lootTable;

    public BaseContainerBlockEntity(BlockEntityType<BaseContainerBlockEntity> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public BaseContainerBlockEntity copy() {
        @SuppressWarnings("unchecked")
        BaseContainerBlockEntity copy = new BaseContainerBlockEntity((BlockEntityType<BaseContainerBlockEntity>) this.type, this.pos, this.blockState);
        copy.inventory = this.inventory;
        copy.lootTable = this.lootTable;
        copy.data = this.data.copy();
        return copy;
    }
}
