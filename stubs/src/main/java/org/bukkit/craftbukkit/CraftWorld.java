// Stand-in for org.bukkit.craftbukkit.CraftWorld, from CraftBukkit: blocks in a map (absent = air), block entities beside
// them, entities in a list, and the world's settings.
package org.bukkit.craftbukkit;

import com.destroystokyo.paper.event.entity.EntityAddToWorldEvent;
import com.destroystokyo.paper.event.entity.EntityRemoveFromWorldEvent;
import com.google.common.base.Preconditions;
import io.papermc.paper.configuration.WorldConfiguration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.kyori.adventure.audience.Audience;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import org.bukkit.Chunk;
import org.bukkit.Difficulty;
import org.bukkit.Effect;
import org.bukkit.GameRule;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;
import org.bukkit.craftbukkit.block.CraftBlock;
import org.bukkit.craftbukkit.block.CraftBlockStates;
import org.bukkit.craftbukkit.entity.CraftEntities;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry;
import org.bukkit.craftbukkit.util.CraftMagicNumbers;
import org.bukkit.craftbukkit.util.CraftNamespacedKey;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.CreatureSpawnEvent;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.BoundingBox;
import org.spigotmc.SpigotWorldConfig;

public class CraftWorld implements World {
    private static final CraftPersistentDataTypeRegistry DATA_TYPES = new CraftPersistentDataTypeRegistry();
    // The vanilla defaults of the rules the code reads or sets.
    private static final Map<GameRule<?>, Object> GAME_RULE_DEFAULTS = Map.ofEntries(Map.entry(GameRule.ANNOUNCE_ADVANCEMENTS, true),
            Map.entry(GameRule.DO_FIRE_TICK, true), Map.entry(GameRule.DO_INSOMNIA, true), Map.entry(GameRule.DO_PATROL_SPAWNING, true),
            Map.entry(GameRule.DO_TILE_DROPS, true), Map.entry(GameRule.DO_TRADER_SPAWNING, true), Map.entry(GameRule.DO_WEATHER_CYCLE, true),
            Map.entry(GameRule.FORGIVE_DEAD_PLAYERS, true), Map.entry(GameRule.KEEP_INVENTORY, false),
            Map.entry(GameRule.LAVA_SOURCE_CONVERSION, false), Map.entry(GameRule.MOB_GRIEFING, true),
            Map.entry(GameRule.PLAYERS_SLEEPING_PERCENTAGE, 100), Map.entry(GameRule.RANDOM_TICK_SPEED, 3));

    private final NamespacedKey key;
    private final int minY, height, logicalHeight;
    private final Handle handle;
    private final Map<Long, BlockState> blocks = new ConcurrentHashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new ConcurrentHashMap<>();
    private final List<Entity> entities = new CopyOnWriteArrayList<>();
    private final Map<Long, CraftChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Long, Set<Plugin>> chunkTickets = new ConcurrentHashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new ConcurrentHashMap<>();
    private final CraftPersistentDataContainer data = new CraftPersistentDataContainer(DATA_TYPES);
    private Difficulty difficulty;
    private int simulationDistance;

    public CraftWorld(NamespacedKey key, int minY, int height, int logicalHeight) {
        this.key = key;
        this.minY = minY;
        this.height = height;
        this.logicalHeight = logicalHeight;
        this.handle = new Handle();
    }

    public ServerLevel getHandle() { return this.handle; }

    // ---- the world's list of entities (players included) ----

    // Adds the entity to this world's list; fires EntityAddToWorldEvent.
    public void addEntity(Entity entity) {
        if (!this.entities.contains(entity)) {
            this.entities.add(entity);
            new EntityAddToWorldEvent(entity).callEvent();
        }
    }

    // Takes the entity off this world's list; fires EntityRemoveFromWorldEvent.
    public void removeEntity(Entity entity) {
        if (this.entities.remove(entity)) {
            new EntityRemoveFromWorldEvent(entity).callEvent();
        }
    }

