// Stand-in for net.minecraft.world.entity.SpawnPlacementType, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

// Where a mob kind may spawn, such as on the ground.
public interface SpawnPlacementType {
}
