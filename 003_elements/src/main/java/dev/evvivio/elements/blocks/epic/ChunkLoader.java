/*
 * Makes an epic block act as a chunk loader. Placing it marks the chunk with the owner's id,
 * raises the player's loader count against a cap, and adds plugin chunk tickets on the surrounding
 * chunks. When the owner breaks it, all three are reversed. Active chunks are kept in an in-memory
 * list that is written to the manager's persistent data container on each change. The list is read
 * back, and its tickets re-added, when the post-initialize event fires. Each chunk's owner is
 * stored in that chunk's own data container, and each player's count is stored under a player key.
 */
package dev.evvivio.elements.blocks.epic;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.blocks.AbstractBlock;
import dev.evvivio.elements.events.ElementsBlockBreakEvent;
import dev.evvivio.elements.events.ElementsBlockPlaceEvent;
import dev.evvivio.elements.events.ElementsPostInitializeEvent;
import dev.evvivio.elements.stats.UniqueIdPersistentDataType;
import dev.evvivio.elements.util.ElementsRarity;
import dev.evvivio.elements.util.PersistentDataUtil;

import java.nio.LongBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.minecraft.world.level.ChunkPos;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataAdapterContext;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;

public class ChunkLoader extends AbstractBlock implements Listener {

    private static final DataType DATA_TYPE = new DataType();
    private static final int MAX_ACTIVE = 2;
    private static final int RADIUS = 1;
    /**
     * Rounds RADIUS up to whole chunks. With RADIUS 1, 1/16 is 0 and 1%16 is non-zero, so
     * CHUNK_RADIUS is 1 and each loader covers a 3 by 3 square of chunks.
     */
    private static final int CHUNK_RADIUS = RADIUS / 16 + ((RADIUS % 16 == 0) ? 0 : 1);

    private final NamespacedKey entriesKey;
    private final NamespacedKey limitKey;
    private final NamespacedKey ownerKey;

    /**
     * Active loaders in memory. Record equality on world id and chunk coordinates lets contains
     * and remove match entries built fresh from a Chunk.
     */
    private final List<LoaderEntry> entries;

    public ChunkLoader(ElementsManager manager) {
        super(manager, "chunk_loader", ElementsRarity.EPIC);

        this.entriesKey = new NamespacedKey(manager.getPlugin(), "chunk_loader");
        this.limitKey = new NamespacedKey(manager.getPlugin(), "chunk_loader_limit");
        this.ownerKey = new NamespacedKey(manager.getPlugin(), "chunk_loader_owner");
        this.entries = new ArrayList<>();
    }

    /**
     * A missing key means nothing was saved, so nothing is loaded. An entry whose world is not
     * loaded stays in the list but gets no tickets, because chunk() returns null for it.
     */
    private void loadEntries() {
        List<LoaderEntry> entries = manager.getPersistentDataContainer().get(this.entriesKey, DATA_TYPE);
        if (entries == null) {
            return;
        }
        this.entries.addAll(entries);
        for (LoaderEntry entry : entries) {
            this.setLoaded(entry.chunk(), true);
        }
    }

    /**
     * Writes the whole list each time, so the stored copy matches memory after every change.
     */
    private void saveEntries() {
        this.manager.getPersistentDataContainer()
                .set(this.entriesKey, DATA_TYPE, this.entries);
    }

    /**
     * Adds or removes one plugin ticket for each chunk from x-CHUNK_RADIUS to x+CHUNK_RADIUS, and
     * likewise in z. For chunk (5, -2) that covers x 4..6 and z -3..-1. A null chunk is ignored.
     */
    private void setLoaded(@Nullable Chunk chunk, boolean loaded) {
        if (chunk == null) {
            return;
        }
        World world = chunk.getWorld();
        for (int x = chunk.getX() - CHUNK_RADIUS; x <= chunk.getX() + CHUNK_RADIUS; x++) {
            for (int z = chunk.getZ() - CHUNK_RADIUS; z <= chunk.getZ() + CHUNK_RADIUS; z++) {
                if (loaded) {
                    world.addPluginChunkTicket(x, z, this.manager.getPlugin());
                } else {
                    world.removePluginChunkTicket(x, z, this.manager.getPlugin());
                }
            }
        }
    }

