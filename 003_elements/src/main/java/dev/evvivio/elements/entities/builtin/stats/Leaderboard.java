/*
 * Shows one tracked leaderboard as text on a display entity. The entity stores only the
 * leaderboard id in its persistent data, and each render looks that id up in the shared
 * LeaderboardContainer service. The text is rebuilt on configure, on reconfigure, when an id is
 * set on an entity already in the world, and on every 30th tick if that leaderboard reports itself
 * dirty. The constructor loads the container once and fails if the service is missing.
 */
package dev.evvivio.elements.entities.builtin.stats;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.stats.LeaderboardContainer;
import dev.evvivio.elements.stats.TrackedLeaderboard;
import dev.evvivio.elements.util.ElementsRarity;

import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.JoinConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.TextDisplay;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public class Leaderboard extends AbstractEntity<TextDisplay> {

    /**
     * Ticks between dirty checks: tick does work only on server ticks that are a multiple of this,
     * for example 0, 30 and 60.
     */
    public static final int UPDATE_INTERVAL = 30;

    private final LeaderboardContainer container;
    private final NamespacedKey leaderboardIdKey;

    public Leaderboard(ElementsManager manager) {
        super(manager, TextDisplay.class, "leaderboard", ElementsRarity.SPECIAL);
        this.container = Bukkit.getServicesManager().load(LeaderboardContainer.class);
        this.leaderboardIdKey = new NamespacedKey(manager.getPlugin(), "leaderboard_id");
        // Throwing here means this entity type cannot be created at all without the container, so
        // later methods can use it without a null check.
        if (this.container == null) {
            throw new IllegalStateException("Can't load leaderboard container service");
        }
    }

    /**
     * Returns null when no id is stored on the entity; otherwise the result is whatever the
     * container returns for that id.
     */
    public @Nullable TrackedLeaderboard getLeaderboard(TextDisplay entity) {
        String id = entity.getPersistentDataContainer().get(this.leaderboardIdKey, PersistentDataType.STRING);
        if (id != null) {
            return this.container.getLeaderboard(id);
        }
        return null;
    }

    public void setLeaderboard(TextDisplay entity, String leaderboardId) {
        entity.getPersistentDataContainer().set(this.leaderboardIdKey, PersistentDataType.STRING, leaderboardId);
        // For an entity not yet in the world, only the id is written; a later render reads it back
        // through getLeaderboard.
        if (entity.isInWorld()) {
            this.update(entity, this.container.getLeaderboard(leaderboardId));
        }
    }

    public void setLeaderboard(TextDisplay entity, TrackedLeaderboard leaderboard) {
        entity.getPersistentDataContainer().set(this.leaderboardIdKey, PersistentDataType.STRING, leaderboard.getId());
        if (entity.isInWorld()) {
            this.update(entity, leaderboard);
        }
    }

    public TextDisplay spawn(Location location, TrackedLeaderboard leaderboard) {
        return this.spawn(location, entity -> this.setLeaderboard(entity, leaderboard));
    }

    public TextDisplay spawn(Location location, String leaderboardId) {
        return this.spawn(location, entity -> this.setLeaderboard(entity, leaderboardId));
    }

    protected void update(TextDisplay entity, @Nullable TrackedLeaderboard leaderboard) {
        // A missing leaderboard and one with no lines are handled the same way, so an unknown id
        // gives a blank display rather than a title with nothing under it.
        List<Component> lines = leaderboard == null ? List.of() : leaderboard.buildLines(this.manager);
        if (lines.isEmpty()) {
            entity.text(Component.empty());
            return;
        }

        // The title key is built from the id, so id "kills" gives "elements.leaderboard.kills".
        // One newline separates it from the entries, which are joined with newlines.
        entity.text(Component.text()
                .append(Component.translatable("elements.leaderboard." + leaderboard.getId()))
                .appendNewline()
                .append(Component.join(JoinConfiguration.newlines(), lines))
                .build());
    }

    @Override
    protected void configure(TextDisplay entity) {
        entity.customName(Component.empty());
        entity.setShadowed(true);
        // ARGB value 0 makes the background fully transparent, and the 512 line width gives long
        // entries more room before they wrap.
        entity.setBackgroundColor(Color.fromARGB(0));
        entity.setLineWidth(512);
        this.update(entity, this.getLeaderboard(entity));
    }

    @Override
    public void reconfigure(TextDisplay entity) {
        super.reconfigure(entity);
        this.update(entity, this.getLeaderboard(entity));
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VEX_SPAWN_EGG);
    }

    @Override
    protected void tick(TextDisplay entity) {
        super.tick(entity);
        // With an interval of 30, tick 59 returns here and tick 60 goes on to the dirty check.
        if (Bukkit.getCurrentTick() % UPDATE_INTERVAL != 0) {
            return;
        }

        TrackedLeaderboard leaderboard = this.getLeaderboard(entity);
        // Nothing is re-rendered when no id is stored or the leaderboard has not changed.
        if (leaderboard != null && leaderboard.isDirty()) {
            this.update(entity, leaderboard);
        }
    }
}
