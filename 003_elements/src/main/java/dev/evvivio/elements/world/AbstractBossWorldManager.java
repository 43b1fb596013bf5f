/*
 * Gates entry to a boss world: a player may join only if their client protocol meets an optional
 * minimum version and no entity in the world resolves to the subclass's boss type. canJoin answers
 * this silently. tryJoin runs the same two checks in the same order, messages the player on the
 * first failure, and otherwise teleports them to the spawn location with the travel sound.
 */
package dev.evvivio.elements.world;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.entities.AbstractBossEntity;
import dev.evvivio.elements.entities.EntityManager;
import dev.evvivio.elements.util.ItemUtil;
import dev.evvivio.elements.util.ViaVersionUtil;
import dev.evvivio.elements.world.custom.AbstractWorldManager;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentLike;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.checkerframework.checker.nullness.qual.Nullable;

public abstract class AbstractBossWorldManager extends AbstractWorldManager {

    public AbstractBossWorldManager(ElementsManager manager, String id) {
        super(manager, id);
    }

    // entity type used to determine whether a boss fight is currently active
    protected abstract Class<? extends AbstractBossEntity<?>> getBossEntityClass();

    // no minimum version required by default
    public ViaVersionUtil.@Nullable VersionData getMinimumVersion() {
        return null;
    }

    /**
     * Returns true when no minimum is set; otherwise the player's protocol number from
     * ViaVersionUtil must be at least the minimum's protocol, boundary included.
     */
    public boolean isCorrectVersion(Player player) {
        ViaVersionUtil.VersionData minimumVersion = this.getMinimumVersion();
        if (minimumVersion == null) {
            return true; // no specific version required
        }
        int protoVersion = ViaVersionUtil.getProtocolVersion(player);
        return protoVersion >= minimumVersion.protocol();
    }

    /**
     * Walks every entity in the world and resolves each through the entity manager, stopping at
     * the first match, so the cost grows with the world's entity count.
     */
    public boolean isBossActive() {
        Class<? extends AbstractBossEntity<?>> bossClass = this.getBossEntityClass();
        EntityManager entities = this.manager.getEntities();

        for (Entity entity : this.world.getEntities()) {
            // Entities the manager cannot resolve fail the check, since Class.isInstance returns
            // false for null.
            if (bossClass.isInstance(entities.getEntity(entity))) {
                return true; // matching boss entity
            }
        }

        return false;
    }

    public boolean canJoin(Player player) {
        return this.isCorrectVersion(player) && !this.isBossActive();
    }

    public boolean tryJoin(Player player) {
        if (!this.isCorrectVersion(player)) {
            // The version named in this message is fixed text and does not come from
            // getMinimumVersion.
            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.version-required",
                    new ComponentLike[]{Component.text("1.20.5/1.20.6")})));
            return false;
        }

        if (this.isBossActive()) {
            player.sendMessage(this.manager.getPrefix().append(Component.translatable("elements.message.boss-portal.already-fighting")));
            return false;
        }

        // The teleport is asynchronous, so true is returned before the player has arrived.
        player.teleportAsync(this.getSpawnLocation());
        player.playSound(ItemUtil.TRAVEL_SOUND, player);
        return true;
    }
}
