// Stand-in for org.bukkit.craftbukkit.block.CraftBlockStates, from CraftBukkit: which blocks have block entities, and their states.
package org.bukkit.craftbukkit.block;

import net.kyori.adventure.text.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrushableBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.event.inventory.InventoryType;

public final class CraftBlockStates {
    private CraftBlockStates() {
    }

    // The block entity a block newly set to state gets (by its id: signs, chests, shulker boxes, hoppers, suspicious
    // sand/gravel), or null. block is null for a state that is not placed.
    public static BlockEntity newBlockEntity(CraftBlock block, BlockState state) {
        String id = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
        BlockPos pos = block == null ? new BlockPos(0, 0, 0) : block.getPosition();
        if (id.endsWith("_sign")) return new SignBlockEntity(pos, state);
        if (id.startsWith("suspicious_")) return new BrushableBlockEntity(pos, state);
        BlockEntityType<BaseContainerBlockEntity> type = id.endsWith("shulker_box") ? BlockEntityType.SHULKER_BOX
                : id.equals("chest") || id.equals("trapped_chest") ? BlockEntityType.CHEST : id.equals("hopper") ? BlockEntityType.HOPPER : null;
        // Every other block gets null here, so its state is a plain CraftBlockState, though in the
        // game blocks such as furnaces and barrels also have block entities.
        if (type == null) return null;
        BaseContainerBlockEntity container = new BaseContainerBlockEntity(type, pos, state);
        // the inventory's holder is a live state of the block, as the server's chests have
        CraftContainer holder = (CraftContainer) stateOf(block, CraftBlockData.fromState(state), container, false);
        container.inventory = switch (type.id()) {
            case "hopper" -> new CraftInventory(holder, InventoryType.HOPPER, 5, Component.translatable("container.hopper"));
            case "chest" -> new CraftInventory(holder, InventoryType.CHEST, 27, Component.translatable("container.chest"));
            default -> new CraftInventory(holder, InventoryType.SHULKER_BOX, 27, Component.translatable("container.shulkerBox"));
        };
        return container;
    }

    // The Bukkit state for a block with this data and block entity (the world's own, or a copy for a snapshot).
    public static CraftBlockState stateOf(CraftBlock block, CraftBlockData data, BlockEntity entity, boolean snapshot) {
        if (entity instanceof SignBlockEntity sign) return new CraftSign(block, data, sign, snapshot);
        if (entity instanceof BaseContainerBlockEntity container) {
            return entity.getType() == BlockEntityType.SHULKER_BOX ? new CraftShulkerBox(block, data, container, snapshot)
                    : new CraftContainer(block, data, container, snapshot);
        }
        return entity == null ? new CraftBlockState(block, data) : new CraftBlockEntityState<>(block, data, entity, snapshot);
    }

    // The state BlockData.createBlockState gives: not placed, with a block entity of its own.
    public static CraftBlockState unplaced(CraftBlockData data) {
        return stateOf(null, data, newBlockEntity(null, data.getState()), true);
    }
}
