// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.entity;

public record BlockEntityType<T extends BlockEntity>(String id) {
    public static final BlockEntityType<BrushableBlockEntity> BRUSHABLE_BLOCK = new BlockEntityType<>("brushable_block");
}
