/*
 * Shows server-wide counters from the StatsHandler service on text display entities. One dirty
 * flag on the type instance is shared by every display it ticks. setDirty raises it, each display
 * rebuilds its text on ticks that are a multiple of 30 while it is raised, and the tick-end
 * handler lowers it on those same ticks. Because ServerTickEndEvent fires after the tick's work,
 * the displays that tick in that tick still see the flag raised, so each one refreshes once per
 * dirty window.
 */
package dev.evvivio.elements.entities.builtin.stats;

import com.destroystokyo.paper.event.server.ServerTickEndEvent;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.listener.StatsHandler;
import dev.evvivio.elements.util.ElementsRarity;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.TextDisplay;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;

public class ServerStats extends AbstractEntity<TextDisplay> implements Listener {

    public static final int UPDATE_INTERVAL = 30;

    private final StatsHandler stats;

    /**
     * Starts raised so that the first window after startup renders real values.
     */
    private boolean dirty = true;

    public ServerStats(ElementsManager manager) {
        super(manager, TextDisplay.class, "server_stats", ElementsRarity.SPECIAL);
        this.stats = Bukkit.getServicesManager().load(StatsHandler.class);
        if (this.stats == null) {
            throw new IllegalStateException("Can't load statistics handler service");
        }
    }

    /**
     * Raising the flag does not redraw anything by itself; the text changes at the next tick that
     * is a multiple of UPDATE_INTERVAL.
     */
    public void setDirty() {
        this.dirty = true;
    }

    /**
     * Rebuilds the whole text each time: the entity name, then four lines, each a translatable key
     * with a numeric argument read from the stats service, then a trailing newline.
     */
    protected void update(TextDisplay entity) {
        entity.text(Component.text()
                .append(this.getName())
                .appendNewline()
                .append(Component.translatable("elements.entity.server_stats.opened-loot-boxes",
                        TranslationArgument.numeric(this.stats.getOpenedLootBoxes())))
                .appendNewline()
                .append(Component.translatable("elements.entity.server_stats.killed-bosses",
                        TranslationArgument.numeric(this.stats.getKilledBosses())))
                .appendNewline()
                .append(Component.translatable("elements.entity.server_stats.caught-fishes",
                        TranslationArgument.numeric(this.stats.getCaughtFishes())))
                .appendNewline()
                .append(Component.translatable("elements.entity.server_stats.used-life-fruits",
                        TranslationArgument.numeric(this.stats.getUsedLifeFruits())))
                .appendNewline()
                .build());
    }

    @Override
    protected void configure(TextDisplay entity) {
        entity.customName(Component.empty());
        entity.setShadowed(true);
        entity.setBackgroundColor(Color.fromARGB(0));
        entity.setLineWidth(512);
        this.update(entity);
    }

    @Override
    public void reconfigure(TextDisplay entity) {
        super.reconfigure(entity);
        this.update(entity);
    }

    @Override
    protected ItemStack buildSpawnItem() {
        return this.createItem(Material.VEX_SPAWN_EGG);
    }

    @Override
    protected void tick(TextDisplay entity) {
        super.tick(entity);
        // Both conditions must hold: a flag raised at tick 31 is acted on at tick 60, not before.
        if (this.dirty && Bukkit.getCurrentTick() % UPDATE_INTERVAL == 0) {
            this.update(entity);
        }
    }

    /**
     * MONITOR priority makes this run after handlers at other priorities for the end-of-tick
     * event.
     */
    @EventHandler(priority = EventPriority.MONITOR)
    public void onTickEnd(ServerTickEndEvent event) {
        // The flag is cleared only on the same ticks the displays refresh, so a setDirty between
        // windows survives until the next window.
        if (event.getTickNumber() % UPDATE_INTERVAL == 0) {
            this.dirty = false;
        }
    }
}