    /**
     * If the chunk is already in the requested state, for example activating a listed chunk, this
     * returns false without saving or touching tickets. Otherwise it updates the list, saves it,
     * then changes the tickets.
     */
    private boolean setActive(Chunk chunk, boolean active) {
        LoaderEntry entry = new LoaderEntry(chunk);
        if (this.entries.contains(entry) == active) {
            return false;
        }
        if (active) {
            this.entries.add(entry);
        } else {
            this.entries.remove(entry);
        }
        this.saveEntries();
        this.setLoaded(chunk, active);
        return true;
    }

    /**
     * Returns the player's active loader count, or 0 when nothing is stored.
     */
    public int getActive(OfflinePlayer player) {
        return PersistentDataUtil.playerData(player).getOrDefault(this.limitKey, PersistentDataType.INTEGER, 0);
    }

    public void setActive(Player player, int active) {
        player.getPersistentDataContainer().set(this.limitKey, PersistentDataType.INTEGER, active);
    }

    /**
     * Allows another loader only while the new count stays within MAX_ACTIVE. A player at 1 moves
     * to 2 and succeeds. A player at 2 would reach 3 and is refused, and the stored count is left
     * unchanged.
     */
    private boolean incrementActive(Player player) {
        int limit = this.getActive(player) + 1;
        if (limit <= MAX_ACTIVE) {
            this.setActive(player, limit);
            return true;
        }
        return false;
    }

    /**
     * Drops every entry that matches the world and chunk coordinates. The owner mark and tickets
     * are cleared only when the world is loaded. The list is saved even if nothing matched.
     */
    public void removeLoader(UUID worldId, int chunkX, int chunkZ) {
        this.entries.removeIf(entry -> {
            if (worldId.equals(entry.worldId())
                    && chunkX == entry.chunkX()
                    && chunkZ == entry.chunkZ()) {
                Chunk chunk = entry.chunk();
                if (chunk != null) {
                    chunk.getPersistentDataContainer().remove(this.ownerKey);
                    this.setLoaded(chunk, false);
                }
                return true;
            }
            return false;
        });
        this.saveEntries();
    }

    @Override
    protected List<ItemStack> getPossibleDrops0() {
        // The lore shows the cap and the side length of the covered square, 2*CHUNK_RADIUS+1,
        // which is 3.
        return List.of(this.createItem(Material.WAXED_OXIDIZED_CHISELED_COPPER, meta -> meta.lore(List.of(
                Component.translatable("elements.block.chunk_loader.desc",
                        TranslationArgument.numeric(MAX_ACTIVE),
                        TranslationArgument.numeric(CHUNK_RADIUS * 2 + 1))))));
    }

    @Override
    protected BlockData buildBlock(Block block) {
        return Material.WAXED_OXIDIZED_CHISELED_COPPER.createBlockData();
    }