    // The consumer sees the entity first, then the spawn event; the entity joins the world unless that was cancelled.
    private <T extends Entity> T spawn(T entity, Consumer<? super T> function, SpawnReason reason) {
        if (function != null) function.accept(entity);
        EntitySpawnEvent event = entity instanceof Projectile projectile ? new ProjectileLaunchEvent(projectile)
                : entity instanceof LivingEntity ? new CreatureSpawnEvent(entity, reason) : new EntitySpawnEvent(entity);
        if (event.callEvent()) this.addEntity(entity);
        return entity;
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> cls, Consumer<? super T> function) {
        return this.spawn(CraftEntities.create(this, location, cls), function, SpawnReason.CUSTOM);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> cls, boolean randomizeData, Consumer<? super T> function) {
        return this.spawn(location, cls, function);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return this.spawn(CraftEntities.create(this, location, type), null, SpawnReason.CUSTOM);
    }

    @Override
    public Item dropItem(Location location, ItemStack item) { return this.dropItem(location, item, null); }

    @Override
    public Item dropItem(Location location, ItemStack item, Consumer<? super Item> function) {
        Preconditions.checkArgument(item != null && !item.getType().isAir(), "Cannot drop air");
        Item entity = CraftEntities.create(this, location, Item.class);
        entity.setItemStack(item);
        return this.spawn(entity, function, SpawnReason.CUSTOM);
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) { return this.dropItemNaturally(location, item, null); }

    // Up to a quarter block off on each axis, an eighth lower.
    @Override
    public Item dropItemNaturally(Location location, ItemStack item, Consumer<? super Item> function) {
        Random random = this.handle.getRandom();
        Location at = location.clone().add(random.nextDouble() * 0.5 - 0.25, random.nextDouble() * 0.5 - 0.375, random.nextDouble() * 0.5 - 0.25);
        return this.dropItem(at, item, function);
    }

    @Override
    public List<Entity> getEntities() { return List.copyOf(this.entities); }

