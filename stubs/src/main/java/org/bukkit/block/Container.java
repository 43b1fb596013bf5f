// Stand-in for org.bukkit.block.Container, from the Paper API: only what Elements calls.
package org.bukkit.block;

public interface Container extends org.bukkit.block.BlockState, org.bukkit.inventory.InventoryHolder {
}
