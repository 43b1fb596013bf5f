/*
 * Wraps a dispenser firing in a plugin-specific event that carries the AbstractItem being
 * dispensed. It adds two optional hooks that listeners can fill in: an entity class to spawn and a
 * consumer to run on an entity. The wrapping constructor copies the block, item stack, velocity
 * and cancelled state from an existing BlockDispenseEvent. Both hooks start as null, meaning none
 * was set.
 */
package dev.evvivio.elements.events;

import dev.evvivio.elements.items.AbstractItem;

import java.util.function.Consumer;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.HandlerList;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ElementsItemDispenseEvent extends BlockDispenseEvent {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final AbstractItem itemObj;
    private Class<? extends Entity> spawningEntity = null;
    private Consumer<Entity> entityConsumer = null;

    public ElementsItemDispenseEvent(@NonNull BlockDispenseEvent event, @NonNull AbstractItem itemObj) {
        this(event.getBlock(), event.getItem(), event.getVelocity(), itemObj);
        this.setCancelled(event.isCancelled());
    }

    public ElementsItemDispenseEvent(@NonNull Block block, @NonNull ItemStack dispensed, @NonNull Vector velocity,
                                     @NonNull AbstractItem itemObj) {
        super(block, dispensed, velocity);
        this.itemObj = itemObj;
    }

    public @NonNull AbstractItem getItemObj() {
        return this.itemObj;
    }

    public Class<? extends Entity> getSpawningEntity() {
        return this.spawningEntity;
    }

    public void setSpawningEntity(@Nullable Class<? extends Entity> spawningEntity) {
        this.spawningEntity = spawningEntity;
    }

    public Consumer<Entity> getEntityConsumer() {
        return this.entityConsumer;
    }

    public void setEntityConsumer(Consumer<Entity> entityConsumer) {
        this.entityConsumer = entityConsumer;
    }

    /**
     * Chains rather than overwrites: with consumer A already set, adding B stores A.andThen(B), so
     * A runs first and then B. With nothing set, the argument is stored as is, so a null leaves
     * the hook empty. With a consumer already set, a null argument makes Consumer.andThen throw
     * NullPointerException.
     */
    public void addEntityConsumer(Consumer<Entity> entityConsumer) {
        if (this.getEntityConsumer() != null) {
            Consumer<Entity> finalEntityConsumer = entityConsumer;
            entityConsumer = this.getEntityConsumer().andThen(finalEntityConsumer);
        }
        this.setEntityConsumer(entityConsumer);
    }

    @Override
    @SuppressWarnings("NullableProblems")
    public @NonNull HandlerList getHandlers() {
        return HANDLER_LIST;
    }

    @SuppressWarnings("unused")
    public static @NonNull HandlerList getHandlerList() {
        return HANDLER_LIST;
    }
}
