// Stand-in for net.minecraft.server.level.ServerLevel, from the Minecraft server: only what Elements calls.
package net.minecraft.server.level;

import io.papermc.paper.configuration.WorldConfiguration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.entity.LevelEntityGetter;
import org.bukkit.craftbukkit.CraftWorld;
import org.spigotmc.SpigotWorldConfig;

// A world of the running server, with its live Spigot and Paper settings.
public abstract class ServerLevel extends Level {
    public final SpigotWorldConfig spigotConfig;
    private final WorldConfiguration paperConfig;

    protected ServerLevel(ResourceKey<Level> dimension, SpigotWorldConfig spigotConfig, WorldConfiguration paperConfig) {
        super(dimension);
        this.spigotConfig = spigotConfig;
        this.paperConfig = paperConfig;
    }

    public WorldConfiguration paperConfig() { return this.paperConfig; }

    @Override
    public ServerLevel getMinecraftWorld() { return this; }

    // The Bukkit world of this level.
    public abstract CraftWorld getWorld();

    public abstract LevelEntityGetter<Entity> getEntities();

    public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity entity : this.getEntities().getAll()) {
            T cast = test.tryCast(entity);
            if (cast != null && predicate.test(cast)) {
                found.add(cast);
            }
        }
        return found;
    }
}
