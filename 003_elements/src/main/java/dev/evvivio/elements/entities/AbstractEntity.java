/*
 * Base for a custom entity kind bound to one Bukkit entity class. spawn creates the entity through
 * the world with a callback that runs before it joins the world. That callback disables far-away
 * removal, runs the caller's consumer, then configure and reconfigure, and finally tags the entity
 * with this kind's id through the manager's EntityManager. isEntity resolves that tag back to a
 * registered instance and compares identity, and both getEntities and the per-level tick filter on
 * it. getSpawnItem stamps rarity lore and the spawn-item id onto a subclass-built item.
 */
package dev.evvivio.elements.entities;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.ItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.minecraft.server.level.ServerLevel;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Mob;
import org.bukkit.inventory.ItemStack;
import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * @param <T> The entity class it is tied to.
 */
public abstract class AbstractEntity<T extends Entity> implements ItemUtil {

    /**
     * Shared by every spawned entity of this kind; id doubles as the persisted tag value and the
     * translation key suffix.
     */
    protected final ElementsManager manager;
    protected final Class<T> entityClass;
    protected final String id;
    protected final ElementsRarity rarity;

    /**
     * Create a new entity instance with the provided entity class.
     *
     * @param manager     The "parent" manager of this type.
     * @param entityClass The entity class.
     * @param id          String ID used for persistence purposes.
     * @param rarity      The rarity of the entity.
     */
    protected AbstractEntity(ElementsManager manager, Class<T> entityClass, String id, ElementsRarity rarity) {
        this.manager = manager;
        this.entityClass = entityClass;
        this.id = id;
        this.rarity = rarity;
    }

    /**
     * Runs once per spawn, inside the spawn callback and before reconfigure.
     */
    protected abstract void configure(T entity);

    protected abstract ItemStack buildSpawnItem();

    /**
     * Per-entity hook called from tick(ServerLevel) only for valid entities tagged with this kind.
     */
    protected void tick(T entity) {}

    public void reconfigure(T entity) {}

    public void unconfigure(T entity) {}

    public T spawn(Location location) {
        return this.spawn(location, null);
    }

    public T spawn(Location location, @Nullable Consumer<T> consumer) {
        World world = location.getWorld();
        // The false argument is the randomize-data flag; everything in the lambda runs before the
        // entity is added to the world.
        return world.spawn(location, this.entityClass, false, entity -> {
            // prevent despawning completely
            if (entity instanceof Mob mob) {
                mob.setRemoveWhenFarAway(false);
            }

            // The caller's consumer runs before configure, so configure can overwrite whatever it
            // sets.
            if (consumer != null) {
                consumer.accept(entity);
            }

            // configure before the entity is added to the world
            this.configure(entity);
            this.reconfigure(entity);

            // store the custom entity id on the entity
            this.manager.getEntities().setEntity(entity, this);
        });
    }

    public boolean isEntity(@Nullable Entity entity) {
        // Identity check: true only when the stored id resolves to this exact registered instance;
        // a null or untagged entity resolves to null and gives false.
        return this == this.manager.getEntities().getEntity(entity);
    }

    public List<T> getEntities() {
        // Scans every loaded world, so the cost grows with the total number of entities of the
        // bound class.
        List<T> entities = new java.util.ArrayList<>();
        for (World world : Bukkit.getWorlds()) {
            for (T entity : world.getEntitiesByClass(this.entityClass)) {
                if (!this.isEntity(entity)) {
                    continue;
                }

                entities.add(entity);
            }
        }
        return Collections.unmodifiableList(entities);
    }

    public ItemStack getSpawnItem() {
        // Subclass supplies the base item; the existing display name is kept, and the entity name
        // is used only if none is set.
        ItemStack item = this.buildSpawnItem();
        item.editMeta(meta -> {
            this.rarity.appendToLore(meta);
            this.manager.getEntities().setSpawnItem(meta, this);
        });
        return item;
    }

    /**
     * Walks every raw entity in the level, then narrows by class, validity and tag before calling
     * the typed hook.
     */
    void tick(ServerLevel level) {
        for (net.minecraft.world.entity.Entity rawEntity : level.getEntities().getAll()) {
            if (rawEntity == null) {
                continue;
            }

            org.bukkit.entity.Entity entity = rawEntity.getBukkitEntity();
            if (!this.entityClass.isInstance(entity)) {
                continue;
            }

            // Invalid entities, such as removed ones, are skipped even if tagged.
            if (!entity.isValid() || !this.isEntity(entity)) {
                continue;
            }

            this.tick(this.entityClass.cast(entity));
        }
    }

    public Component getName() {
        // Key is "elements.entity." plus the id, colored by rarity, with italics forced off; id
        // "gaius" gives "elements.entity.gaius".
        return Component.translatable("elements.entity." + this.id, this.rarity.getColor())
                .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE);
    }

    public Class<T> getEntityClass() {
        return this.entityClass;
    }

    public String getId() {
        return this.id;
    }

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
