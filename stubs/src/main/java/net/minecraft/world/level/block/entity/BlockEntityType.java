// Stand-in for net.minecraft.world.level.block.entity.BlockEntityType, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.entity;

public record BlockEntityType<T extends BlockEntity>(String id) {
    public static final BlockEntityType<BrushableBlockEntity> BRUSHABLE_BLOCK = new BlockEntityType<>("brushable_block");
    public static final BlockEntityType<SignBlockEntity> SIGN = new BlockEntityType<>("sign");
    /**
     * The server gives CHEST, SHULKER_BOX and HOPPER their own entity classes.
     */
    public static final BlockEntityType<BaseContainerBlockEntity> CHEST = new BlockEntityType<>("chest");
    public static final BlockEntityType<BaseContainerBlockEntity> SHULKER_BOX = new BlockEntityType<>("shulker_box");
    public static final BlockEntityType<BaseContainerBlockEntity> HOPPER = new BlockEntityType<>("hopper");
}
