/*
 * Gives access to persistent data stored on chunks, on players and on the manager. Block data
 * lives in the container of the block's chunk, under keys that include the block's coordinates.
 * Online players return their live container. Offline players are read from their saved player
 * file, cached for 15 minutes after last access, and wrapped read-only. playerName and getTag read
 * raw NBT from CraftBukkit containers to find display names without a typed adapter.
 */
package dev.evvivio.elements.util;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import dev.evvivio.elements.ElementsManager;

import java.io.IOException;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.kyori.adventure.text.Component;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataContainer;
import org.bukkit.craftbukkit.persistence.CraftPersistentDataTypeRegistry;
import org.bukkit.entity.Player;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.jetbrains.annotations.Nullable;

public final class PersistentDataUtil {

    /**
     * Type registry for the fresh containers built in loadPlayer.
     */
    private static final CraftPersistentDataTypeRegistry DATA_TYPE_REGISTRY = new CraftPersistentDataTypeRegistry();
    /**
     * Keyed by player UUID, and an entry expires 15 minutes after its last read.
     * invalidatePlayerCache drops one entry, so the next playerData call reloads it from disk.
     * getUnchecked wraps any loader exception, such as the online-player check, in Guava's
     * unchecked exception.
     */
    private static final LoadingCache<UUID, PersistentDataContainer> PLAYER_DATA_CACHE =
            CacheBuilder.newBuilder()
                    .expireAfterAccess(15L, TimeUnit.MINUTES)
                    .build(new CacheLoader<>() {
                        @Override
                        public PersistentDataContainer load(final UUID key) {
                            return PersistentDataUtil.loadPlayer(key);
                        }
                    });

    private PersistentDataUtil() {
    }

    /**
     * A chunk holds one container for all its blocks, so keys from blockKey must be used to keep
     * each block's entries apart.
     */
    public static PersistentDataContainer blockContainer(final Block block) {
        return block.getChunk().getPersistentDataContainer();
    }

    public static NamespacedKey blockKey(final Block block, final String name) {
        // Uses absolute world coordinates. For example, block (10, 64, -3) with name "owner" gives
        // elements:10_64_-3/owner. The name must use only characters NamespacedKey accepts, or the
        // constructor throws.
        String fullPath = block.getX() + "_" + block.getY() + "_" + block.getZ() + "/" + name;
        return new NamespacedKey("elements", fullPath);
    }

    /**
     * Refuses online players because their live container is used instead. If the player has no
     * name, no saved file, or no BukkitValues compound, the result is an empty container.
     */
    private static PersistentDataContainer loadPlayer(final UUID playerId) {
        OfflinePlayer player = Bukkit.getOfflinePlayer(playerId);
        if (player instanceof Player) {
            throw new IllegalStateException("Can't load offline data for online player");
        }

        CraftPersistentDataContainer container = new CraftPersistentDataContainer(DATA_TYPE_REGISTRY);
        Optional.ofNullable(player.getName())
                .flatMap(name -> MinecraftServer.getServer()
                        .playerDataStorage.load(name, player.getUniqueId().toString()))
                .filter(tag -> tag.contains("BukkitValues", Tag.TAG_COMPOUND))
                .map(tag -> tag.getCompound("BukkitValues"))
                .ifPresent(container::putAll);

        // Wrapped read-only because changes to this copy would never be written back to the player
        // file.
        return new ImmutablePersistentDataContainer(container);
    }

    public static void invalidatePlayerCache(final UUID playerId) {
        PLAYER_DATA_CACHE.invalidate(playerId);
    }

    /**
     * The offline result may be up to 15 minutes stale unless invalidatePlayerCache is called, and
     * writes to it throw UnsupportedOperationException.
     */
    public static PersistentDataContainer playerData(final OfflinePlayer player) {
        if (player instanceof Player) {
            return ((Player) player).getPersistentDataContainer();
        }
        return PLAYER_DATA_CACHE.getUnchecked(player.getUniqueId());
    }

    /**
     * Tries four sources in order: the online player's team display name, the name cache in the
     * manager's container, the server's record of a player who has played before, and finally the
     * UUID text.
     */
    public static Component playerName(final ElementsManager manager, final UUID playerId) {
        Player player = Bukkit.getPlayer(playerId);
        if (player != null) {
            return player.teamDisplayName();
        }

        if (getTag(manager.getPersistentDataContainer(), "elements:cached_names") instanceof CompoundTag tag) {
            // Entries in the cached-names compound are keyed by "minecraft:" plus the UUID string,
            // and their values are string tags.
            String playerIdStr = "minecraft:" + playerId;
            if (tag.contains(playerIdStr, Tag.TAG_STRING)) {
                return Component.text(tag.getString(playerIdStr));
            }
        }

        OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(playerId);
        if (offlinePlayer.hasPlayedBefore()) {
            String username = offlinePlayer.getName();
            if (username != null) {
                return Component.text(username);
            }
        }

        return Component.text(playerId.toString());
    }

    /**
     * Looks up the raw tag by its full "namespace:key" string and returns null if it is absent.
     * The container must be a CraftPersistentDataContainer, or the read-only wrapper around one,
     * or the cast fails.
     */
    public static @Nullable Tag getTag(final PersistentDataContainer container, final String name) {
        PersistentDataContainer delegate = container;
        if (container instanceof ImmutablePersistentDataContainer immutableContainer) {
            delegate = immutableContainer.delegate;
        }
        return ((CraftPersistentDataContainer) delegate).getRaw().get(name);
    }

    /**
     * Forwards every read to the delegate and throws UnsupportedOperationException on set, remove
     * and readFromBytes.
     */
    private record ImmutablePersistentDataContainer(PersistentDataContainer delegate) implements PersistentDataContainer {

        @Override
        public <P, C> void set(final NamespacedKey key, final PersistentDataType<P, C> type, final C value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <P, C> boolean has(final NamespacedKey key, final PersistentDataType<P, C> type) {
            return this.delegate.has(key, type);
        }

        @Override
        public boolean has(final NamespacedKey key) {
            return this.delegate.has(key);
        }

        @Override
        public <P, C> @Nullable C get(final NamespacedKey key, final PersistentDataType<P, C> type) {
            return this.delegate.get(key, type);
        }

        @Override
        public <P, C> C getOrDefault(final NamespacedKey key, final PersistentDataType<P, C> type, final C defaultValue) {
            return this.delegate.getOrDefault(key, type, defaultValue);
        }

        @Override
        public Set<NamespacedKey> getKeys() {
            return this.delegate.getKeys();
        }

        @Override
        public void remove(final NamespacedKey key) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isEmpty() {
            return this.delegate.isEmpty();
        }

        @Override
        public void copyTo(final PersistentDataContainer other, final boolean replace) {
            this.delegate.copyTo(other, replace);
        }

        @Override
        public PersistentDataAdapterContext getAdapterContext() {
            return this.delegate.getAdapterContext();
        }

        @Override
        public byte[] serializeToBytes() throws IOException {
            return this.delegate.serializeToBytes();
        }

        /**
         * Rejected like the other mutators, so a cached snapshot cannot be overwritten from bytes.
         */
        public void readFromBytes(final byte[] bytes, final boolean clear) {
            throw new UnsupportedOperationException();
        }
    }
}
