// Part of the stand-in server: the state behind an entity's Proxy. Position, world, riding and removal live on the NMS handle.
package org.bukkit.craftbukkit.entity;

import io.papermc.paper.entity.TeleportFlag;
import io.papermc.paper.event.entity.EntityInsideBlockEvent;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import net.kyori.adventure.text.Component;
import net.minecraft.server.level.ServerLevel;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerTeleportEvent.TeleportCause;
import org.bukkit.util.BoundingBox;
import org.bukkit.util.NumberConversions;
import org.bukkit.util.Vector;

/** Its public methods answer the entity interfaces' calls of the same signature; anything else is a property. */
public class EntityState {
    // Vanilla width and height of the kinds the plug-in spawns; any other kind is 0.6 by 1.8 (a player's).
    private static final Map<String, double[]> SIZES = new HashMap<>();
    protected final net.minecraft.world.entity.Entity handle;
    protected final EntityType type;
    protected final Map<String, Object> props = new HashMap<>();
    private final UUID id;
    protected CraftEntity self;
    protected int ticksLived;
    private CraftPersistentDataContainer data;
    private Vector velocity = new Vector();

    static {
        for (String size : ("ALLAY .35 .6,BEE .7 .6,DROWNED .6 1.95,EVOKER .6 1.95,FIREWORK_ROCKET .25 .25,GUARDIAN .85 .85,"
                + "IRON_GOLEM 1.4 2.7,ITEM .25 .25,ITEM_DISPLAY 0 0,ITEM_FRAME .5 .5,MAGMA_CUBE .52 .52,PANDA 1.3 1.25,"
                + "PILLAGER .6 1.95,RABBIT .4 .5,SALMON .7 .4,SILVERFISH .4 .3,SNIFFER 1.9 1.75,SNOWBALL .25 .25,SNOW_GOLEM .7 1.9,TEXT_DISPLAY 0 0,"
                + "TRIDENT .5 .5,TROPICAL_FISH .5 .4,VEX .4 .8,VILLAGER .6 1.95,WANDERING_TRADER .6 1.95,WITHER .9 3.5,ZOGLIN 1.4 1.4").split(",")) {
            String[] parts = size.split(" ");
            SIZES.put(parts[0], new double[] {Double.parseDouble(parts[1]), Double.parseDouble(parts[2])});
        }
    }

    EntityState(net.minecraft.world.entity.Entity handle, EntityType type, UUID id) {
        this.handle = handle;
        this.type = type;
        this.id = id;
        this.props.put("persistent", true);
    }

    public net.minecraft.world.entity.Entity getHandle() { return this.handle; }

    public Object get(String key) { return this.props.get(key); }

    public void set(String key, Object value) { this.props.put(key, value); }

    public UUID getUniqueId() { return this.id; }

    public EntityType getType() { return this.type; }

    public CraftWorld getWorld() { return this.handle.level() instanceof ServerLevel level ? level.getWorld() : null; }

    public Location getLocation() {
        return new Location(this.getWorld(), this.handle.getX(), this.handle.getY(), this.handle.getZ(), this.handle.getYRot(), this.handle.getXRot());
    }

    public double getX() { return this.handle.getX(); }

    public double getY() { return this.handle.getY(); }

    public double getZ() { return this.handle.getZ(); }

    public float getYaw() { return this.handle.getYRot(); }

    public float getPitch() { return this.handle.getXRot(); }

    public void setRotation(float yaw, float pitch) { this.handle.setRot(yaw, pitch); }

    // Yaw 0 faces south, 90 west.
    public BlockFace getFacing() {
        return new BlockFace[] {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST}[Math.floorMod(Math.round(this.getYaw() / 90F), 4)];
    }

    protected double scale() { return 1; }

    private double[] size() {
        if (this.type == EntityType.INTERACTION) {
            return new double[] {this.number("interactionWidth", 1), this.number("interactionHeight", 1)};
        }
        double[] size = SIZES.getOrDefault(this.handle.getType().id().toUpperCase(Locale.ROOT), new double[] {0.6, 1.8});
        double factor = this.type == EntityType.MAGMA_CUBE ? this.number("size", 1) : 1;
        return new double[] {size[0] * factor, size[1] * factor};
    }

    private double number(String key, double fallback) { return this.props.get(key) instanceof Number n ? n.doubleValue() : fallback; }

    public double getWidth() { return this.size()[0] * this.scale(); }

    public double getHeight() { return this.size()[1] * this.scale(); }

    public BoundingBox getBoundingBox() {
        double half = this.getWidth() / 2, x = this.getX(), y = this.getY(), z = this.getZ();
        return new BoundingBox(x - half, y, z - half, x + half, y + this.getHeight(), z + half);
    }

    public Vector getVelocity() { return this.velocity.clone(); }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    // There is no physics: the entity is on the ground when the block under its feet is solid.
    public boolean isOnGround() { return this.getWorld() != null && this.blockAt(-0.01).isSolid(); }

    /**
     * Only plain water in the block at the feet counts; the server tests fluid over the whole box,
     * so it also counts waterlogged blocks.
     */
    public boolean isInWater() { return this.getWorld() != null && this.blockAt(0) == Material.WATER; }

    private Material blockAt(double dy) {
        return this.getWorld().getType(NumberConversions.floor(this.getX()), NumberConversions.floor(this.getY() + dy), NumberConversions.floor(this.getZ()));
    }

    public int getTicksLived() { return this.ticksLived; }

    // Every other player in the world sees the entity, unless it is hidden by default.
    public Set<Player> getTrackedBy() {
        Set<Player> players = new HashSet<>();
        if (this.getWorld() != null && !Boolean.FALSE.equals(this.props.get("visibleByDefault"))) {
            this.getWorld().getPlayers().stream().filter(player -> player != this.self).forEach(players::add);
        }
        return players;
    }

