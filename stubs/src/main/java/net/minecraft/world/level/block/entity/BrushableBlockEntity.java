// Stand-in for net.minecraft.world.level.block.entity.BrushableBlockEntity, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

// Suspicious sand or gravel: the item that brushing it uncovers.
public class BrushableBlockEntity extends BlockEntity {
    public ItemStack item = new ItemStack(Items.AIR, 0);

    public BrushableBlockEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityType.BRUSHABLE_BLOCK, pos, blockState);
    }

    // "item" is {id: "minecraft:...", count: n}
    @Override
    protected void loadAdditional(CompoundTag tag, RegistryAccess registries) {
        super.loadAdditional(tag, registries);
        // Only the item's id and count are read here, while the server also reads the item's
        // components, a loot table and the hit direction.
        CompoundTag item = tag.getCompound("item");
        ResourceLocation id = ResourceLocation.tryParse(item.getString("id"));
        if (id != null) {
            this.item = new ItemStack(registries.registryOrThrow(Registries.ITEM).get(id), item.contains("count", Tag.TAG_ANY_NUMERIC) ? item.getInt("count") : 1);
        }
    }

    @Override
    public BrushableBlockEntity copy() {
        BrushableBlockEntity copy = new BrushableBlockEntity(this.pos, this.blockState);
        copy.item = this.item.copy();
        copy.data = this.data.copy();
        return copy;
    }
}
