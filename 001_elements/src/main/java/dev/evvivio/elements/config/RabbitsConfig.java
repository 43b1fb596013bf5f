/*
 * Holds the settings for the "rabbits" section, read through Configurate. These are a spawn
 * position, a block position with a facing, a list of rabbit spawn blocks and a quest NPC
 * position, and each starts at its default value. Content23Provider registers the class through
 * ConfigKeys23.CONFIG_RABBITS.
 */
package dev.evvivio.elements.config;

import dev.evvivio.cloudcore.util.EntityPosition;

import io.papermc.paper.math.BlockPosition;
import io.papermc.paper.math.Position;

import java.util.List;

import org.bukkit.block.BlockFace;
import org.spongepowered.configurate.objectmapping.ConfigSerializable;

@ConfigSerializable
public final class RabbitsConfig {

    /**
     * Entity positions use fractional coordinates such as -19.5, the middle of a block, while
     * block positions hold whole coordinates.
     */
    private EntityPosition spawnPosition = EntityPosition.entity(-19.5, 82, -23.5, 90, 0);
    private BlockPosition rabbitFootPosition = Position.block(-52, 88, -28);
    private BlockFace rabbitFootFacing = BlockFace.UP;

    /**
     * Ten default spawn blocks, all at y 82, in two clusters: five with z from -12 to -15 and five
     * with z from -39 to -42. The default list comes from List.of, which rejects modification.
     */
    private List<BlockPosition> rabbitSpawns = List.of(
            Position.block(-21, 82, -12),
            Position.block(-22, 82, -14),
            Position.block(-23, 82, -12),
            Position.block(-22, 82, -14),
            Position.block(-23, 82, -15),
            Position.block(-18, 82, -40),
            Position.block(-22, 82, -39),
            Position.block(-20, 82, -40),
            Position.block(-18, 82, -42),
            Position.block(-21, 82, -41)
    );

    private EntityPosition questNpcPosition = EntityPosition.entity(-37.5, 80, -33.5, 0, 0);

    /**
     * Package-private so ConfigKeys23 can supply it as the default factory through
     * RabbitsConfig::new.
     */
    RabbitsConfig() {
    }

    public EntityPosition getSpawnPosition() {
        return this.spawnPosition;
    }

    public BlockPosition getRabbitFootPosition() {
        return this.rabbitFootPosition;
    }

    public BlockFace getRabbitFootFacing() {
        return this.rabbitFootFacing;
    }

    public List<BlockPosition> getRabbitSpawns() {
        return this.rabbitSpawns;
    }

    public EntityPosition getQuestNpcPosition() {
        return this.questNpcPosition;
    }
}
