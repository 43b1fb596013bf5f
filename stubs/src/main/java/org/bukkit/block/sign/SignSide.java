// Stand-in for org.bukkit.block.sign.SignSide, from the Paper API: only what Elements calls.
package org.bukkit.block.sign;

import net.kyori.adventure.text.Component;

public interface SignSide {
    Component line(int index);

    void line(int index, Component line);
}
