/*
 * Sets up a numbered snowman boss arena on top of the shared boss-world base class. It stores the
 * world under "snowman_boss/<num>", binds it to SnowmanBoss, reports MC_1_20_5 as its minimum
 * version and reads the spawn point from the snowman boss config entry. On the first
 * initialization it turns off tile drops and mob griefing, and after each base schematic paste it
 * spawns the SnowmanAltarBox trigger.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.entities.builtin.boss.SnowmanBoss;
import dev.evvivio.elements.entities.builtin.interaction.triggers.SnowmanAltarBox;
import dev.evvivio.elements.util.ViaVersionUtil;
import dev.evvivio.elements.util.world.NbtSchematic;
import dev.evvivio.elements.world.AbstractBossWorldManager;

import org.bukkit.GameRule;
import org.checkerframework.checker.nullness.qual.Nullable;

public class SnowmanBossWorldManager extends AbstractBossWorldManager {

    public SnowmanBossWorldManager(ElementsManager manager, int num) {
        // For example, num 1 gives the world path "snowman_boss/1".
        super(manager, "snowman_boss/" + num);
    }

    @Override
    protected Class<? extends AbstractBossEntity<?>> getBossEntityClass() {
        return SnowmanBoss.class;
    }

    @Override
    public ViaVersionUtil.@Nullable VersionData getMinimumVersion() {
        return ViaVersionUtil.MC_1_20_5;
    }

    @Override
    protected void initWorld0(boolean firstInit) {
        super.initWorld0(firstInit);
        // These rules are applied only on the first init, after the base class has set up the
        // world.
        if (firstInit) {
            this.world.setGameRule(GameRule.DO_TILE_DROPS, false);
            // With mob griefing off, mobs cannot change blocks in the arena.
            this.world.setGameRule(GameRule.MOB_GRIEFING, false);
        }
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        return manager.getConfig(ConfigKeys24.CONFIG_SNOWMAN_BOSS).spawnPosition();
    }

    @Override
    public @Nullable NbtSchematic pasteSchematic() {
        NbtSchematic schematic = super.pasteSchematic();
        // The altar spawns once the structure has been pasted, and the paste result is returned
        // unchanged.
        manager.getEntities().getEntity(SnowmanAltarBox.class).spawn(this.world);
        return schematic;
    }
}
