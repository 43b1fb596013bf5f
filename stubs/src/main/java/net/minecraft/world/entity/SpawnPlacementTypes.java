// Stand-in for net.minecraft.world.entity.SpawnPlacementTypes, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() { };
}
