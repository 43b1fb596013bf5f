// Stand-in for net.minecraft.world.level.block.entity.SignBlockEntity, from the Minecraft server: a sign's text.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.kyori.adventure.text.Component;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

// Four lines on each side: messages[0] is the front, messages[1] the back.
public class SignBlockEntity extends BlockEntity {
    public final Component[][] messages = new Component[2][4];

    public SignBlockEntity(BlockPos pos, BlockState blockState) {
        super(BlockEntityType.SIGN, pos, blockState);
        for (Component[] side : this.messages) {
            Arrays.fill(side, Component.empty());
        }
    }

    @Override
    public SignBlockEntity copy() {
        SignBlockEntity copy = new SignBlockEntity(this.pos, this.blockState);
        for (int side = 0; side < this.messages.length; side++) {
            System.arraycopy(this.messages[side], 0, copy.messages[side], 0, 4);
        }
        copy.data = this.data.copy();
        return copy;
    }
}
