// Part of the stand-in server: CraftBukkit's server, which loads the plug-in, holds the worlds, players, services
// and schedule, runs ticks and console lines, and records what each player is shown.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.entity.ai.MobGoals;
import com.destroystokyo.paper.event.server.ServerTickEndEvent;
import com.destroystokyo.paper.event.server.ServerTickStartEvent;
import dev.evvivio.cloudbot.CloudBotManager;
import dev.evvivio.cloudprotections.ProtectionsManager;
import dev.jorel.commandapi.CommandAPI;
import io.papermc.paper.adventure.providers.ClickCallbackProviderImpl;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.UUID;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.KeybindComponent;
import net.kyori.adventure.text.SelectorComponent;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.TranslatableComponent;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.translation.GlobalTranslator;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.storage.PlayerDataStorage;
import org.bukkit.Bukkit;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.ServerTickManager;
import org.bukkit.UnsafeValues;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.block.data.CraftBlockData;
import org.bukkit.craftbukkit.entity.CraftEntities;
import org.bukkit.craftbukkit.inventory.CraftInventory;
import org.bukkit.craftbukkit.inventory.CraftInventoryView;
import org.bukkit.craftbukkit.inventory.CraftItemFactory;
import org.bukkit.craftbukkit.inventory.CraftItemStack;
import org.bukkit.craftbukkit.inventory.CraftMerchant;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.plugin.CraftPluginManager;
import org.bukkit.craftbukkit.plugin.CraftServicesManager;
import org.bukkit.craftbukkit.scheduler.CraftScheduler;
import org.bukkit.craftbukkit.scoreboard.CraftScoreboardManager;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Merchant;
import org.bukkit.inventory.Recipe;
import org.bukkit.loot.LootTable;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.spigotmc.SpigotConfig;
import org.spigotmc.event.player.PlayerSpawnLocationEvent;
import org.spongepowered.configurate.ConfigurateException;

public final class CraftServer extends MinecraftServer implements Server {
    // The protocol version of Minecraft 1.21.1, which the stand-in plays.
    public static final int PROTOCOL_VERSION = 767;
    // The server's /give: player, item, the item's custom_data component (SNBT with quoted keys, as JSON) and count.
    private static final Pattern GIVE = Pattern.compile("give (\\S+) ([^\\s\\[]+)(?:\\[custom_data=(\\{.*})])?(?: (\\S+))?");
    private static CraftServer current;

    private final Path serverDir;
    private final @Nullable PrintStream echo;
    private final Datapack datapack;
    private final Map<NamespacedKey, CraftWorld> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> online = new LinkedHashMap<>();
    private final Map<UUID, List<String>> shown = new HashMap<>();
    // What the players who left carried, kept while the server runs.
    private final Map<UUID, ItemStack[]> inventories = new HashMap<>();
    private final CraftPluginManager pluginManager = new CraftPluginManager();
    private final CraftServicesManager servicesManager = new CraftServicesManager();
    private final CraftScheduler scheduler = new CraftScheduler();
    private final CraftScoreboardManager scoreboardManager = new CraftScoreboardManager();
    private final CraftUnsafeValues unsafe = new CraftUnsafeValues(this);
    private final CraftMobGoals mobGoals = new CraftMobGoals();
    private final CraftItemFactory itemFactory = new CraftItemFactory();
    private final CraftLuckPerms luckPerms = new CraftLuckPerms("global");
    private final List<Recipe> recipes = new ArrayList<>();
    private final CraftConsole console = new CraftConsole(this);
    private final @Nullable FileSystem jar;
    private URLClassLoader loader;
    private JavaPlugin plugin;
    private int currentTick;

