// Stand-in for org.bukkit.block.ShulkerBox, from the Paper API: only what Elements calls.
package org.bukkit.block;

public interface ShulkerBox extends org.bukkit.block.Container {
}
