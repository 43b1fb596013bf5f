// Stand-in for org.bukkit.inventory.meta.components.ToolComponent, from the Paper API: only what Elements calls.
package org.bukkit.inventory.meta.components;

public interface ToolComponent {
}
