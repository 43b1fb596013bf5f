/*
 * Acts as the shared hub for every subsystem of the plugin. The constructor builds the config
 * manager for config.yml and each subsystem manager, passing itself to each one. It also discovers
 * IContentProvider implementations through Adventure's Services lookup, sorts them by getOrder,
 * and captures the ProtectionsManager service registration as it exists at that moment. initialize
 * later drives every provider through the registration phases in a fixed order, initializes
 * dimension containers and worlds, and fires a post-initialize event. Beyond that it resolves
 * stacks, classes or ids to IItemable content, and it backs its persistent data with the hub
 * world.
 */
package dev.evvivio.elements;

import dev.evvivio.cloudprotections.ProtectionsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.blocks.BlockManager;
import dev.evvivio.elements.commands.CommandManager;
import dev.evvivio.elements.config.ConfigKey;
import dev.evvivio.elements.config.ConfigManager;
import dev.evvivio.elements.config.WrappedConfigNode;
import dev.evvivio.elements.content.IContentProvider;
import dev.evvivio.elements.dimension.AbstractDimension;
import dev.evvivio.elements.dimension.DimensionManager;
import dev.evvivio.elements.entities.EntityManager;
import dev.evvivio.elements.events.ElementsPostInitializeEvent;
import dev.evvivio.elements.goals.GoalManager;
import dev.evvivio.elements.items.AbstractItem;
import dev.evvivio.elements.items.ItemManager;
import dev.evvivio.elements.items.compacting.AutoCompactManager;
import dev.evvivio.elements.quests.QuestManager;
import dev.evvivio.elements.recipe.RecipeManager;
import dev.evvivio.elements.skills.SkillManager;
import dev.evvivio.elements.util.IItemable;
import dev.evvivio.elements.world.HubWorldManager;
import dev.evvivio.elements.world.PlayerWorldManager;
import dev.evvivio.elements.world.WorldManagerContainer;
import dev.evvivio.elements.world.custom.AbstractWorldManager;

import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.util.Services;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.checkerframework.checker.nullness.qual.NonNull;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

public final class ElementsManager implements PersistentDataHolder {

    public static final String PLUGIN_NAMESPACE = "elements";

    /**
     * Built once when the class loads: MiniMessage parses the gray bracketed name with its
     * gradient, and compact() merges redundant child components.
     */
    public static final Component PREFIX = Component.text()
            .append(MiniMessage.miniMessage().deserialize("<gray>[<gradient:#FF55FF:#CC00CC>Elements</gradient>] </gray>").compact())
            .build();

    // utils
    private final Plugin plugin;
    private final ConfigManager config;
    // constants
    private final BlockManager blocks;
    private final EntityManager entities;
    private final ItemManager items;
    private final AutoCompactManager autoCompacts;
    private final RecipeManager recipes;
    private final CommandManager commands;
    private final SkillManager skills;
    private final QuestManager quests;
    private final GoalManager goals;
    private final DimensionManager dimensions;
    // worlds
    private final PlayerWorldManager playerWorld;
    private final HubWorldManager hubWorld;
    private final WorldManagerContainer containers;
    // other
    private final List<IContentProvider> contentProviders;
    /**
     * Null when no ProtectionsManager was registered at the time of construction; a registration
     * made later is never picked up.
     */
    private final RegisteredServiceProvider<ProtectionsManager> protectionsProvider;

    public ElementsManager(Plugin plugin, Path configDir) {
        this.plugin = plugin;
        Path configPath = configDir.resolve("config.yml");
        this.config = new ConfigManager(configPath);

        this.blocks = new BlockManager(this);
        this.entities = new EntityManager(this);
        this.items = new ItemManager(this);
        this.autoCompacts = new AutoCompactManager(this);
        this.recipes = new RecipeManager(this);
        this.commands = new CommandManager(this);
        this.skills = new SkillManager(this);
        this.quests = new QuestManager(this);
        this.goals = new GoalManager(this);
        this.dimensions = new DimensionManager(this);

        this.playerWorld = new PlayerWorldManager(this);
        this.hubWorld = new HubWorldManager(this);
        this.containers = new WorldManagerContainer(this);

        // Providers are sorted by ascending getOrder, so a provider with order 0 runs every phase
        // before one with order 10. toList() returns an unmodifiable list.
        this.contentProviders = Services.services(IContentProvider.class).stream()
                .sorted(Comparator.comparingInt(IContentProvider::getOrder))
                .toList();

        // getRegistration returns null when no provider is registered, and getProtections depends
        // on that case.
        this.protectionsProvider = Bukkit.getServicesManager().getRegistration(ProtectionsManager.class);
    }

    public Component getPrefix() {
        return PREFIX;
    }