    private CraftServer(Path root, @Nullable FileSystem jar, Path serverDir, @Nullable PrintStream echo) throws IOException {
        super(new PlayerDataStorage(serverDir.resolve("world").resolve("playerdata").toFile()));
        this.jar = jar;
        this.serverDir = serverDir;
        this.echo = echo;
        // As a server does, level-type comes from server.properties, written on the first start with the plug-in's.
        Path propertiesFile = serverDir.resolve("server.properties");
        if (Files.notExists(propertiesFile)) Files.writeString(propertiesFile, "level-type=elements:normal\n");
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(propertiesFile)) {
            properties.load(reader);
        }
        // The server's own data (its vanilla recipes) lies in its jar or classes folder, the plug-in's under datapack/.
        Path own = Path.of(URI.create(CraftServer.class.getProtectionDomain().getCodeSource().getLocation().toString()));
        try (FileSystem ownJar = Files.isDirectory(own) ? null : FileSystems.newFileSystem(own)) {
            this.datapack = new Datapack(properties.getProperty("level-type", "minecraft:normal"),
                    ownJar == null ? own : ownJar.getPath("/"), root.resolve("datapack"));
        }
    }

    // Loads the plug-in at pluginLocation (a jar, or a classes folder holding plugin.yml) into a new server whose
    // files live in serverDir, and enables it. Lines players are shown are echoed to echo when it isn't null.
    public static CraftServer start(Path pluginLocation, Path serverDir, @Nullable PrintStream echo) {
        try {
            FileSystem jar = Files.isDirectory(pluginLocation) ? null : FileSystems.newFileSystem(pluginLocation);
            Path root = jar == null ? pluginLocation : jar.getPath("/");
            PluginDescriptionFile description = new PluginDescriptionFile(Files.newInputStream(root.resolve("plugin.yml")));
            CraftServer server = new CraftServer(root, jar, serverDir, echo);
            SpigotConfig.init(serverDir.resolve("spigot.yml").toFile());
            current = server;
            Bukkit.setServer(server);
            for (Datapack.Dimension dimension : server.datapack.dimensions.values()) {
                server.worlds.put(dimension.key(), new CraftWorld(dimension.key(), dimension.minY(), dimension.height(), dimension.logicalHeight()));
            }
            server.recipes.addAll(server.datapack.recipes);
            server.startHostPlugins();
            Path bStats = serverDir.resolve("plugins").resolve("bStats").resolve("config.yml");
            Files.createDirectories(bStats.getParent());
            Files.writeString(bStats, "enabled: false\n");
            server.loader = new URLClassLoader(new URL[] {pluginLocation.toUri().toURL()}, CraftServer.class.getClassLoader());
            server.plugin = (JavaPlugin) server.loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            server.plugin.init(description, serverDir.resolve("plugins").resolve(description.getName()).toFile());
            server.pluginManager.addPlugin(server.plugin);
            server.plugin.onLoad();
            server.plugin.setEnabled(true);
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Can't start the plug-in " + pluginLocation, e);
        }
    }

    // The plug-ins the server runs beside Elements, and the services they register.
    private void startHostPlugins() throws IOException, ReflectiveOperationException {
        for (String name : List.of("CloudProtections", "CloudBot", "LuckPerms", "ViaVersion")) {
            pluginManager.addPlugin(new HostPlugin(new PluginDescriptionFile(new ByteArrayInputStream(
                    ("name: " + name + "\nversion: stand-in\n").getBytes(StandardCharsets.UTF_8)))));
        }
        ProtectionsManager protections = new ProtectionsManager();
        servicesManager.register(ProtectionsManager.class, protections, pluginManager.getPlugin("CloudProtections"), ServicePriority.Normal);
        pluginManager.registerEvents(protections, pluginManager.getPlugin("CloudProtections"));
        servicesManager.register(CloudBotManager.class, new CloudBotManager(), pluginManager.getPlugin("CloudBot"), ServicePriority.Normal);
        luckPerms.register();
    }

    private record HostPlugin(PluginDescriptionFile description) implements Plugin {
        @Override public PluginDescriptionFile getDescription() { return description; }
        @Override public String getName() { return description.getName(); }
        @Override public Logger getLogger() { return Logger.getLogger(getName()); }
        // A host plug-in brings no files into the stand-in.
        @Override public java.io.InputStream getResource(String path) { return null; }
    }

    public static CraftServer get() {
        return current;
    }

    Datapack datapack() {
        return datapack;
    }

    CraftLuckPerms luckPerms() {
        return luckPerms;
    }

    // A player joins: a first join spawns at the main world's spawn, a later one where the player left, with
    // the saved data and what the player carried read back.
    public Player join(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (online.containsKey(id)) throw new IllegalStateException(name + " is already online");
        Player player = CraftEntities.createPlayer(name, id);
        Optional<CompoundTag> saved = playerDataStorage.load(name, id.toString());
        Location spawn = getWorlds().get(0).getSpawnLocation();
        if (saved.isPresent()) spawn = load(player, saved.get(), spawn);
        // What a player carried comes back only from this server's memory, so a freshly started
        // server gives them an empty inventory, while the real server reads the inventory from the
        // player's .dat file.
        if (inventories.containsKey(id)) player.getInventory().setContents(inventories.get(id));
        new PlayerLoginEvent(player).callEvent();
        PlayerSpawnLocationEvent spawning = new PlayerSpawnLocationEvent(player, spawn);
        spawning.callEvent();
        CraftEntities.place(player, spawning.getSpawnLocation());
        online.put(id, player);
        new PlayerJoinEvent(player).callEvent();
        return player;
    }

    // The player leaves: the quit event, then the player's data is saved and the player leaves the world.
    public void quit(Player player) {
        if (player.getOpenInventory().getTopInventory().getType() != InventoryType.CRAFTING) player.closeInventory();
        new PlayerQuitEvent(player).callEvent();
        save(player);
        online.remove(player.getUniqueId());
        ((CraftWorld) player.getWorld()).removeEntity(player);
    }

    private void save(Player player) {
        inventories.put(player.getUniqueId(), player.getInventory().getContents());
        // Only these fields are written, while the real server saves the player's whole entity
        // data with the inventory included; load reads back the same fields.
        CompoundTag root = new CompoundTag();
        root.put("BukkitValues", ((CraftPersistentDataContainer) player.getPersistentDataContainer()).toTagCompound());
        CompoundTag bukkit = new CompoundTag();
        bukkit.put("lastKnownName", StringTag.valueOf(player.getName()));
        root.put("bukkit", bukkit);
        root.put("Dimension", StringTag.valueOf(player.getWorld().getKey().asString()));
        ListTag pos = new ListTag();
        for (double d : new double[] {player.getX(), player.getY(), player.getZ()}) pos.add(new DoubleTag(d));
        root.put("Pos", pos);
        root.put("XpLevel", IntTag.valueOf(player.getLevel()));
        root.put("Health", FloatTag.valueOf((float) player.getHealth()));
        try (OutputStream out = Files.newOutputStream(playerDataStorage.getPlayerDir().toPath().resolve(player.getUniqueId() + ".dat"))) {
            NbtIo.writeCompressed(root, out);
        } catch (IOException e) {
            // A failed write throws here, while the real server's player-data save only logs a
            // warning.
            throw new UncheckedIOException(e);
        }
    }

    // Reads the saved data into the player; gives where the player left (or the fallback if that world is gone).
    private Location load(Player player, CompoundTag saved, Location fallback) {
        ((CraftPersistentDataContainer) player.getPersistentDataContainer()).putAll(saved.getCompound("BukkitValues"));
        CraftEntities.state(player).setPlayedBefore(true);
        player.setLevel(saved.getInt("XpLevel"));
        if (saved.get("Health") instanceof NumericTag health) player.setHealth(health.getAsNumber().doubleValue());
        World world = getWorld(NamespacedKey.fromString(saved.getString("Dimension")));
        ListTag pos = saved.getList("Pos", Tag.TAG_DOUBLE);
        if (world == null || pos.size() != 3) return fallback;
        return new Location(world, ((NumericTag) pos.get(0)).getAsNumber().doubleValue(),
                ((NumericTag) pos.get(1)).getAsNumber().doubleValue(), ((NumericTag) pos.get(2)).getAsNumber().doubleValue());
    }

    // Runs server ticks: the tick start event, the due tasks, the click callbacks, the entities, the tick end event.
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            new ServerTickStartEvent(currentTick).callEvent();
            scheduler.tick(currentTick);
            ClickCallbackProviderImpl.CALLBACK_MANAGER.handleQueue(currentTick);
            CraftEntities.tick();
            new ServerTickEndEvent(currentTick).callEvent();
        }
    }

    // One console line as the player's action; false when the line is not understood.
    public boolean perform(Player player, String line) {
        return console.perform(player, line);
    }

    // Disables the plug-in (its listeners and tasks go, and the protections' listener), then the players leave and are saved.
    public void stop() {
        plugin.setEnabled(false);
        pluginManager.unregister(plugin);
        pluginManager.unregister(pluginManager.getPlugin("CloudProtections"));
        scheduler.cancelTasks(plugin);
        for (Player player : List.copyOf(online.values())) {
            save(player);
            online.remove(player.getUniqueId());
        }
        try {
            loader.close();
            if (jar != null) jar.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    // Records a line the player is shown, and echoes it.
    public void show(Player player, String line) {
        shown.computeIfAbsent(player.getUniqueId(), id -> new ArrayList<>()).add(line);
        if (echo != null) echo.println(player.getName() + ": " + line);
    }

    // Every line the player was shown, oldest first.
    public List<String> shown(Player player) {
        return shown.getOrDefault(player.getUniqueId(), List.of());
    }

    // The component as plain text, translated by the GlobalTranslator. An untranslated key shows with its
    // arguments in brackets; a run-command click shows as " <click:/command>", which the console can type.
    public static String plain(Component component) {
        StringBuilder out = new StringBuilder();
        render(GlobalTranslator.render(component, Locale.US), out);
        return out.toString();
    }

    private static void render(Component component, StringBuilder out) {
        if (component instanceof TextComponent text) {
            out.append(text.content());
        } else if (component instanceof TranslatableComponent translatable) {
            out.append(translatable.key());
            if (!translatable.arguments().isEmpty()) {
                out.append('[');
                for (int i = 0; i < translatable.arguments().size(); i++) {
                    if (i > 0) out.append(", ");
                    render(translatable.arguments().get(i).asComponent(), out);
                }
                out.append(']');
            }
        } else if (component instanceof KeybindComponent keybind) {
            out.append(keybind.keybind());
        } else if (component instanceof SelectorComponent selector) {
            out.append(selector.pattern());
        }
        for (Component child : component.children()) render(child, out);
        ClickEvent click = component.clickEvent();
        if (click != null && click.action() == ClickEvent.Action.RUN_COMMAND) out.append(" <click:").append(click.value()).append('>');
    }

    // Server

    @Override public String getName() { return "Paper stand-in"; }
    /**
     * A fixed version, while Paper's getVersion gives its build name followed by the Minecraft
     * version in parentheses.
     */
    @Override public String getVersion() { return "1.21.1"; }
    // Players have offline-mode ids, made from their names.
    @Override public boolean getOnlineMode() { return false; }
    /**
     * A copy taken now, so players who join or leave later don't show in it, while CraftBukkit
     * returns a live unmodifiable view.
     */
    @Override public Collection<? extends Player> getOnlinePlayers() { return List.copyOf(online.values()); }
    @Override public Player getPlayer(UUID id) { return online.get(id); }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        Player player = online.get(id);
        return player != null ? player : new CraftOfflinePlayer(id, playerDataStorage.load(id.toString(), id.toString()).orElse(null));
    }

    // A player who isn't online, as far as the saved data tells.
    private record CraftOfflinePlayer(UUID getUniqueId, @Nullable CompoundTag saved) implements OfflinePlayer {
        @Override public String getName() { return saved == null ? null : saved.getCompound("bukkit").getString("lastKnownName"); }
        @Override public boolean hasPlayedBefore() { return saved != null; }
        @Override public boolean isOnline() { return false; }
        @Override public Player getPlayer() { return null; }
    }

    @Override public List<World> getWorlds() { return List.copyOf(worlds.values()); }
    @Override public World getWorld(NamespacedKey key) { return worlds.get(key); }

    @Override
    public World getWorld(UUID id) {
        return worlds.values().stream().filter(world -> world.getUID().equals(id)).findFirst().orElse(null);
    }

    @Override public String getWorldType() { return datapack.levelType; }
    @Override public int getCurrentTick() { return currentTick; }
    // The stand-in never freezes, sprints or steps its ticks.
    @Override public ServerTickManager getServerTickManager() { return () -> true; }
    @Override public CraftPluginManager getPluginManager() { return pluginManager; }
    @Override public CraftServicesManager getServicesManager() { return servicesManager; }
    @Override public BukkitScheduler getScheduler() { return scheduler; }
    @Override public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    @Override public MobGoals getMobGoals() { return mobGoals; }
    @Override public UnsafeValues getUnsafe() { return unsafe; }
    @Override public ItemFactory getItemFactory() { return itemFactory; }
    @Override public LootTable getLootTable(NamespacedKey key) { return datapack.lootTables.get(key); }
    @Override public BlockData createBlockData(String data) { return CraftBlockData.parse(data); }

    @Override
    public Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new CraftInventory(holder, InventoryType.CHEST, size, title);
    }

    @Override public Merchant createMerchant(Component title) { return new CraftMerchant(title); }

    // A recipe whose key is taken already is ignored, as Bukkit does.
    @Override
    public void addRecipe(Recipe recipe) {
        if (recipe instanceof Keyed keyed && recipes.stream().anyMatch(r -> r instanceof Keyed k && k.getKey().equals(keyed.getKey()))) return;
        recipes.add(recipe);
    }

    @Override public Iterator<Recipe> recipeIterator() { return recipes.iterator(); }

    @Override
    public void broadcast(Component message) {
        for (Player player : getOnlinePlayers()) player.sendMessage(message);
    }

    // A command line (with or without the slash) run as the sender: Paper's /paper:callback, then CommandAPI's commands.
    @Override
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.strip().replaceFirst("^/", "").split("\\s+");
        if (words[0].equals("paper:callback") && words.length == 2) {
            try {
                ClickCallbackProviderImpl.CALLBACK_MANAGER.runCallback(sender, UUID.fromString(words[1]));
                return;
            } catch (IllegalArgumentException notAnId) {
                // an unknown command, as below
            }
        }
        // Only the custom_data component is parsed, so a /give with any other item component
        // doesn't match and falls through to CommandAPI, while vanilla accepts every component.
        Matcher give = GIVE.matcher(commandLine.strip().replaceFirst("^/", ""));
        if (give.matches()) {
            give(sender, give);
            return;
        }
        try {
            if (!CommandAPI.dispatch(sender, commandLine)) sender.sendMessage(Component.translatable("command.unknown.command"));
        } catch (RuntimeException e) {
            // As the server does: the error is logged and the sender told that the command failed.
            java.util.logging.Logger.getLogger("Minecraft").log(java.util.logging.Level.WARNING, "Command exception: /" + commandLine, e);
            sender.sendMessage(Component.translatable("command.failed"));
        }
    }

    // The server's own /give <player> <item>[custom_data={...}] [count]: a stack of a vanilla item into the player's
    // inventory, with the custom data given (as the loot tables' set_custom_data puts it on).
    private void give(CommandSender sender, Matcher words) {
        Player player = online.values().stream().filter(p -> p.getName().equals(words.group(1))).findFirst().orElse(null);
        Material material = null;
        int count = 0;
        Tag data = null;
        try {
            material = Material.valueOf(words.group(2).replaceFirst("^minecraft:", "").toUpperCase(Locale.ROOT));
            count = words.group(4) != null ? Integer.parseInt(words.group(4)) : 1;
            if (words.group(3) != null) data = Datapack.tag(words.group(3));
        } catch (IllegalArgumentException | ConfigurateException notUnderstood) {
            // answered below
        }
        // A count below one, or a count or tag that doesn't parse, is answered as an invalid item,
        // while vanilla reports its own integer or NBT parse error.
        if (player == null || material == null || material.isAir() || count < 1 || words.group(3) != null && !(data instanceof CompoundTag)) {
            sender.sendMessage(Component.translatable(player == null ? "argument.entity.notfound.player" : "argument.item.id.invalid", Component.text(words.group(2))));
            return;
        }
        net.minecraft.world.item.ItemStack stack = new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(material), count);
        if (data instanceof CompoundTag tag) stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        player.getInventory().addItem(CraftItemStack.asCraftMirror(stack));
        sender.sendMessage(Component.translatable("commands.give.success.single", Component.text(count), Component.translatable(material), player.name()));
    }

    // MinecraftServer

    @Override
    public Iterable<ServerLevel> getAllLevels() {
        return worlds.values().stream().map(CraftWorld::getHandle).toList();
    }

    @Override
    public CraftInventoryView createBukkitView(AbstractContainerMenu menu) {
        return CraftInventoryView.forMenu(menu);
    }
}
