/*
 * Names a skill kind by id and derives from that id both its translatable display name and its
 * storage key. SkillManager looks skills up by the id string, so two instances with the same id
 * are interchangeable there.
 */
package dev.evvivio.elements.skills;

import dev.evvivio.elements.ElementsManager;

import net.kyori.adventure.text.Component;

import org.bukkit.NamespacedKey;

@SuppressWarnings("UnstableApiUsage")
public final class SkillType {

    public static final SkillType MINING = new SkillType("mining");
    public static final SkillType FORAGING = new SkillType("foraging");
    public static final SkillType FARMING = new SkillType("farming");

    private final String id;
    private final Component name;

    public SkillType(String id) {
        this.id = id;
        this.name = Component.translatable("elements.skill.type." + this.id);
    }

    NamespacedKey buildKey(ElementsManager manager) {
        // For FARMING the key path is "skill/farming", in the plugin's namespace.
        return new NamespacedKey(manager.getPlugin(), "skill/" + this.id);
    }

    public String getId() {
        return this.id;
    }

    public Component getName() {
        return this.name;
    }
}
