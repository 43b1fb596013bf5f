// Stand-in for org.bukkit.event.entity.EntityDeathEvent, from the Paper API: only what Elements calls.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

/**
 * drops is the live list the server drops; the revive health and death sound settings start unset and are
 * plain fields the firing server fills in and reads back.
 */
public class EntityDeathEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    private final DamageSource damageSource;
    private final List<ItemStack> drops;
    private int droppedExp;
    private double reviveHealth;
    private boolean shouldPlayDeathSound;
    private Sound deathSound;
    private SoundCategory deathSoundCategory;
    private float deathSoundVolume;
    private float deathSoundPitch;
    private boolean cancelled;

    public EntityDeathEvent(LivingEntity entity, DamageSource damageSource, List<ItemStack> drops, int droppedExp) {
        super(entity);
        this.damageSource = damageSource;
        this.drops = drops;
        this.droppedExp = droppedExp;
    }

    @Override
    public LivingEntity getEntity() { return (LivingEntity) super.getEntity(); }

    public EntityType getEntityType() { return this.getEntity().getType(); }

    public DamageSource getDamageSource() { return this.damageSource; }

    public List<ItemStack> getDrops() { return this.drops; }

    public int getDroppedExp() { return this.droppedExp; }

    public void setDroppedExp(int exp) { this.droppedExp = exp; }

    public double getReviveHealth() { return this.reviveHealth; }

    /**
     * This stub stores any value, while Paper throws IllegalArgumentException for a health above
     * the entity's maximum health, or for one at or below zero when that maximum is not zero.
     */
    public void setReviveHealth(double health) { this.reviveHealth = health; }

    public boolean shouldPlayDeathSound() { return this.shouldPlayDeathSound; }

    public void setShouldPlayDeathSound(boolean playDeathSound) { this.shouldPlayDeathSound = playDeathSound; }

    public Sound getDeathSound() { return this.deathSound; }

    public void setDeathSound(Sound sound) { this.deathSound = sound; }

    public SoundCategory getDeathSoundCategory() { return this.deathSoundCategory; }

    public void setDeathSoundCategory(SoundCategory category) { this.deathSoundCategory = category; }

    public float getDeathSoundVolume() { return this.deathSoundVolume; }

    public void setDeathSoundVolume(float volume) { this.deathSoundVolume = volume; }

    public float getDeathSoundPitch() { return this.deathSoundPitch; }

    public void setDeathSoundPitch(float pitch) { this.deathSoundPitch = pitch; }

    @Override
    public boolean isCancelled() { return this.cancelled; }

    @Override
    public void setCancelled(boolean cancel) { this.cancelled = cancel; }

    @Override
    public HandlerList getHandlers() { return HANDLERS; }

    public static HandlerList getHandlerList() { return HANDLERS; }
}
