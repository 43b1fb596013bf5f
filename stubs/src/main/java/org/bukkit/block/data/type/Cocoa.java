// Stand-in for org.bukkit.block.data.type.Cocoa, from the Paper API: only what Elements calls.
package org.bukkit.block.data.type;

public interface Cocoa extends org.bukkit.block.data.Ageable, org.bukkit.block.data.Directional {
}
