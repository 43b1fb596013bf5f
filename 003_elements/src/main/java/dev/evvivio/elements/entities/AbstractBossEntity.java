/*
 * Attaches an Adventure boss bar to each live custom entity of this kind. On every tick of a
 * living (not dead) entity, the bar is created lazily and stored in a weak map keyed by the
 * entity. It is then shown to players tracking the entity and hidden from every other online
 * player, and its progress follows the entity's health. unconfigure reaches into Paper's boss bar
 * implementation through a method handle, resolved once at class load, to drop all viewers of the
 * server-side event and make it invisible. configureBossBar and tickBossBar are the hooks
 * subclasses may override.
 */
package dev.evvivio.elements.entities;

import com.destroystokyo.paper.util.SneakyThrow;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ElementsRarity;

import io.papermc.paper.adventure.BossBarImplementationImpl;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.bossbar.BossBarImplementation;
import net.kyori.adventure.text.Component;
import net.minecraft.server.level.ServerBossEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

/**
 * @param <T> The entity class it is tied to.
 */
public abstract class AbstractBossEntity<T extends Entity> extends AbstractEntity<T> {

    /**
     * Getter handle for the private field "vanilla" of Paper's boss bar implementation, which
     * holds the server-side boss event.
     */
    private static final MethodHandle GET_VANILLA;

    static {
        try {
            // privateLookupIn grants access to that class's private members; if resolving fails,
            // class initialization fails with a RuntimeException.
            var lookup = MethodHandles.privateLookupIn(BossBarImplementationImpl.class, MethodHandles.lookup());
            GET_VANILLA = lookup.findGetter(BossBarImplementationImpl.class, "vanilla", ServerBossEvent.class);
        } catch (ReflectiveOperationException exception) {
            throw new RuntimeException("Error while resolving bossbar implementation handlers", exception);
        }
    }

    /**
     * Weak keys let an entity's entry be collected once nothing else references the entity object;
     * unconfigure hides the bar but leaves the entry in place.
     */
    private final Map<T, BossBar> bossBars = new WeakHashMap<>();

    /**
     * Create a new entity instance with the provided entity class.
     *
     * @param manager     The "parent" manager of this type.
     * @param entityClass The entity class.
     * @param id          String ID used for persistence purposes.
     * @param rarity      The rarity of the entity.
     */
    public AbstractBossEntity(ElementsManager manager, Class<T> entityClass, String id, ElementsRarity rarity) {
        super(manager, entityClass, id, rarity);
    }

    /**
     * Called once, when the bar is created; with no custom name the bar keeps the empty title it
     * was created with.
     */
    protected void configureBossBar(T entity, BossBar bossBar) {
        Component customName = entity.customName();
        if (customName != null) {
            bossBar.name(customName);
        }
    }

    /**
     * Visibility is recomputed for every online player on each call, so a player who stops
     * tracking the entity loses the bar on the next tick.
     */
    protected void tickBossBar(T entity, BossBar bossBar) {
        Set<Player> trackedPlayers = entity.getTrackedPlayers();
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (trackedPlayers.contains(player)) {
                player.showBossBar(bossBar);
            } else {
                player.hideBossBar(bossBar);
            }
        }

        if (entity instanceof LivingEntity livingEntity) {
            double health = livingEntity.getHealth();
            double maxHealth = livingEntity.getMaxHealth();
            // Fraction of maximum health; for example, 15 of 20 health gives 0.75.
            double percent = health / maxHealth;
            bossBar.progress((float) percent);
        }
    }

    private BossBar createBossBar(T entity) {
        // Starts with an empty title and zero progress; a non-living entity keeps zero progress
        // because only LivingEntity updates it.
        BossBar bossBar = BossBar.bossBar(Component.empty(), 0f, BossBar.Color.PURPLE, BossBar.Overlay.PROGRESS);
        this.configureBossBar(entity, bossBar);
        return bossBar;
    }

    @Override
    public void unconfigure(T entity) {
        BossBar bossBar = this.bossBars.get(entity);
        // No bar exists if the entity was never ticked while alive, so there is nothing to hide.
        if (bossBar == null) {
            return;
        }

        try {
            var impl = (BossBarImplementationImpl) BossBarImplementation.get(bossBar, BossBarImplementationImpl.class);
            // The handle reads the vanilla event from the implementation object; it is checked for
            // null before use.
            var bossEvent = (ServerBossEvent) GET_VANILLA.invoke(impl);
            if (bossEvent != null) {
                bossEvent.removeAllPlayers();
                bossEvent.setVisible(false);
            }
        } catch (Throwable throwable) {
            // Rethrows whatever the handle or cast raised, without wrapping it.
            SneakyThrow.sneaky(throwable);
        }
    }

    @Override
    protected void tick(T entity) {
        super.tick(entity);
        // Dead entities get no new bar and no update, so an existing bar keeps its last state
        // until unconfigure.
        if (!entity.isDead()) {
            // computeIfAbsent creates and configures the bar only on the first tick, then reuses
            // it.
            BossBar bossBar = this.bossBars.computeIfAbsent(entity, this::createBossBar);
            this.tickBossBar(entity, bossBar);
        }
    }
}