    @Override
    public <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls) {
        return this.entities.stream().filter(cls::isInstance).map(cls::cast).toList();
    }

    @Override
    public List<Player> getPlayers() { return List.copyOf(this.getEntitiesByClass(Player.class)); }

    @Override
    public int getPlayerCount() { return this.getPlayers().size(); }

    @Override
    public Iterable<? extends Audience> audiences() { return this.getPlayers(); }

    // Entities of the class whose bounding box overlaps the box of the radii around loc.
    @Override
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double xRadius, double yRadius,
            double zRadius, Predicate<? super T> predicate) {
        BoundingBox box = new BoundingBox(loc.getX() - xRadius, loc.getY() - yRadius, loc.getZ() - zRadius,
                loc.getX() + xRadius, loc.getY() + yRadius, loc.getZ() + zRadius);
        List<T> found = new ArrayList<>();
        for (Entity entity : this.entities) {
            if (cls.isInstance(entity) && entity.getBoundingBox().overlaps(box)) {
                T cast = cls.cast(entity);
                if (predicate == null || predicate.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    @Override
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double xRadius, double yRadius, double zRadius) {
        return this.getNearbyEntitiesByType(cls, loc, xRadius, yRadius, zRadius, null);
    }

    @Override
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double radius) {
        return this.getNearbyEntitiesByType(cls, loc, radius, radius, radius, null);
    }

    @Override
    public <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double radius, Predicate<? super T> predicate) {
        return this.getNearbyEntitiesByType(cls, loc, radius, radius, radius, predicate);
    }

    @Override
    public Collection<LivingEntity> getNearbyLivingEntities(Location loc, double radius, Predicate<? super LivingEntity> predicate) {
        return this.getNearbyEntitiesByType(LivingEntity.class, loc, radius, predicate);
    }

    @Override
    public Collection<Player> getNearbyPlayers(Location loc, double radius) {
        return this.getNearbyEntitiesByType(Player.class, loc, radius);
    }

    @Override
    public Collection<Player> getNearbyPlayers(Location loc, double radius, Predicate<? super Player> predicate) {
        return this.getNearbyEntitiesByType(Player.class, loc, radius, predicate);
    }

    // ---- blocks ----

    private static long pack(int x, int y, int z) {
        return ((long) x & 0x3FFFFFF) << 38 | ((long) z & 0x3FFFFFF) << 12 | (y & 0xFFFL);
    }

    private BlockState blockState(int x, int y, int z) {
        return this.blocks.getOrDefault(pack(x, y, z), Blocks.AIR.defaultBlockState());
    }

    // Sets the block (not outside the build height); a block of another kind gets its own new block entity, or none.
    private boolean setBlock(int x, int y, int z, BlockState state) {
        if (y < this.minY || y >= this.getMaxHeight()) return false;
        long pos = pack(x, y, z);
        BlockState old = state.is(Blocks.AIR) ? this.blocks.remove(pos) : this.blocks.put(pos, state);
        if (old == null ? !state.is(Blocks.AIR) : !state.is(old.getBlock())) {
            BlockEntity entity = CraftBlockStates.newBlockEntity(new CraftBlock(this, x, y, z), state);
            if (entity == null) this.blockEntities.remove(pos);
            else this.blockEntities.put(pos, entity);
        }
        return old != state;
    }

    @Override
    public CraftBlock getBlockAt(int x, int y, int z) { return new CraftBlock(this, x, y, z); }

    @Override
    public Material getType(int x, int y, int z) { return CraftMagicNumbers.getMaterial(this.blockState(x, y, z).getBlock()); }

    @Override
    public void setBlockData(int x, int y, int z, BlockData data) { this.getBlockAt(x, y, z).setBlockData(data); }

    // The top block that stops movement (solid, or water), or the one below the world when there is none.
    @Override
    public CraftBlock getHighestBlockAt(int x, int z) {
        int y = this.getMaxHeight() - 1;
        while (y >= this.minY && !blocksMotion(this.getType(x, y, z))) y--;
        return this.getBlockAt(x, y, z);
    }

    private static boolean blocksMotion(Material type) { return type.isSolid() || type == Material.WATER; }

    // Whether a solid block's cube overlaps the box.
    @Override
    public boolean hasCollisionsIn(BoundingBox box) {
        for (int x = (int) Math.floor(box.getMinX()); x < box.getMaxX(); x++) {
            for (int y = (int) Math.floor(box.getMinY()); y < box.getMaxY(); y++) {
                for (int z = (int) Math.floor(box.getMinZ()); z < box.getMaxZ(); z++) {
                    if (this.getType(x, y, z).isSolid() && box.overlaps(new BoundingBox(x, y, z, x + 1, y + 1, z + 1))) return true;
                }
            }
        }
        return false;
    }

    // ---- chunks ----

    @Override
    public CraftChunk getChunkAt(int x, int z) {
        return this.chunks.computeIfAbsent(ChunkPos.asLong(x, z), pos -> new CraftChunk(this, x, z, DATA_TYPES));
    }

    // Chunks are always loaded: the callback runs at once.
    @Override
    public void getChunkAtAsync(int x, int z, Consumer<? super Chunk> callback) { callback.accept(this.getChunkAt(x, z)); }

    @Override
    public CompletableFuture<Chunk> getChunkAtAsync(Location location) { return this.getChunkAtAsync(location, true); }

    @Override
    public CompletableFuture<Chunk> getChunkAtAsync(Location location, boolean generate) {
        return CompletableFuture.completedFuture(this.getChunkAt(location.getBlockX() >> 4, location.getBlockZ() >> 4));
    }

    // False when the plug-in already has a ticket there.
    @Override
    public boolean addPluginChunkTicket(int x, int z, Plugin plugin) {
        return this.chunkTickets.computeIfAbsent(ChunkPos.asLong(x, z), pos -> ConcurrentHashMap.newKeySet()).add(plugin);
    }

    @Override
    public boolean removePluginChunkTicket(int x, int z, Plugin plugin) {
        Set<Plugin> plugins = this.chunkTickets.get(ChunkPos.asLong(x, z));
        return plugins != null && plugins.remove(plugin);
    }

    // ---- settings ----

    @Override
    public NamespacedKey getKey() { return this.key; }

    @Override
    public String getName() { return this.key.asString(); }

    // Derived from the key, so it stays the same across restarts.
    @Override
    public UUID getUID() { return UUID.nameUUIDFromBytes(("world:" + this.key).getBytes(StandardCharsets.UTF_8)); }

    @Override
    public int getMinHeight() { return this.minY; }

    @Override
    public int getMaxHeight() { return this.minY + this.height; }

    @Override
    public int getLogicalHeight() { return this.logicalHeight; }

    // Above the top block at 0, 0.
    @Override
    public Location getSpawnLocation() { return new Location(this, 0.5, Math.max(this.minY, this.getHighestBlockAt(0, 0).getY() + 1), 0.5); }

    @Override
    public void setDifficulty(Difficulty difficulty) { this.difficulty = difficulty; }

    @Override
    public Difficulty getDifficulty() { return this.difficulty; }

    @Override
    public void setSimulationDistance(int simulationDistance) { this.simulationDistance = simulationDistance; }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getGameRuleValue(GameRule<T> rule) { return (T) this.gameRules.getOrDefault(rule, GAME_RULE_DEFAULTS.get(rule)); }

    @Override
    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        if (value == null) return false;
        this.gameRules.put(rule, value);
        return true;
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() { return this.data; }

    // ---- what the world's players are shown ----

    private void show(Collection<? extends Player> players, String line) {
        CraftServer server = CraftServer.get();
        players.forEach(player -> server.show(player, line));
    }

    private static String at(double x, double y, double z) { return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z); }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) { this.show(this.getPlayers(), "[sound] " + sound.getKey()); }

    @Override
    public void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch) {
        this.show(this.getPlayers(), "[sound] " + sound.getKey());
    }

    @Override
    public <T> void playEffect(Location location, Effect effect, T data) {
        this.show(this.getPlayers(), "[effect] " + effect.name().toLowerCase(Locale.ROOT) + " " + at(location.getX(), location.getY(), location.getZ()));
    }

    @Override
    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        this.spawnParticle(particle, this.getPlayers(), x, y, z, count, offsetX, offsetY, offsetZ, extra);
    }

    @Override
    public void spawnParticle(Particle particle, Collection<? extends Player> receivers, double x, double y, double z, int count, double offsetX,
            double offsetY, double offsetZ, double extra) {
        this.show(receivers, "[particle] " + particle.name().toLowerCase(Locale.ROOT) + " " + at(x, y, z));
    }

    @Override
    public String toString() { return "CraftWorld{" + this.key + "}"; }

    // The server side of this world: the blocks and entities above, as the server's code asks for them.
    private final class Handle extends ServerLevel {
        Handle() {
            super(new ResourceKey<>(ResourceLocation.withDefaultNamespace("dimension"), CraftNamespacedKey.toMinecraft(CraftWorld.this.key)),
                    new SpigotWorldConfig(), new WorldConfiguration());
        }

        @Override
        public CraftWorld getWorld() { return CraftWorld.this; }

        @Override
        public BlockState getBlockState(BlockPos pos) { return CraftWorld.this.blockState(pos.getX(), pos.getY(), pos.getZ()); }

        @Override
        public boolean setBlock(BlockPos pos, BlockState state, int flags) {
            return CraftWorld.this.setBlock(pos.getX(), pos.getY(), pos.getZ(), state);
        }

        @Override
        public int getMinBuildHeight() { return CraftWorld.this.minY; }

        @Override
        public BlockEntity getBlockEntity(BlockPos pos) { return CraftWorld.this.blockEntities.get(pack(pos.getX(), pos.getY(), pos.getZ())); }

        @Override
        public void setBlockEntity(BlockEntity entity) {
            BlockPos pos = entity.getBlockPos();
            CraftWorld.this.blockEntities.put(pack(pos.getX(), pos.getY(), pos.getZ()), entity);
        }

        // Fires the spawn event (DEFAULT reason) and adds the entity's Bukkit entity unless it was cancelled.
        @Override
        public boolean addFreshEntity(net.minecraft.world.entity.Entity entity) {
            CraftEntity bukkit = entity.getBukkitEntity();
            CraftWorld.this.spawn(bukkit, null, SpawnReason.DEFAULT);
            return CraftWorld.this.entities.contains(bukkit);
        }

        @Override
        public void playSound(net.minecraft.world.entity.Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
                float volume, float pitch) {
            List<Player> players = new ArrayList<>(CraftWorld.this.getPlayers());
            if (source != null) players.remove(source.getBukkitEntity());
            CraftWorld.this.show(players, "[sound] " + sound.location());
        }

        @Override
        public CraftEntity createBukkitEntity(net.minecraft.world.entity.Entity entity) {
            return CraftEntities.wrap(entity, CraftWorld.this);
        }

        @Override
        public LevelEntityGetter<net.minecraft.world.entity.Entity> getEntities() {
            return () -> CraftWorld.this.entities.stream().map(entity -> (net.minecraft.world.entity.Entity) ((CraftEntity) entity).getHandle()).toList();
        }
    }
}
