/*
 * Runs the plugin's lifecycle. onLoad creates the ElementsManager from the data folder, starts
 * metrics and loads translations with German as the locale passed to the translator. onEnable then
 * works in a fixed order: it wires up each content provider, reloads the config, registers the
 * fixed set of listeners, publishes the manager as a Bukkit service, and only then calls
 * initialize, so content registration runs once all of that is in place. onDisable saves the
 * config and unloads translations, and it tolerates fields that onLoad never got to assign.
 */
package dev.evvivio.elements;

import dev.evvivio.cloudcore.i18n.CloudTranslator;
import dev.evvivio.elements.bstats.bukkit.Metrics;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.content.IContentProvider;
import dev.evvivio.elements.listeners.BoatsListener;
import dev.evvivio.elements.listeners.FixerListener;
import dev.evvivio.elements.listeners.GameLogicListener;
import dev.evvivio.elements.listeners.HubListener;
import dev.evvivio.elements.listeners.MenuListener;
import dev.evvivio.elements.listeners.PreStartListener;
import dev.evvivio.elements.listeners.SkillListener;
import dev.evvivio.elements.listeners.TraderTaskListener;
import dev.evvivio.elements.listeners.features.BlockInteractListener;
import dev.evvivio.elements.listeners.features.BlockProtectionListener;
import dev.evvivio.elements.listeners.features.EntityInteractListener;
import dev.evvivio.elements.listeners.features.EntityProtectionListener;
import dev.evvivio.elements.listeners.features.ItemInteractListener;
import dev.evvivio.elements.listeners.features.ItemProtectionListener;
import dev.evvivio.elements.listeners.features.RecipeProtectionListener;
import dev.evvivio.elements.world.TraderSwitchTask;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.event.Listener;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.checkerframework.checker.nullness.qual.MonotonicNonNull;

public class ElementsMain extends JavaPlugin {

    /**
     * Null until onLoad assigns it, and never cleared after that; onDisable still checks for null
     * because a failed load can leave it unset.
     */
    private @MonotonicNonNull ElementsManager manager;
    private @MonotonicNonNull CloudTranslator i18n;

    @Override
    public void onLoad() {
        this.manager = new ElementsManager(this, this.getDataFolder().toPath());
        new Metrics(this, 19082);

        // The translator is keyed under this plugin's namespace and must have load() called before
        // use; onDisable balances this with unload().
        this.i18n = new CloudTranslator(this.getClassLoader(), new NamespacedKey(this, "i18n"),
                Locale.GERMAN);
        this.i18n.load();
    }

    @Override
    public void onEnable() {
        // Providers are visited in the manager's sorted order. A provider that is itself a
        // Listener gets its own handlers registered, and every provider may also register extra
        // listeners through registerListener.
        for (IContentProvider provider : this.manager.getContentProviders()) {
            if (provider instanceof Listener) {
                Bukkit.getPluginManager().registerEvents((Listener) provider, this);
            }
            provider.registerListener(this.manager);
        }
        // Runs after providers have registered their listeners, so the providers' config defaults
        // are applied and saved before the listeners below are created and before initialize runs.
        this.manager.reloadConfig();

        Bukkit.getPluginManager().registerEvents(new BlockInteractListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new BlockProtectionListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new EntityInteractListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new EntityProtectionListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new ItemInteractListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new ItemProtectionListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new RecipeProtectionListener(this.manager), this);

        Bukkit.getPluginManager().registerEvents(new BoatsListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new FixerListener(this.manager), this);

        Bukkit.getPluginManager().registerEvents(new GameLogicListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new HubListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new MenuListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new PreStartListener(this.manager), this);
        Bukkit.getPluginManager().registerEvents(new SkillListener(this.manager), this);
        // The TraderSwitchTask is created here and handed straight to the listener, so the
        // listener holds the only reference to it.
        Bukkit.getPluginManager().registerEvents(new TraderTaskListener(new TraderSwitchTask(this.manager)), this);

        // Exposes the manager to other plugins through the ServicesManager. This happens before
        // initialize, so the service can already be looked up when ElementsPostInitializeEvent
        // fires at the end of initialization.
        Bukkit.getServicesManager().register(ElementsManager.class, this.manager,
                this, ServicePriority.Normal);
        this.manager.initialize();

        this.getLogger().info("Hello worlds!");
    }

    @Override
    public void onDisable() {
        // Both checks cover a shutdown after a partial load, where the manager or its config may
        // be missing; saving writes the current config back to config.yml.
        if (this.manager != null) {
            ConfigManager config = this.manager.getConfig();
            if (config != null) {
                config.saveConfig();
            }
        }

        if (this.i18n != null) {
            this.i18n.unload();
        }
    }
}
