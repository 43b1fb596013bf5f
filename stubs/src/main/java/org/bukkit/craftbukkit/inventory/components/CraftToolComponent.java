// Stand-in for org.bukkit.craftbukkit.inventory.components.CraftToolComponent, from CraftBukkit (the Paper server's implementation classes): only what Elements calls.
package org.bukkit.craftbukkit.inventory.components;

import net.minecraft.world.item.component.Tool;
import org.bukkit.inventory.meta.components.ToolComponent;

/** A tool component over the server's tool value, which a meta stores as the item's tool component. */
public class CraftToolComponent implements ToolComponent {
    private final Tool handle;

    public CraftToolComponent(Tool handle) { this.handle = handle; }

    public Tool getHandle() { return handle; }
}
