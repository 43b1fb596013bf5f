// Part of the stand-in server: a living entity's state: health (on the NMS handle), damage, death, potion effects, attributes, equipment.
package org.bukkit.craftbukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Consumer;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.craftbukkit.attribute.CraftAttributeInstance;
import org.bukkit.craftbukkit.inventory.CraftEntityEquipment;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent.Action;
import org.bukkit.event.entity.EntityPotionEffectEvent.Cause;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MerchantRecipe;
import org.bukkit.loot.LootContext;
import org.bukkit.loot.LootTable;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.Vector;

public class LivingState extends EntityState {
    static final DamageType GENERIC = DamageType.of(NamespacedKey.minecraft("generic"));
    private static final DamageType PLAYER_ATTACK = DamageType.of(NamespacedKey.minecraft("player_attack"));
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    protected final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    // The ticksLived at which each effect ends, -1 for never.
    private final Map<PotionEffectType, Integer> effectEnds = new HashMap<>();
    private EntityEquipment equipment;
    protected Player killer;

    LivingState(net.minecraft.world.entity.Entity handle, EntityType type, UUID id) {
        super(handle, type, id);
        this.props.put("AI", true);
        // A wandering trader comes with offers, which the server draws from its trade table: here two plain ones.
        if (type == EntityType.WANDERING_TRADER) {
            this.props.put("recipes", List.of(offer(Material.PUMPKIN, 1), offer(Material.GLOWSTONE, 2)));
        }
    }

