// Stand-in for net.minecraft.world.entity.NeutralMob, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;

// A mob that is angry only at who attacked it.
public interface NeutralMob {
    // Forgets anger at the player, who died.
    void playerDied(ServerPlayer player);
}
