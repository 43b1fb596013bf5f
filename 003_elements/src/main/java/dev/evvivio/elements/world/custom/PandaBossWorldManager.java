/*
 * Manages the numbered Panda boss worlds: PandaBoss is the boss type, and the spawn comes from the
 * Panda boss config. Block drops are turned off on first setup, and a Panda altar box entity is
 * spawned after the schematic is pasted.
 */
package dev.evvivio.elements.world.custom;

import dev.evvivio.cloudcore.util.EntityPosition;
import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.ConfigKeys24;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.entities.builtin.boss.PandaBoss;
import dev.evvivio.elements.entities.builtin.interaction.triggers.PandaAltarBox;
import dev.evvivio.elements.util.ViaVersionUtil;
import dev.evvivio.elements.util.world.NbtSchematic;
import dev.evvivio.elements.world.AbstractBossWorldManager;

import org.bukkit.GameRule;
import org.checkerframework.checker.nullness.qual.Nullable;

public class PandaBossWorldManager extends AbstractBossWorldManager {

    public PandaBossWorldManager(ElementsManager manager, int id) {
        // All numbered instances share the panda_boss schematic, while the full id gives each its
        // own world key and protection region.
        super(manager, "panda_boss/" + id);
    }

    @Override
    protected Class<? extends AbstractBossEntity<?>> getBossEntityClass() {
        return PandaBoss.class;
    }

    @Override
    public ViaVersionUtil.@Nullable VersionData getMinimumVersion() {
        return ViaVersionUtil.MC_1_20_5;
    }

    @Override
    protected void initWorld0(boolean firstInit) {
        super.initWorld0(firstInit);
        // Set only on first initialization, because game rules persist with the world across
        // restarts.
        if (firstInit) {
            this.world.setGameRule(GameRule.DO_TILE_DROPS, false);
        }
    }

    @Override
    protected EntityPosition getSpawnPosition() {
        return this.manager.getConfig(ConfigKeys24.CONFIG_PANDA_BOSS).spawnPosition();
    }

    @Override
    public @Nullable NbtSchematic pasteSchematic() {
        // The schematic is placed first so the altar box spawns into the built arena; initWorld
        // calls this only when the world is set up for the first time.
        NbtSchematic schematic = super.pasteSchematic();
        this.manager.getEntities().getEntity(PandaAltarBox.class).spawn(this.world);
        return schematic;
    }
}
