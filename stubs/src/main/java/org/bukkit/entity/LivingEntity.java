// Stand-in for org.bukkit.entity.LivingEntity, from the Paper API: only what Elements calls.
package org.bukkit.entity;

import java.util.Collection;
import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public interface LivingEntity extends org.bukkit.entity.Damageable, org.bukkit.attribute.Attributable, org.bukkit.projectiles.ProjectileSource {
    double getEyeHeight();
    Location getEyeLocation();
    void setBodyYaw(float yaw);
    EntityEquipment getEquipment();
    Player getKiller();
    boolean hasAI();
    void setAI(boolean ai);
    void setRemoveWhenFarAway(boolean remove);
    void setCanPickupItems(boolean pickup);
    void setCollidable(boolean collidable);
    boolean isInvisible();
    void setInvisible(boolean invisible);
    void attack(Entity target);
    Entity getTargetEntity(int maxDistance, boolean ignoreBlocks);
    boolean hasPotionEffect(PotionEffectType type);
    /**
     * Returns nothing here, while Bukkit's addPotionEffect returns a boolean saying whether the
     * effect was added.
     */
    void addPotionEffect(PotionEffect effect);
    Collection<PotionEffect> getActivePotionEffects();
    void clearActivePotionEffects();
    void removePotionEffect(PotionEffectType type);
}
