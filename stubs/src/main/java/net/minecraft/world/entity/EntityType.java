// Stand-in for net.minecraft.world.entity.EntityType, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.Snowball;

public record EntityType<T extends Entity>(String id) {
    public static final EntityType<ServerPlayer> PLAYER = new EntityType<>("player");
    public static final EntityType<Snowball> SNOWBALL = new EntityType<>("snowball");
    public static final EntityType<Mob> ZOGLIN = new EntityType<>("zoglin");
}
