// Stand-in for org.bukkit.block.Sign, from the Paper API: only what Elements calls.
package org.bukkit.block;

import org.bukkit.block.sign.Side;
import org.bukkit.block.sign.SignSide;

public interface Sign extends org.bukkit.block.BlockState {
    SignSide getSide(Side side);
}
