// Part of the stand-in server: makes every entity's Bukkit side, a Proxy over its state object, linked both ways with its NMS handle.
package org.bukkit.craftbukkit.entity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.kyori.adventure.text.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Snowball;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry;
import org.bukkit.entity.Display;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Panda;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Sniffer;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * An entity is a Proxy of its entity interface (and the Craft* interface that fits) over a state object: a call goes
 * to the state's public method of the same signature, else to the interface's default method, else reads or writes
 * a property (getX/isX/hasX/x() read, setX(v)/x(v) write), else answers a zero value.
 */
public final class CraftEntities {
    static final CraftPersistentDataTypeRegistry REGISTRY = new CraftPersistentDataTypeRegistry();
    private static final Map<List<Object>, Optional<Method>> TARGETS = new ConcurrentHashMap<>();

    private CraftEntities() {
    }

    // Made at loc, not yet added to the world.
    public static <T extends Entity> T create(CraftWorld world, Location loc, Class<T> type) {
        EntityType bukkitType = Arrays.stream(EntityType.values()).filter(t -> t.getEntityClass() == type).findFirst().orElse(null);
        return type.cast(create(world, loc, type, bukkitType));
    }

    public static Entity create(CraftWorld world, Location loc, EntityType type) {
        return create(world, loc, type.getEntityClass(), type);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Entity create(CraftWorld world, Location loc, Class<? extends Entity> type, EntityType bukkitType) {
        net.minecraft.world.entity.EntityType nmsType = new net.minecraft.world.entity.EntityType(
                (bukkitType != null ? bukkitType.name() : type.getSimpleName()).toLowerCase(Locale.ROOT));
        net.minecraft.world.entity.Entity handle = Item.class.isAssignableFrom(type) ? new ItemEntity(nmsType, world.getHandle())
                : LivingEntity.class.isAssignableFrom(type) ? new Mob(nmsType, world.getHandle())
                : new net.minecraft.world.entity.Entity(nmsType, world.getHandle());
        handle.setPos(loc.x(), loc.y(), loc.z());
        handle.setRot(loc.getYaw(), loc.getPitch());
        handle.valid = true;
        return wrap(handle, type, bukkitType, UUID.randomUUID(), null);
    }

    // In no world until its state's moveTo puts it somewhere.
    public static Player createPlayer(String name, UUID id) {
        return (Player) wrap(new ServerPlayer(null), Player.class, null, id, name);
    }

    // The Bukkit side of an NMS entity made in world's level (Level.createBukkitEntity).
    public static CraftEntity wrap(net.minecraft.world.entity.Entity handle, CraftWorld world) {
        if (handle.level() == null) {
            handle.setLevel(world.getHandle());
        }
        EntityType bukkitType = Arrays.stream(EntityType.values()).filter(t -> t.name().equalsIgnoreCase(handle.getType().id())).findFirst().orElse(null);
        Class<? extends Entity> type = handle instanceof ServerPlayer ? Player.class : handle instanceof Snowball ? org.bukkit.entity.Snowball.class
                : bukkitType != null ? bukkitType.getEntityClass() : Entity.class;
        return wrap(handle, type, bukkitType, UUID.randomUUID(), null);
    }

    private static CraftEntity wrap(net.minecraft.world.entity.Entity handle, Class<? extends Entity> type, EntityType bukkitType, UUID id, String name) {
        EntityState state = Player.class.isAssignableFrom(type) ? new PlayerState((ServerPlayer) handle, id, name)
                : LivingEntity.class.isAssignableFrom(type) ? new LivingState(handle, bukkitType, id)
                : Item.class.isAssignableFrom(type) ? new ItemState(handle, bukkitType, id)
                : Display.class.isAssignableFrom(type) ? new DisplayState(handle, bukkitType, id)
                : Projectile.class.isAssignableFrom(type) ? new ProjectileState(handle, bukkitType, id)
                : new EntityState(handle, bukkitType, id);
        // Only these four kinds get their own Craft* interface; any other entity is a plain
        // CraftEntity plus its Bukkit interface, so a check such as instanceof CraftZombie never
        // holds, unlike CraftBukkit, which has a class for each kind.
        Class<?> craft = type == Player.class ? CraftPlayer.class : type == Item.class ? CraftItem.class
                : type == Panda.class ? CraftPanda.class : type == Sniffer.class ? CraftSniffer.class : CraftEntity.class;
        Class<?>[] interfaces = craft == CraftEntity.class ? new Class<?>[] {type, craft} : new Class<?>[] {craft};
        CraftEntity proxy = (CraftEntity) Proxy.newProxyInstance(CraftEntities.class.getClassLoader(), interfaces, new Handler(state));
        state.self = proxy;
        handle.setBukkitEntity(proxy);
        return proxy;
    }

    public static EntityState state(Entity entity) {
        return ((Handler) Proxy.getInvocationHandler(entity)).state();
    }

    public static PlayerState state(Player player) {
        return (PlayerState) state((Entity) player);
    }

    // Puts the entity at location, in that world, without events (a joining player).
    public static void place(Entity entity, Location location) {
        state(entity).moveTo(location);
    }

    // One server tick of every entity in a world: ticks lived, attack charge, potion expiry, pickup delay, respawns.
    public static void tick() {
        for (World world : Bukkit.getWorlds()) {
            for (Entity entity : List.copyOf(world.getEntities())) {
                state(entity).tick();
            }
        }
    }

    // A stack as the console shows it: "3x stone Name".
    public static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        Component name = meta == null ? null : meta.displayName() != null ? meta.displayName() : meta.itemName();
        return item.getAmount() + "x " + item.getType().name().toLowerCase(Locale.ROOT) + (name == null ? "" : " " + CraftServer.plain(name));
    }

    private record Handler(EntityState state) implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object[] values = args == null ? new Object[0] : args;
            if (method.getDeclaringClass() == Object.class) {
                return switch (method.getName()) {
                    // Equality is identity of the proxy, and the hash comes from the UUID, where
                    // CraftBukkit's CraftEntity compares and hashes by entity id.
                    case "equals" -> proxy == values[0];
                    case "hashCode" -> this.state.getUniqueId().hashCode();
                    default -> this.state.toString();
                };
            }
            Optional<Method> target = TARGETS.computeIfAbsent(List.of(this.state.getClass(), method), key -> {
                try {
                    return Optional.of(this.state.getClass().getMethod(method.getName(), method.getParameterTypes()));
                } catch (NoSuchMethodException e) {
                    return Optional.empty();
                }
            });
            if (target.isPresent()) {
                try {
                    return target.get().invoke(this.state, values);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : this.state.property(method, values);
        }
    }
}
