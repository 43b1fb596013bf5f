// Stand-in for org.bukkit.entity.TextDisplay, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import net.kyori.adventure.text.Component;
import org.bukkit.Color;

public interface TextDisplay extends org.bukkit.entity.Display {
    Component text();
    void text(Component text);
    void setLineWidth(int width);
    void setShadowed(boolean shadowed);
    void setBackgroundColor(Color color);
}
