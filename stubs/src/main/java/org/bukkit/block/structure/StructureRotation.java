// Stand-in for org.bukkit.block.structure.StructureRotation, from the Paper API: only what Elements calls.
package org.bukkit.block.structure;

public enum StructureRotation {
    CLOCKWISE_180, CLOCKWISE_90, COUNTERCLOCKWISE_90, NONE;
}
