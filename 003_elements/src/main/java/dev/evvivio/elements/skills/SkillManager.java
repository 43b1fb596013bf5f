/*
 * Registers skills by id in registration order and keeps their data in persistent data containers.
 * Each player's total experience goes under the skill's key. The highest level recorded by
 * setTotalSkillExp goes under the skill's total key in the manager's container. Level queries go
 * through SkillCalc.
 */
package dev.evvivio.elements.skills;

import com.google.common.base.Preconditions;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.PersistentDataUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.persistence.PersistentDataType;
import org.checkerframework.checker.nullness.qual.Nullable;
import org.jetbrains.annotations.ApiStatus;

public class SkillManager implements Iterable<AbstractSkill> {

    private final ElementsManager manager;
    private final Map<String, AbstractSkill> skills = new LinkedHashMap<>();

    public SkillManager(ElementsManager manager) {
        this.manager = manager;
    }

    public void registerSkill(AbstractSkill skill) {
        // A duplicate id throws IllegalArgumentException, so a skill is added and its listener
        // registered at most once per id.
        Preconditions.checkArgument(!this.skills.containsKey(skill.getId()), "Skill with id %s is already registered", skill.getId());
        this.skills.put(skill.getId(), skill);

        // Skills that implement Listener get their event handlers registered with the plugin here,
        // so no separate registration is needed.
        if (skill instanceof Listener) {
            Bukkit.getPluginManager().registerEvents((Listener) skill, this.manager.getPlugin());
        }
    }

    public int getMaxSkillLevel(AbstractSkill skill) {
        // Reads the level stored under the skill's total key, or 0 when nothing is stored yet.
        return Objects.requireNonNullElse(this.manager.getPersistentDataContainer()
                .get(skill.getTotalKey(), PersistentDataType.INTEGER), 0);
    }

    public int getTotalSkillExp(OfflinePlayer player, AbstractSkill skill) {
        return Objects.requireNonNullElse(PersistentDataUtil.playerData(player)
                .get(skill.getKey(), PersistentDataType.INTEGER), 0);
    }

    public void setTotalSkillExp(Player player, AbstractSkill skill, int totalExp) {
        player.getPersistentDataContainer().set(skill.getKey(), PersistentDataType.INTEGER, totalExp);

        int skillLevel = SkillCalc.getLevel(totalExp);
        // The recorded level only rises: a total of 2000 is level 11, which replaces a stored 5
        // but leaves a stored 12 as it is.
        if (this.getMaxSkillLevel(skill) < skillLevel) {
            this.manager.getPersistentDataContainer().set(skill.getTotalKey(), PersistentDataType.INTEGER, skillLevel);
        }
    }

    public int getSkillLevel(OfflinePlayer player, AbstractSkill skill) {
        return SkillCalc.getLevel(this.getTotalSkillExp(player, skill));
    }

    /**
     * Clears only the player's exp values; the recorded highest levels in the manager's container
     * stay.
     */
    @ApiStatus.Internal
    public void resetPlayer(Player player) {
        for (AbstractSkill skill : this) {
            player.getPersistentDataContainer().remove(skill.getKey());
        }
    }

    public void increaseExp(Player player, AbstractSkill skill, int amount) {
        // Unlike AbstractSkill.addExp, this neither clamps the total nor sends messages or fires
        // the event.
        this.setTotalSkillExp(player, skill, this.getTotalSkillExp(player, skill) + amount);
    }

    public AbstractSkill getSkillOrThrow(SkillType type) {
        return this.getSkillOrThrow(type.getId());
    }

    public AbstractSkill getSkillOrThrow(String id) {
        AbstractSkill skill = this.getSkill(id);
        return Preconditions.checkNotNull(skill, "Couldn't find" + "skill with id %s", id);
    }

    public @Nullable AbstractSkill getSkill(SkillType type) {
        return this.getSkill(type.getId());
    }

    public @Nullable AbstractSkill getSkill(String id) {
        return this.skills.get(id);
    }

    public Collection<AbstractSkill> getSkills() {
        return Collections.unmodifiableCollection(this.skills.values());
    }

    @Override
    public Iterator<AbstractSkill> iterator() {
        return this.skills.values().iterator();
    }
}
