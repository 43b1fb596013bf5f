// Stand-in for net.minecraft.world.level.Level, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level;

import java.util.Optional;
import java.util.Random;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import org.bukkit.craftbukkit.entity.CraftEntity;

// A world. The abstract members are the running server's (phase 2 implements them).
public abstract class Level implements LevelAccessor {
    private final ResourceKey<Level> dimension;
    private final Random random = new Random();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() { return this.dimension; }

    /**
     * This is a java.util.Random, where the server's Level.getRandom gives a RandomSource.
     */
    public Random getRandom() { return this.random; }

    // The block entity at pos, or null.
    public abstract BlockEntity getBlockEntity(BlockPos pos);

    // Puts the block entity at its position.
    public abstract void setBlockEntity(BlockEntity entity);

    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> Optional<T> getBlockEntity(BlockPos pos, BlockEntityType<T> type) {
        BlockEntity entity = this.getBlockEntity(pos);
        return entity != null && entity.getType() == type ? Optional.of((T) entity) : Optional.empty();
    }

    // Adds a new entity to the world; false when it was refused.
    public abstract boolean addFreshEntity(Entity entity);

    // The sound plays for every player near x, y, z except source.
    public abstract void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category, float volume, float pitch);

    // The Bukkit entity for an entity of this world that has none yet.
    public abstract CraftEntity createBukkitEntity(Entity entity);
}
