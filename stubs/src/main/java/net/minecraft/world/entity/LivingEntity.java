// Stand-in for net.minecraft.world.entity.LivingEntity, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    // Ticks since the last attack; full strength from its charge time on. Elements sets it by name.
    private int attackStrengthTicker;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    // Dead entities can't move.
    public boolean isImmobile() { return !this.isAlive(); }
}