    @EventHandler
    public void onInit(ElementsPostInitializeEvent event) {
        this.loadEntries();
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onBreak(ElementsBlockBreakEvent event) {
        // Reacts only to breaks of this block; events for other custom blocks pass through.
        if (event.getBlockObj() != this) {
            return;
        }

        Player player = event.getPlayer();
        Chunk chunk = event.getBlock().getChunk();

        UUID ownerId = chunk.getPersistentDataContainer().get(this.ownerKey, UniqueIdPersistentDataType.UUID);
        // A chunk with no owner id never equals the player's id, so that break is cancelled too.
        // The not-yours message is sent only when an owner is known.
        if (!player.getUniqueId().equals(ownerId)) {
            event.setCancelled(true);
            player.playSound(FAIL_SOUND, player);

            if (ownerId != null) {
                Component name = PersistentDataUtil.playerName(this.manager, ownerId);
                player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.chunk-loader.not-yours", name)));
            }

            return;
        }

        // Floors the count at zero, so a stored 0 stays 0 instead of going to -1.
        int active = Math.max(0, this.getActive(player) - 1);
        player.playSound(SUCCESS_SOUND, player);
        player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.chunk-loader.removal-success",
                TranslationArgument.numeric(active), TranslationArgument.numeric(MAX_ACTIVE))));

        // Removing the entry saves the list and drops the tickets before the player's count and
        // the chunk's owner mark are cleared.
        this.setActive(chunk, false);
        this.setActive(player, active);
        chunk.getPersistentDataContainer().remove(this.ownerKey);
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlace(ElementsBlockPlaceEvent event) {
        if (event.getBlockObj() != this) {
            return;
        }

        Player player = event.getPlayer();
        Chunk chunk = event.getBlock().getChunk();

        // The owner mark allows one loader per chunk, so a second placement anywhere in a marked
        // chunk is cancelled.
        UUID ownerId = chunk.getPersistentDataContainer().get(this.ownerKey, UniqueIdPersistentDataType.UUID);
        if (ownerId != null) {
            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.chunk-loader.already-active")));
            player.playSound(FAIL_SOUND, player);
            event.setCancelled(true);
            return;
        }

        // incrementActive stores the raised count itself, so the success message below reads the
        // new value.
        if (!this.incrementActive(player)) {
            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.chunk-loader.limit-reached",
                    TranslationArgument.numeric(MAX_ACTIVE), TranslationArgument.numeric(MAX_ACTIVE))));
            player.playSound(FAIL_SOUND, player);
            event.setCancelled(true);
            return;
        }

        chunk.getPersistentDataContainer().set(this.ownerKey, UniqueIdPersistentDataType.UUID, player.getUniqueId());
        player.playSound(SUCCESS_SOUND, player);
        player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.chunk-loader.success",
                TranslationArgument.numeric(this.getActive(player)), TranslationArgument.numeric(MAX_ACTIVE))));

        this.setActive(chunk, true);
    }

    // each entry takes three longs: world id (two halves) and packed chunk position
    private static final class DataType implements PersistentDataType<long[], List<LoaderEntry>> {

        @Override
        public Class<long[]> getPrimitiveType() {
            return long[].class;
        }

        /**
         * A class literal cannot carry List's type argument, so the raw List class is cast and the
         * unchecked warnings are suppressed.
         */
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Class<List<LoaderEntry>> getComplexType() {
            return (Class) List.class;
        }

        @Override
        public long[] toPrimitive(List<LoaderEntry> complex, PersistentDataAdapterContext context) {
            // Sizes the buffer to exactly three longs per entry, so array() returns a fully filled
            // backing array. An empty list gives an empty array.
            LongBuffer buf = LongBuffer.allocate(3 * complex.size());
            for (LoaderEntry entry : complex) {
                entry.write(buf);
            }
            return buf.array();
        }

        @Override
        public List<LoaderEntry> fromPrimitive(long[] primitive, PersistentDataAdapterContext context) {
            List<LoaderEntry> complex = new ArrayList<>(primitive.length / 3);
            LongBuffer buf = LongBuffer.wrap(primitive);
            // Reads triples until the array is used up. A length that is not a multiple of three
            // makes the final get throw BufferUnderflowException.
            while (buf.hasRemaining()) {
                complex.add(LoaderEntry.read(buf));
            }
            return complex;
        }
    }

    /**
     * Holds no Chunk reference. chunk() resolves the chunk on each call and gives null when the
     * world is not loaded.
     */
    private record LoaderEntry(UUID worldId, int chunkX, int chunkZ) {

        private LoaderEntry(Chunk chunk) {
            this(chunk.getWorld().getUID(), chunk.getX(), chunk.getZ());
        }

        public static LoaderEntry read(LongBuffer buf) {
            // The most significant half is read first, matching the order used by write.
            UUID worldId = new UUID(buf.get(), buf.get());
            long chunkKey = buf.get();
            int chunkX = ChunkPos.getX(chunkKey);
            int chunkZ = ChunkPos.getZ(chunkKey);
            return new LoaderEntry(worldId, chunkX, chunkZ);
        }

        public void write(LongBuffer buf) {
            buf.put(this.worldId.getMostSignificantBits());
            buf.put(this.worldId.getLeastSignificantBits());
            // ChunkPos.asLong packs both chunk coordinates into one long, and read splits them
            // apart again with ChunkPos.getX and getZ.
            buf.put(ChunkPos.asLong(this.chunkX, this.chunkZ));
        }

        public @Nullable World world() {
            return Bukkit.getWorld(this.worldId);
        }

        public @Nullable Chunk chunk() {
            World world = this.world();
            return world == null ? null : world.getChunkAt(this.chunkX, this.chunkZ);
        }
    }
}