    public Set<Player> getTrackedPlayers() { return this.getTrackedBy(); }

    public List<Entity> getPassengers() {
        return this.handle.getPassengers().stream().map(passenger -> (Entity) passenger.getBukkitEntity()).toList();
    }

    public void addPassenger(Entity passenger) {
        net.minecraft.world.entity.Entity rider = CraftEntities.state(passenger).handle;
        rider.startRiding(this.handle);
        rider.setPos(this.getX(), this.getY(), this.getZ());
    }

    public Entity getVehicle() { return this.handle.getVehicle() == null ? null : this.handle.getVehicle().getBukkitEntity(); }

    public boolean teleport(Location location, TeleportCause cause, TeleportFlag... flags) {
        boolean keepPassengers = List.of(flags).contains(TeleportFlag.EntityState.RETAIN_PASSENGERS);
        if (this.isDead() || this.handle.isVehicle() && !keepPassengers || !this.allowTeleport(cause)) {
            return false;
        }
        this.handle.stopRiding();
        this.moveTo(location);
        return true;
    }

    protected boolean allowTeleport(TeleportCause cause) { return true; }

    public boolean teleport(Location location) { return this.teleport(location, TeleportCause.PLUGIN); }

    public boolean teleport(Location location, TeleportCause cause) { return this.teleport(location, cause, new TeleportFlag[0]); }

    public boolean teleport(Location location, TeleportFlag... flags) { return this.teleport(location, TeleportCause.PLUGIN, flags); }

    public boolean teleport(Entity destination) { return this.teleport(destination.getLocation()); }

    /**
     * Completes before returning; Paper's may complete later, once the target chunk is loaded.
     */
    public CompletableFuture<Boolean> teleportAsync(Location location) { return CompletableFuture.completedFuture(this.teleport(location)); }

    public CompletableFuture<Boolean> teleportAsync(Location location, TeleportCause cause, TeleportFlag... flags) {
        return CompletableFuture.completedFuture(this.teleport(location, cause, flags));
    }

    // Puts the entity (and its passengers) at location without events; a new world takes it into its list.
    public void moveTo(Location location) {
        CraftWorld from = this.getWorld(), to = location.getWorld() == null ? from : (CraftWorld) location.getWorld();
        if (to != from && from != null && this.handle.valid) {
            from.removeEntity(this.self);
        }
        this.handle.setLevel(to.getHandle());
        this.handle.setPos(location.x(), location.y(), location.z());
        this.handle.setRot(location.getYaw(), location.getPitch());
        if (to != from) {
            this.handle.valid = true;
            to.addEntity(this.self);
        }
        for (net.minecraft.world.entity.Entity passenger : this.handle.getPassengers()) {
            CraftEntities.state(passenger.getBukkitEntity()).moveTo(location);
        }
    }

    public boolean isValid() { return this.handle.isAlive() && this.handle.valid; }

    public boolean isDead() { return !this.handle.isAlive(); }

    public boolean isInWorld() { return this.handle.valid; }

    // Passengers get off; the world drops the entity from its list.
    public void remove() {
        if (this.handle.isRemoved()) {
            return;
        }
        this.handle.getPassengers().forEach(net.minecraft.world.entity.Entity::stopRiding);
        this.handle.stopRiding();
        this.handle.discard();
        if (this.handle.valid && this.getWorld() != null) {
            this.getWorld().removeEntity(this.self);
        }
        this.handle.valid = false;
    }

    public CraftPersistentDataContainer getPersistentDataContainer() {
        if (this.data == null) {
            this.data = new CraftPersistentDataContainer(CraftEntities.REGISTRY);
        }
        return this.data;
    }

    public Component name() {
        return this.props.get("customName") instanceof Component name ? name : Component.translatable("entity.minecraft." + this.handle.getType().id());
    }

    // Inside a portal block, the only blocks with an inside effect here, the server fires EntityInsideBlockEvent.
    public void tick() {
        this.ticksLived++;
        Material inside = this.getWorld() == null ? null : this.blockAt(0);
        if (inside == Material.NETHER_PORTAL || inside == Material.END_PORTAL) {
            new EntityInsideBlockEvent(this.self, this.getLocation().getBlock()).callEvent();
        }
    }

    // getX/isX/hasX/x() read property x, setX(v, ...)/x(v) write it; anything else answers a zero value.
    Object property(Method method, Object[] args) {
        String name = method.getName();
        Class<?> type = method.getReturnType();
        if (args.length == 0 && type != void.class) {
            Object value = this.props.get(key(name, "get", "is", "has"));
            return value != null ? value : zero(type);
        }
        if (args.length > 0 && (name.startsWith("set") || args.length == 1 && type == void.class)) {
            this.props.put(key(name, "set"), args[0]);
        }
        return zero(type);
    }

    private static String key(String name, String... prefixes) {
        for (String prefix : prefixes) {
            if (name.length() > prefix.length() && name.startsWith(prefix) && Character.isUpperCase(name.charAt(prefix.length()))) {
                String rest = name.substring(prefix.length());
                return rest.length() > 1 && Character.isUpperCase(rest.charAt(1)) ? rest : Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
            }
        }
        return name;
    }

    private static Object zero(Class<?> type) {
        if (type.isPrimitive()) {
            return type == void.class ? null : Array.get(Array.newInstance(type, 1), 0);
        }
        return type == List.class || type == Collection.class ? new ArrayList<>() : type == Set.class ? new HashSet<>()
                : type == Optional.class ? Optional.empty() : null;
    }

    @Override
    public String toString() { return this.handle.getType().id() + "[" + this.id + "]"; }
}
