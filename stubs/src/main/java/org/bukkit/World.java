// Stand-in for org.bukkit.World, from the Paper API: only what Elements calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Predicate;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.generator.WorldInfo;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.util.BoundingBox;

public interface World extends WorldInfo, org.bukkit.persistence.PersistentDataHolder, net.kyori.adventure.audience.ForwardingAudience {
    NamespacedKey getKey();

    int getLogicalHeight();

    Location getSpawnLocation();

    void setDifficulty(Difficulty difficulty);
    Difficulty getDifficulty();

    void setSimulationDistance(int simulationDistance);

    <T> T getGameRuleValue(GameRule<T> rule);

    <T> boolean setGameRule(GameRule<T> rule, T value);

    Block getBlockAt(int x, int y, int z);

    Block getHighestBlockAt(int x, int z);

    Material getType(int x, int y, int z);

    void setBlockData(int x, int y, int z, BlockData data);

    boolean hasCollisionsIn(BoundingBox boundingBox);

    Chunk getChunkAt(int x, int z);

    void getChunkAtAsync(int x, int z, Consumer<? super Chunk> callback);

    CompletableFuture<Chunk> getChunkAtAsync(Location location);

    CompletableFuture<Chunk> getChunkAtAsync(Location location, boolean generate);

    boolean addPluginChunkTicket(int x, int z, Plugin plugin);

    boolean removePluginChunkTicket(int x, int z, Plugin plugin);

    List<Player> getPlayers();

    int getPlayerCount();

    List<Entity> getEntities();

    <T extends Entity> Collection<T> getEntitiesByClass(Class<T> cls);

    <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double radius);

    <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double radius, Predicate<? super T> predicate);

    <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double xRadius, double yRadius, double zRadius);

    <T extends Entity> Collection<T> getNearbyEntitiesByType(Class<? extends T> cls, Location loc, double xRadius, double yRadius, double zRadius, Predicate<? super T> predicate);

    Collection<LivingEntity> getNearbyLivingEntities(Location loc, double radius, Predicate<? super LivingEntity> predicate);

    Collection<Player> getNearbyPlayers(Location loc, double radius);

    Collection<Player> getNearbyPlayers(Location loc, double radius, Predicate<? super Player> predicate);

    Entity spawnEntity(Location location, EntityType type);

    <T extends Entity> T spawn(Location location, Class<T> cls, Consumer<? super T> function);

    <T extends Entity> T spawn(Location location, Class<T> cls, boolean randomizeData, Consumer<? super T> function);

    Item dropItem(Location location, ItemStack item);

    Item dropItem(Location location, ItemStack item, Consumer<? super Item> function);

    Item dropItemNaturally(Location location, ItemStack item);

    Item dropItemNaturally(Location location, ItemStack item, Consumer<? super Item> function);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch);

    <T> void playEffect(Location location, Effect effect, T data);

    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    // For ParticleBuilder: shown only to the given players.
    void spawnParticle(Particle particle, Collection<? extends Player> receivers, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);
}
