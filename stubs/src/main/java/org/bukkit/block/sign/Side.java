// Stand-in for org.bukkit.block.sign.Side, from the Paper API: only what Elements calls.
package org.bukkit.block.sign;

public enum Side {
    FRONT;
}
