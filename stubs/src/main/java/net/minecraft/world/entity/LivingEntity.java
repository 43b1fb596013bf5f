// Stand-in for net.minecraft.world.entity.LivingEntity, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    // Ticks since the last attack; full strength from its charge time on. Elements sets it by name.
    private int attackStrengthTicker;
    private float health = 20;

    public LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    public float getHealth() { return this.health; }

    public void setHealth(float health) { this.health = health; }

    @Override
    public boolean isAlive() { return super.isAlive() && this.health > 0; }

    // Dead entities can't move.
    public boolean isImmobile() { return !this.isAlive(); }

    // An attack charges in 5 ticks (attack speed 4).
    public float getAttackStrengthScale(float adjustTicks) {
        return Math.clamp((this.attackStrengthTicker + adjustTicks) / 5F, 0F, 1F);
    }

    public void resetAttackStrengthTicker() { this.attackStrengthTicker = 0; }

    /**
     * This only counts up the attack ticker; the server's tick also moves, damages and ages the
     * entity.
     */
    public void tick() { this.attackStrengthTicker++; }
}