    private static MerchantRecipe offer(Material item, int emeralds) {
        MerchantRecipe offer = new MerchantRecipe(CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(item), 1)), 4);
        offer.setIngredients(List.of(CraftItemStack.asCraftMirror(new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(Material.EMERALD), emeralds))));
        return offer;
    }

    protected net.minecraft.world.entity.LivingEntity living() { return (net.minecraft.world.entity.LivingEntity) this.handle; }

    // Max health 20 (lowering it lowers the health, as on the server), scale 1, movement speed 0.1, any other
    // attribute 0 until set.
    public AttributeInstance getAttribute(Attribute attribute) {
        // Every kind starts at 20 max health and 0.1 speed here, where vanilla gives each kind its
        // own values (an iron golem has 100 max health).
        return this.attributes.computeIfAbsent(attribute, key -> key == Attribute.GENERIC_MAX_HEALTH
                ? new CraftAttributeInstance(key, 20) {
                    @Override
                    protected void changed() {
                        LivingState.this.living().setHealth((float) Math.min(LivingState.this.living().getHealth(), this.getValue()));
                    }
                }
                : new CraftAttributeInstance(key, switch (key) {
                    case GENERIC_SCALE -> 1;
                    case GENERIC_MOVEMENT_SPEED -> 0.1;
                    default -> 0;
                }));
    }

    @Override
    protected double scale() { return this.getAttribute(Attribute.GENERIC_SCALE).getValue(); }

    public double getHealth() { return this.living().getHealth(); }

    public void setHealth(double health) {
        if (health < 0 || health > this.getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + this.getMaxHealth() + ", but was " + health);
        }
        boolean alive = !this.isDead();
        this.living().setHealth((float) health);
        if (alive && health == 0) {
            this.die(DamageSource.builder(GENERIC).build());
        }
    }

    public double getMaxHealth() { return this.getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue(); }

    // A slime's (or magma cube's) size: its max health becomes the size squared, and it is healed.
    public void setSize(int size) {
        this.props.put("size", size);
        this.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(size * size);
        this.setHealth(this.getMaxHealth());
    }

    public void damage(double amount) { this.damage(amount, DamageSource.builder(GENERIC).build()); }

    public void damage(double amount, Entity source) {
        this.damage(amount, DamageSource.builder(source instanceof Player ? PLAYER_ATTACK : DamageType.MOB_ATTACK).withDirectEntity(source).build());
    }

    // The event sees the damage (nothing reduces it); its final damage is taken off the health.
    public void damage(double amount, DamageSource source) {
        // No hurt cooldown applies: each call deals its damage, where the server ignores hits no
        // stronger than the last one during the invulnerability ticks.
        if (this.isDead() || Boolean.TRUE.equals(this.props.get("invulnerable"))) {
            return;
        }
        DamageSource.Built built = (DamageSource.Built) source;
        Entity damager = built.directEntity();
        EntityDamageEvent event = damager != null
                ? new EntityDamageByEntityEvent(damager, this.self, damager instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK,
                        source, amount, amount, false)
                : built.damageLocation() != null
                ? new EntityDamageByBlockEvent(built.damageLocation().getBlock(), this.self, DamageCause.CUSTOM, source, amount, amount)
                : new EntityDamageEvent(this.self, DamageCause.CUSTOM, source, amount);
        if (!event.callEvent()) {
            return;
        }
        Entity attacker = damager instanceof Projectile projectile && projectile.getShooter() instanceof Entity shooter ? shooter : damager;
        if (attacker instanceof Player player) {
            this.killer = player;
        }
        float health = (float) Math.max(0, this.getHealth() - event.getFinalDamage());
        this.living().setHealth(health);
        this.hurt(event.getFinalDamage());
        if (health == 0) {
            this.die(source);
        }
    }

    protected void hurt(double damage) {
    }

    // Drops come from the loot table and the hand items (by their drop chance); a cancelled death revives.
    protected void die(DamageSource source) {
        Location location = this.getLocation();
        List<ItemStack> drops = new ArrayList<>();
        LootTable table = this.getLootTable();
        if (table != null) {
            drops.addAll(table.populateLoot(ThreadLocalRandom.current(), new LootContext.Builder(location).lootedEntity(this.self).killer(this.killer).build()));
        }
        if (this.equipment instanceof CraftEntityEquipment equipment) {
            for (EquipmentSlot slot : EquipmentSlot.values()) {
                ItemStack item = equipment.getItem(slot);
                if (!item.isEmpty() && ThreadLocalRandom.current().nextFloat() < equipment.getDropChance(slot)) {
                    drops.add(item.clone());
                }
            }
        }
        // The dropped experience is always 0 here, where the server passes the kind's experience
        // reward.
        EntityDeathEvent event = new EntityDeathEvent((LivingEntity) this.self, source, drops, 0);
        if (!event.callEvent()) {
            this.living().setHealth((float) event.getReviveHealth());
            return;
        }
        this.drop(event.getDrops(), location);
        this.remove();
    }

    protected void drop(List<ItemStack> items, Location location) {
        for (ItemStack item : items) {
            if (item != null && !item.isEmpty()) {
                location.getWorld().dropItemNaturally(location, item);
            }
        }
    }

    // The one set, else the server's table for the kind (entities/<kind>), if it has one.
    public LootTable getLootTable() {
        return this.props.get("lootTable") instanceof LootTable table ? table
                : Bukkit.getLootTable(NamespacedKey.minecraft("entities/" + this.handle.getType().id()));
    }

    public Player getKiller() { return this.killer; }

    public EntityEquipment getEquipment() {
        if (this.equipment == null) {
            this.equipment = new CraftEntityEquipment((LivingEntity) this.self);
        }
        return this.equipment;
    }

    public double getEyeHeight() { return this.getHeight() * 0.85; }

    public Location getEyeLocation() { return this.getLocation().add(0, this.getEyeHeight(), 0); }

    // A fist hit (1 damage) scaled by the attack charge, which the hit uses up.
    public void attack(Entity target) {
        float charge = this.living().getAttackStrengthScale(0.5F);
        this.living().resetAttackStrengthTicker();
        if (target instanceof Damageable damageable) {
            damageable.damage(0.2 + charge * charge * 0.8, this.self);
        }
    }

    // The nearest entity whose box the line of sight crosses within maxDistance (and before a solid block).
    public Entity getTargetEntity(int maxDistance, boolean ignoreBlocks) {
        Location eye = this.getEyeLocation();
        Vector direction = eye.getDirection();
        double limit = maxDistance;
        for (double t = 0; !ignoreBlocks && t < limit; t += 0.1) {
            if (eye.clone().add(direction.clone().multiply(t)).getBlock().getType().isSolid()) {
                limit = t;
            }
        }
        Entity target = null;
        for (Entity entity : this.getWorld().getEntities()) {
            double t = entity == this.self || entity instanceof Item || entity instanceof Projectile || entity.isDead() ? -1 : distance(entity.getBoundingBox(), eye, direction);
            if (t >= 0 && t <= limit) {
                target = entity;
                limit = t;
            }
        }
        return target;
    }

    // How far along the ray the box starts, -1 if the ray misses it.
    private static double distance(BoundingBox box, Location from, Vector direction) {
        double[] min = {box.getMinX(), box.getMinY(), box.getMinZ()}, max = {box.getMaxX(), box.getMaxY(), box.getMaxZ()};
        double[] origin = {from.x(), from.y(), from.z()}, step = {direction.getX(), direction.getY(), direction.getZ()};
        double near = 0, far = Double.MAX_VALUE;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(step[axis]) < 1e-9) {
                if (origin[axis] < min[axis] || origin[axis] > max[axis]) {
                    return -1;
                }
                continue;
            }
            double a = (min[axis] - origin[axis]) / step[axis], b = (max[axis] - origin[axis]) / step[axis];
            near = Math.max(near, Math.min(a, b));
            far = Math.min(far, Math.max(a, b));
        }
        return near <= far ? near : -1;
    }

    // Spawned at the eyes with the velocity, shot by this entity.
    @SuppressWarnings("unchecked")
    public <T extends Projectile> T launchProjectile(Class<? extends T> type, Vector velocity, Consumer<? super T> function) {
        return this.getWorld().spawn(this.getEyeLocation(), (Class<T>) type, projectile -> {
            projectile.setVelocity(velocity);
            CraftEntities.state(projectile).set("shooter", this.self);
            if (function != null) {
                function.accept(projectile);
            }
        });
    }

    public boolean hasPotionEffect(PotionEffectType type) { return this.effects.containsKey(type); }

    public void addPotionEffect(PotionEffect effect) {
        // No EntityPotionEffectEvent is fired on adding, unlike the server, and the effect changes
        // nothing about the entity; it is only listed until its end tick.
        this.effects.put(effect.getType(), effect);
        this.effectEnds.put(effect.getType(), effect.getDuration() < 0 ? -1 : this.ticksLived + effect.getDuration());
    }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(this.effects.values()); }

    public void removePotionEffect(PotionEffectType type) { this.removeEffect(type, Action.REMOVED, Cause.PLUGIN); }

    public void clearActivePotionEffects() { this.clearEffects(Cause.PLUGIN); }

    protected void clearEffects(Cause cause) {
        for (PotionEffectType type : List.copyOf(this.effects.keySet())) {
            this.removeEffect(type, Action.CLEARED, cause);
        }
    }

    // Each removal asks EntityPotionEffectEvent first; a cancelled one keeps the effect.
    private void removeEffect(PotionEffectType type, Action action, Cause cause) {
        if (this.effects.containsKey(type) && new EntityPotionEffectEvent(this.self, action, cause, type).callEvent()) {
            this.effects.remove(type);
            this.effectEnds.remove(type);
        }
    }

    // No physics: a mob moves by its velocity for one tick, which spends it.
    @Override
    public void tick() {
        super.tick();
        this.living().tick();
        Vector velocity = this.getVelocity();
        if (!(this.self instanceof Player) && velocity.distanceSquared(new Vector()) > 0) {
            this.handle.setPos(this.getX() + velocity.getX(), this.getY() + velocity.getY(), this.getZ() + velocity.getZ());
            this.setVelocity(new Vector());
        }
        for (PotionEffectType type : List.copyOf(this.effectEnds.keySet())) {
            int end = this.effectEnds.get(type);
            if (end >= 0 && end <= this.ticksLived) {
                this.removeEffect(type, Action.REMOVED, Cause.EXPIRATION);
            }
        }
    }
}
