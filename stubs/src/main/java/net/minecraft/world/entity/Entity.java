// Stand-in for net.minecraft.world.entity.Entity, from the Minecraft server: only what Elements calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import org.bukkit.craftbukkit.entity.CraftEntity;

// An entity's server-side state: plain fields. Its Bukkit entity is made by its level when first asked for.
public class Entity {
    public boolean noPhysics;
    // true while the entity is in a world
    public boolean valid;
    private final EntityType<?> type;
    protected Level level;
    protected double x, y, z;
    protected float xRot, yRot;
    protected boolean removed;
    protected Entity vehicle;
    protected final List<Entity> passengers = new ArrayList<>();
    // ticks until a portal may take the entity again
    protected int portalCooldown;
    protected CraftEntity bukkitEntity;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() { return this.type; }

    public Level level() { return this.level; }

    public void setLevel(Level level) { this.level = level; }

    public double getX() { return this.x; }

    public double getY() { return this.y; }

    public double getZ() { return this.z; }

    public float getXRot() { return this.xRot; }

    public float getYRot() { return this.yRot; }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setRot(float yRot, float xRot) {
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public BlockPos blockPosition() { return BlockPos.containing(this.x, this.y, this.z); }

    // The block the entity stands on, just below its feet.
    public BlockPos getOnPos() { return BlockPos.containing(this.x, this.y - 0.2, this.z); }

    public boolean isAlive() { return !this.removed; }

    public boolean isRemoved() { return this.removed; }

    /**
     * This only marks the entity removed; the server's discard also ends its riding and takes it
     * out of its level.
     */
    public void discard() { this.removed = true; }

    public boolean isPassenger() { return this.vehicle != null; }

    public boolean isVehicle() { return !this.passengers.isEmpty(); }

    public Entity getVehicle() { return this.vehicle; }

    public List<Entity> getPassengers() { return List.copyOf(this.passengers); }

    /**
     * Riding always succeeds here; the server's startRiding returns false when the vehicle can't
     * take this rider.
     */
    public void startRiding(Entity vehicle) {
        this.stopRiding();
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
    }

    public void stopRiding() {
        if (this.vehicle != null) {
            this.vehicle.passengers.remove(this);
            this.vehicle = null;
        }
    }

    public void setPortalCooldown() { this.portalCooldown = 300; }

    // Sizes follow the Bukkit entity's scale whenever they are read, so there is nothing to recompute.
    public void refreshDimensions() {
    }

    public CraftEntity getBukkitEntity() {
        if (this.bukkitEntity == null) {
            this.bukkitEntity = this.level.createBukkitEntity(this);
        }
        return this.bukkitEntity;
    }

    // Set by the running server when it makes the Bukkit entity first.
    public void setBukkitEntity(CraftEntity bukkitEntity) { this.bukkitEntity = bukkitEntity; }
}
