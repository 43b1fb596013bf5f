/*
 * Registry of custom entity kinds, indexed by id and by exact runtime class. It also reads and
 * writes the persistent tags that bind them to the world. Spawned entities carry the kind's id
 * under the "entity" key, and spawn items carry it under "spawn_item" in their item meta. Lookups
 * read that string back and resolve it through the id map, so an unregistered id yields null.
 * registerEntity rejects duplicate ids and also registers the kind as a Bukkit listener when it
 * implements Listener.
 */
package dev.evvivio.elements.entities;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.builtin.Technician;
import dev.evvivio.elements.entities.builtin.hub.Gaius;
import dev.evvivio.elements.entities.builtin.hub.Mystery;
import dev.evvivio.elements.entities.builtin.hub.Titus;
import dev.evvivio.elements.util.PersistentDataUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.Contract;

/**
 * Registry of custom entities and their spawn items.
 */
public final class EntityManager implements Iterable<AbstractEntity<?>> {

    private final ElementsManager manager;
    private final NamespacedKey entityKey;
    /**
     * Text form of the entity key, used to read the raw NBT tag from an entity's container.
     */
    private final String entityKeyStr;
    private final NamespacedKey spawnItemKey;
    private final Map<String, AbstractEntity<?>> entities = new HashMap<>();
    /**
     * Keyed by exact runtime class, so lookup by a superclass finds nothing; two kinds of the same
     * class with different ids leave the later one here.
     */
    private final Map<Class<?>, AbstractEntity<?>> entitiesByClass = new HashMap<>();

    public EntityManager(ElementsManager manager) {
        this.manager = manager;

        this.entityKey = new NamespacedKey(manager.getPlugin(), "entity");
        this.entityKeyStr = this.entityKey.toString();
        this.spawnItemKey = new NamespacedKey(manager.getPlugin(), "spawn_item");
    }

    public void registerBuiltin() {
        // register builtin technician
        this.registerEntity(new Technician(this.manager));

        // register hub entities
        this.registerEntity(new Gaius(this.manager));
        this.registerEntity(new Mystery(this.manager));
        this.registerEntity(new Titus(this.manager));
    }

    /**
     * Registers a custom entity.
     *
     * @param entity The entity to register.
     */
    public void registerEntity(AbstractEntity<?> entity) {
        // A duplicate id throws IllegalArgumentException before either map is changed.
        Preconditions.checkArgument(!this.entities.containsKey(entity.getId()),
                "Entity with id %s is already registered", entity.getId());

        this.entities.put(entity.getId(), entity);
        this.entitiesByClass.put(entity.getClass(), entity);

        // This listener registration is separate from the inner listeners that quest and shop
        // kinds register in their constructors.
        if (entity instanceof Listener listener) {
            Bukkit.getPluginManager().registerEvents(listener, this.manager.getPlugin());
        }
    }

    /**
     * Called inside editMeta from getSpawnItem; a display name already set by the subclass is
     * kept.
     */
    void setSpawnItem(ItemMeta meta, AbstractEntity<?> entityObj) {
        if (!meta.hasDisplayName()) {
            meta.displayName(entityObj.getName());
        }

        meta.getPersistentDataContainer().set(this.spawnItemKey, PersistentDataType.STRING, entityObj.getId());
    }

    @Contract("null -> false")
    public boolean hasSpawnItem(@Nullable ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) {
            return false;
        }

        // Only checks that the key is present; the stored id may not be registered, so
        // getSpawnItem can still return null.
        return stack.getItemMeta().getPersistentDataContainer().has(this.spawnItemKey);
    }

    @Contract("null -> null")
    public @Nullable AbstractEntity<?> getSpawnItem(@Nullable ItemStack stack) {
        if (stack == null || !stack.hasItemMeta()) {
            return null;
        }

        // A missing key or an unregistered id both end in null.
        String entityId = stack.getItemMeta().getPersistentDataContainer().get(this.spawnItemKey, PersistentDataType.STRING);
        if (entityId != null) {
            return this.getEntity(entityId);
        }

        return null;
    }

    void setEntity(Entity entity, AbstractEntity<?> entityObj) {
        // A missing name is replaced by the kind's translatable name, while an explicitly empty
        // name (for example one set by the spawn consumer) is cleared so the entity shows no name.
        if (entity.customName() == null) {
            entity.customName(entityObj.getName());
        } else if (Component.empty().equals(entity.customName())) {
            entity.customName(null);
        }

        entity.getPersistentDataContainer().set(this.entityKey, PersistentDataType.STRING, entityObj.getId());
    }

    public boolean hasEntity(Entity entity) {
        return entity.getPersistentDataContainer().has(this.entityKey);
    }

    public @Nullable AbstractEntity<?> getEntity(@Nullable Entity entity) {
        if (entity == null) {
            return null;
        }

        // Reads the raw tag by key string; only a string tag is accepted, and any other tag type
        // gives null.
        Tag entityIdTag = PersistentDataUtil.getTag(entity.getPersistentDataContainer(), this.entityKeyStr);
        if (entityIdTag instanceof StringTag) {
            return this.getEntity(entityIdTag.getAsString());
        }

        return null;
    }

    public <T extends AbstractEntity<?>> T getEntity(Class<T> clazz) {
        AbstractEntity<?> entity = this.entitiesByClass.get(clazz);
        // clazz.cast(null) returns null, so an unregistered class throws NullPointerException with
        // this message.
        return Preconditions.checkNotNull(clazz.cast(entity), "Invalid entity class specified: %s", clazz.getName());
    }

    public @Nullable AbstractEntity<?> getEntity(String id) {
        return this.entities.get(id);
    }

    /**
     * Get immutable collection of enabled custom entities.
     *
     * @return An immutable collection of enabled custom entities.
     */
    public Collection<AbstractEntity<?>> getEntities() {
        // A live read-only view: kinds registered later appear in it and in the iterator.
        return Collections.unmodifiableCollection(this.entities.values());
    }

    @Override
    public @NonNull Iterator<AbstractEntity<?>> iterator() {
        return this.getEntities().iterator();
    }
}
