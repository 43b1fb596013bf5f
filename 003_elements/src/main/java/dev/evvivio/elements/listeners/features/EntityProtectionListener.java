/*
 * Drives the custom entity types held by the manager. At the start of every server tick it invokes
 * each type's tick(ServerLevel), once for every level. A right-click on a block with a type's
 * spawn item spawns that type on the block surface. Matching world entities get reconfigure when
 * they are added to a world and unconfigure when they are removed. The constructor schedules one
 * pass over entities that are already loaded, so they are reconfigured as well.
 */
package dev.evvivio.elements.listeners.features;

import com.destroystokyo.paper.event.entity.EntityAddToWorldEvent;
import com.destroystokyo.paper.event.entity.EntityRemoveFromWorldEvent;
import com.destroystokyo.paper.event.server.ServerTickStartEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.util.BoundingBox;

public final class EntityProtectionListener implements Listener {

    private static final MethodHandle ENTITY_TICK_METHOD;
    static {
        try {
            // A private lookup lets findVirtual resolve tick whatever its access level.
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(AbstractEntity.class, MethodHandles.lookup());
            ENTITY_TICK_METHOD = lookup.findVirtual(AbstractEntity.class, "tick", MethodType.methodType(void.class, ServerLevel.class));
        } catch (ReflectiveOperationException exception) {
            // A failed lookup aborts class initialization, so the listener cannot be loaded
            // without the handle.
            throw new RuntimeException(exception);
        }
    }

    private final ElementsManager manager;

    public EntityProtectionListener(ElementsManager manager) {
        this.manager = manager;
        // The scan of loaded entities runs later, as a scheduled task, not inside the constructor.
        Bukkit.getScheduler().runTask(manager.getPlugin(), () -> {
            for (World world : Bukkit.getWorlds()) {
                for (Entity entity : world.getEntities()) {
                    AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(entity);
                    if (entityObj != null) {
                        this.onEntityLoad(entity, entityObj);
                    }
                }
            }
        });
    }

    @EventHandler
    public void onTick(ServerTickStartEvent event) throws Throwable {
        // Each type is ticked once per level, so three levels and two types make six calls per
        // server tick. invokeExact needs the static argument types to match the handle's type
        // exactly, or the call fails at runtime.
        for (ServerLevel level : MinecraftServer.getServer().getAllLevels()) {
            for (AbstractEntity<?> entity : this.manager.getEntities()) {
                ENTITY_TICK_METHOD.invokeExact(entity, level);
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (!event.getAction().isRightClick() || event.getClickedBlock() == null) {
            return;
        }
        // Returns null for items that spawn no custom entity, and the method then leaves the event
        // untouched.
        AbstractEntity<?> entity = this.manager.getEntities().getSpawnItem(event.getItem());
        if (entity == null) {
            return;
        }

        // Denying the item stops its vanilla use, and the custom spawn takes its place.
        event.setUseItemInHand(Event.Result.DENY);
        Block targetBlock = event.getClickedBlock();
        // A click on the top face spawns on the clicked block; any other face moves to the
        // neighbouring block on that side.
        if (event.getBlockFace() != BlockFace.UP) {
            targetBlock = targetBlock.getRelative(event.getBlockFace());
        }
        double offsetY = 0;
        // The highest top among the collision boxes sets the height, so a bottom slab gives .5 and
        // an empty shape leaves 0.
        for (BoundingBox box : targetBlock.getCollisionShape().getBoundingBoxes()) {
            if (box.getMaxY() > offsetY) {
                offsetY = box.getMaxY();
            }
        }
        Location targetLoc = targetBlock.getLocation();
        targetLoc.add(.5, offsetY, .5);
        entity.spawn(targetLoc);

        if (event.getPlayer().getGameMode() != GameMode.CREATIVE) {
            // Outside creative mode, one item is used up per spawn.
            event.getItem().subtract();
        }
    }

    @EventHandler
    public void onEntityLoad(EntityAddToWorldEvent event) {
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getEntity());
        if (entityObj != null) {
            // reconfigure on the next tick
            Bukkit.getScheduler().runTask(this.manager.getPlugin(),
                    () -> this.onEntityLoad(event.getEntity(), entityObj));
        }
    }

    private <T extends Entity> void onEntityLoad(Entity entity, AbstractEntity<T> entityObj) {
        // The cast throws if the entity is not an instance of the type's class; binding T lets
        // reconfigure take the exact type.
        T castedEntity = entityObj.getEntityClass().cast(entity);
        entityObj.reconfigure(castedEntity);
    }

    @EventHandler
    public void onEntityUnload(EntityRemoveFromWorldEvent event) {
        AbstractEntity<?> entityObj = this.manager.getEntities().getEntity(event.getEntity());
        if (entityObj != null) {
            // Unlike loading, unconfigure runs at once, within the remove event.
            this.onEntityUnload(event.getEntity(), entityObj);
        }
    }

    private <T extends Entity> void onEntityUnload(Entity entity, AbstractEntity<T> entityObj) {
        T castedEntity = entityObj.getEntityClass().cast(entity);
        entityObj.unconfigure(castedEntity);
    }
}
