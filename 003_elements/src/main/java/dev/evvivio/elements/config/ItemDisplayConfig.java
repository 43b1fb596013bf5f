/*
 * Describes one hub display (an item or block-drop id, an optional rarity and a yaw) and spawns it
 * on demand. The static factories build the entries HubConfig uses as defaults. trySpawn resolves
 * the id through ElementsManager, waits for the chunk, then spawns an ItemDisplay and a
 * TextDisplay 0.7 above it, unless an ItemDisplay tagged with the same id already sits at the
 * block centre. The tag is the id stored in the display's persistent data under the plugin's
 * hub/item_display key, and it is what keeps repeated calls from stacking duplicates.
 */
package dev.evvivio.elements.config;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.IItemable;

import io.papermc.paper.math.BlockPosition;

import java.util.Collection;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Transformation;
import org.bukkit.util.Vector;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;
import org.slf4j.Logger;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

import static net.kyori.adventure.text.Component.text;
import static net.kyori.adventure.text.format.TextDecoration.BOLD;
import static org.bukkit.persistence.PersistentDataType.STRING;
import static org.slf4j.LoggerFactory.getLogger;

@ConfigSerializable
public final class ItemDisplayConfig {

    private static final Logger LOGGER = getLogger("Elements");

    private IItemable.Type type;
    private String id;
    /**
     * Null means no rarity override, so getRarity can return null.
     */
    private ElementsRarity rarity = null;
    private float yaw;

    /**
     * No-argument constructor leaves type and id null and yaw 0 until the fields are set.
     */
    ItemDisplayConfig() {
    }

    ItemDisplayConfig(IItemable.Type type, String id, float yaw) {
        this(type, id, null, yaw);
    }

    public ItemDisplayConfig(IItemable.Type type, String id, @Nullable ElementsRarity rarity, float yaw) {
        this.type = type;
        this.id = id;
        this.rarity = rarity;
        this.yaw = yaw;
    }

    public static ItemDisplayConfig createItem(String itemId, float yaw) {
        return createItem(itemId, null, yaw);
    }

    public static ItemDisplayConfig createItem(String itemId, ElementsRarity rarity, float yaw) {
        return new ItemDisplayConfig(IItemable.Type.ITEM, itemId, rarity, yaw);
    }

    public static ItemDisplayConfig createBlockDrop(String blockId, float yaw) {
        return createBlockDrop(blockId, null, yaw);
    }

    public static ItemDisplayConfig createBlockDrop(String blockId, ElementsRarity rarity, float yaw) {
        return new ItemDisplayConfig(IItemable.Type.BLOCK, blockId, rarity, yaw);
    }

    /**
     * The callback runs after the chunk step whether or not anything was spawned. It never runs
     * when the id cannot be resolved, because that branch returns before the chunk is requested.
     */
    @ApiStatus.Internal
    public void trySpawn(ElementsManager manager, World world, BlockPosition blockPos, @Nullable Runnable callback) {
        IItemable itemable = manager.resolveItemable(this.id, this.type);
        if (itemable == null) {
            LOGGER.warn("Can't resolve {} for id {} (for position {} {} {})",
                    this.type, this.id, blockPos.blockX(), blockPos.blockY(), blockPos.blockZ());
            return;
        }

        // Every display uses the same key, so the stored value, the id, is what tells displays
        // apart.
        NamespacedKey displayKey = new NamespacedKey(manager.getPlugin(), "hub/item_display");
        ItemStack stack = this.rarity == null
                ? itemable.getItem()
                : itemable.getItem(this.rarity);

        // Centre of the block: block (-35, 81, -38) gives (-34.5, 81.5, -37.5).
        Location spawnLoc = new Location(world, blockPos.blockX() + 0.5, blockPos.blockY() + 0.5, blockPos.blockZ() + 0.5);
        // true lets the chunk be generated if absent. Everything after runs once the future
        // completes, so trySpawn itself returns before any entity exists.
        world.getChunkAtAsync(spawnLoc, true).thenRun(() -> {
            // The box is only Vector.getEpsilon() wide around the centre, so only a display at
            // this exact point can match. The predicate also requires the tag to equal this id, so
            // a display with another id or no tag does not block spawning.
            Collection<ItemDisplay> nearbyEntities = world.getNearbyEntitiesByType(ItemDisplay.class, spawnLoc,
                    Vector.getEpsilon(), Vector.getEpsilon(), Vector.getEpsilon(),
                    display -> this.id.equals(display.getPersistentDataContainer().get(displayKey, STRING)));
            if (nearbyEntities.isEmpty()) {
                // Kept hidden while the consumer configures it, then rotated and made visible once
                // spawn returns.
                ItemDisplay spawnedItemDisplay = spawnLoc.getWorld().spawn(spawnLoc, ItemDisplay.class, false, display -> {
                    display.setItemStack(stack);

                    Transformation transformation = display.getTransformation();
                    // mul shrinks the scale vector in place by 1% per axis, e.g. 1.0 becomes 0.99,
                    // and setTransformation applies it to the entity.
                    transformation.getScale().mul(0.99f);
                    display.setTransformation(transformation);

                    display.getPersistentDataContainer().set(displayKey, STRING, this.id);
                    display.setVisibleByDefault(false);
                });
                spawnedItemDisplay.setRotation(this.yaw, 0.0f);
                spawnedItemDisplay.setVisibleByDefault(true);

                // Location.add changes spawnLoc in place, after the duplicate search has used the
                // centre. y 81.5 becomes 82.2, so the log line below reports Y 82 for a block at
                // 81.
                spawnLoc.add(0.0, 0.7, 0.0);
                // The text display gets no tag, so only the item display's presence decides
                // whether both are spawned again.
                TextDisplay spawnedTextDisplay = spawnLoc.getWorld().spawn(spawnLoc, TextDisplay.class, false, display -> {
                    // With no display name the text stays unset, but the TextDisplay is still
                    // spawned.
                    Component itemName = stack.getItemMeta().displayName();
                    if (itemName != null) {
                        display.text(text().decorate(BOLD).append(itemName).build());
                    }
                    display.setVisibleByDefault(false);
                });
                spawnedTextDisplay.setRotation(this.yaw, 0.0f);
                spawnedTextDisplay.setVisibleByDefault(true);

                LOGGER.info("Spawned new display for {} at {} {} {} with yaw {}",
                        this.id, spawnLoc.blockX(), spawnLoc.blockY(), spawnLoc.blockZ(), this.yaw);
            }

            // always run, regardless if ItemDisplay was spawned
            if (callback != null) {
                callback.run();
            }
        });
    }

    public IItemable.Type getType() {
        return this.type;
    }

    public String getId() {
        return this.id;
    }

    public ElementsRarity getRarity() {
        return this.rarity;
    }

    public float getYaw() {
        return this.yaw;
    }
}
