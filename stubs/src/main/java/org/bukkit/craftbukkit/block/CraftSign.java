// Stand-in for org.bukkit.craftbukkit.block.CraftSign, from CraftBukkit: a sign's state, its sides over the sign's lines.
package org.bukkit.craftbukkit.block;

import java.util.Objects;
import net.kyori.adventure.text.Component;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import org.bukkit.block.Sign;
import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;
import org.bukkit.craftbukkit.block.data.CraftBlockData;

public class CraftSign extends CraftBlockEntityState<SignBlockEntity> implements Sign {
    public CraftSign(CraftBlock block, CraftBlockData data, SignBlockEntity sign, boolean snapshot) {
        super(block, data, sign, snapshot);
    }

    // Lines 0-3 of that side; setting one changes this state's sign entity.
    @Override
    public SignSide getSide(Side side) {
        Component[] lines = this.getTileEntity().messages[side.ordinal()];
        return new SignSide() {
            @Override
            public Component line(int index) { return lines[index]; }

            @Override
            public void line(int index, Component line) { lines[index] = Objects.requireNonNull(line, "line"); }
        };
    }
}