    public void initialize() {
        // Applies a single registration method to every provider in sorted order, so each phase
        // finishes for all providers before the next phase starts. For example, every provider's
        // blocks are registered before any provider's items.
        Consumer<BiConsumer<IContentProvider, ElementsManager>> registrar = function -> {
            for (IContentProvider provider : this.contentProviders) {
                function.accept(provider, this);
            }
        };

        // order is important!
        registrar.accept(IContentProvider::registerBlocks);
        registrar.accept(IContentProvider::registerItems);
        registrar.accept(IContentProvider::registerEntities);

        // This phase and the ones after it come after blocks, items and entities, so the content
        // they refer to has already been registered.
        registrar.accept(IContentProvider::registerRecipes);
        registrar.accept(IContentProvider::registerQuests);
        registrar.accept(IContentProvider::registerGoals);
        registrar.accept(IContentProvider::registerSkills);
        registrar.accept(IContentProvider::registerAutoCompacts);
        registrar.accept(IContentProvider::registerCommands);

        registrar.accept(IContentProvider::registerDimensions);
        registrar.accept(IContentProvider::registerWorlds);

        // Runs only after registerDimensions and registerWorlds have completed for every provider,
        // so each container and world sees the full set of registered content.
        for (AbstractDimension dimension : this.dimensions) {
            dimension.getContainer().initialize();
        }

        for (AbstractWorldManager world : this.containers) {
            world.initialize();
        }

        // Fired last, which lets listeners treat all registries as complete.
        new ElementsPostInitializeEvent(this).callEvent();
    }

    /**
     * True if any of the three managers recognises the stack; evaluation stops at the first match.
     */
    public boolean isProtectedItem(ItemStack stack) {
        return this.blocks.hasBlockDrop(stack) ||
                this.entities.hasSpawnItem(stack) ||
                this.items.hasItem(stack);
    }

    public boolean isProtectedBlock(Block block) {
        return this.blocks.hasBlock(block);
    }

    public String getNamespace() {
        return PLUGIN_NAMESPACE;
    }

    /**
     * The item key is checked before the block-drop key, so a stack that carries both resolves as
     * an item. A null stack, a stack without meta, or one with neither key yields null.
     */
    public @Nullable IItemable resolveItemable(@Nullable ItemStack stack) {
        if (stack != null && stack.hasItemMeta()) {
            PersistentDataContainer data = stack.getItemMeta().getPersistentDataContainer();
            if (data.has(this.items.getItemKey())) {
                return this.items.getItem(stack);
            } else if (data.has(this.blocks.getBlockDropKey())) {
                return this.blocks.getBlockDrop(stack);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Looks up content by implementation class. AbstractItem subclasses are checked first, then
     * AbstractBlock; any other IItemable type throws UnsupportedOperationException.
     */
    public <T extends IItemable> T resolveItemable(Class<T> clazz) {
        if (AbstractItem.class.isAssignableFrom(clazz)) {
            return clazz.cast(this.items.getItem(clazz.asSubclass(AbstractItem.class)));
        } else if (AbstractBlock.class.isAssignableFrom(clazz)) {
            return clazz.cast(this.blocks.getBlock(clazz.asSubclass(AbstractBlock.class)));
        } else {
            throw new UnsupportedOperationException("Unsupported itemable: " + clazz.getName());
        }
    }

    /**
     * The switch covers both Type constants; the result is whatever the matching manager returns
     * for the id, which may be null.
     */
    public @Nullable IItemable resolveItemable(String id, IItemable.Type type) {
        return switch (type) {
            case ITEM -> this.items.getItem(id);
            case BLOCK -> this.blocks.getBlock(id);
        };
    }

    /**
     * Reads config.yml again, lets every provider add its defaults to the freshly loaded node,
     * then saves, so new defaults are written back to the file.
     */
    public void reloadConfig() {
        this.config.reloadConfig();
        for (IContentProvider provider : this.contentProviders) {
            provider.registerConfigDefaults(this);
        }
        this.config.saveConfig();
    }

    public <T> T getConfig(ConfigKey<T> configKey) {
        return this.config.getConfig(configKey);
    }

    /**
     * Returns the wrapped root node of the loaded config, whereas getConfig() returns the manager
     * itself, which is needed for saving.
     */
    public WrappedConfigNode getConfigNode() {
        return this.config.getConfig();
    }

    public ConfigManager getConfig() {
        return this.config;
    }

    @Override
    public @NonNull PersistentDataContainer getPersistentDataContainer() {
        // Delegates to the hub world's container, so data stored through this holder lives with
        // the hub world; the hub world must therefore exist when this is called.
        return this.hubWorld.getWorld().getPersistentDataContainer();
    }

    @ApiStatus.Internal
    public List<IContentProvider> getContentProviders() {
        // The sorted provider list shared with ElementsMain; it is unmodifiable.
        return this.contentProviders;
    }

    public Plugin getPlugin() {
        return this.plugin;
    }

    public BlockManager getBlocks() {
        return this.blocks;
    }

    public EntityManager getEntities() {
        return this.entities;
    }

    public ItemManager getItems() {
        return this.items;
    }

    public AutoCompactManager getAutoCompacts() {
        return this.autoCompacts;
    }

    public RecipeManager getRecipes() {
        return this.recipes;
    }

    public CommandManager getCommands() {
        return this.commands;
    }

    public SkillManager getSkills() {
        return this.skills;
    }

    public QuestManager getQuests() {
        return this.quests;
    }

    public GoalManager getGoals() {
        return this.goals;
    }

    public DimensionManager getDimensions() {
        return this.dimensions;
    }

    public PlayerWorldManager getPlayerWorld() {
        return this.playerWorld;
    }

    public HubWorldManager getHubWorld() {
        return this.hubWorld;
    }

    public WorldManagerContainer getWorlds() {
        return this.containers;
    }

    public ProtectionsManager getProtections() {
        // Throws NullPointerException with this message when no registration was found at
        // construction; otherwise returns the registration's current provider.
        return Objects.requireNonNull(this.protectionsProvider, "CloudProtections plugin is not installed on the server")
                .getProvider();
    }
}
