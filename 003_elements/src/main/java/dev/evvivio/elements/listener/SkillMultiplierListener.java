/*
 * Scales every skill's experience by how far the player's level is from that skill's maximum,
 * giving the largest boost to the lowest relative levels. The same tiered calculation feeds
 * onSkill, which multiplies each skill event, and onJoin, which lists the current boost per
 * visible skill once the hub world has started.
 */
package dev.evvivio.elements.listener;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsSkillEvent;
import dev.evvivio.elements.skills.AbstractSkill;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.ComponentBuilder;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.util.NumberConversions;

public class SkillMultiplierListener implements Listener {

    private final ElementsManager manager;

    public SkillMultiplierListener(ElementsManager manager) {
        this.manager = manager;
    }

    /**
     * Tiers come from level divided by max level: below 0.3 gives 8, below 0.5 gives 4, below 0.7
     * gives 2, and anything else gives 1. For example, level 12 of 40 is exactly 0.3 and gets 4. A
     * max level below 1 returns 1 before the division happens.
     */
    private double calcMultiplier(Player player, AbstractSkill skill) {
        int maxSkillLevel = this.manager.getSkills().getMaxSkillLevel(skill);
        if (maxSkillLevel < 1) {
            return 1D;
        }
        int skillLevel = this.manager.getSkills().getSkillLevel(player, skill);
        double skillPercent = (double) skillLevel / maxSkillLevel;
        if (skillPercent < 0.3D) {
            return 8D;
        }
        if (skillPercent < 0.5D) {
            return 4D;
        }
        if (skillPercent < 0.7D) {
            return 2D;
        }
        return 1D;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // No multiplier list is sent before the hub world has started.
        if (!this.manager.getHubWorld().hasStarted()) {
            return;
        }

        ComponentBuilder<?, ?> builder = Component.text();
        builder.append(this.manager.getPrefix()).append(Component.translatable("elements.message.exp-multipliers.header"));
        for (AbstractSkill skill : this.manager.getSkills()) {
            // Skills that choose not to show a multiplier for this player are left out of the
            // message.
            if (!skill.shouldShowSkillMultiplier(event.getPlayer())) {
                continue;
            }

            // The factor is shown as a rounded percentage, so 8 becomes 800 and 1 becomes 100.
            int multiplier = NumberConversions.round(this.calcMultiplier(event.getPlayer(), skill) * 100);
            builder.appendNewline().append(this.manager.getPrefix())
                    .append(Component.translatable("elements.message.exp-multipliers.entry",
                            skill.getName(), Component.text(multiplier)));
        }

        // The message is sent only when at least one skill entry was appended after the opening
        // parts.
        if (builder.children().size() > 2) { // header + prefix
            event.getPlayer().sendMessage(builder);
        }
    }

    @EventHandler
    public void onSkill(ElementsSkillEvent event) {
        // Every skill event is scaled, including at the 1x tier, where the value is unchanged.
        event.multiplyAll(this.calcMultiplier(event.getPlayer(), event.getSkill()));
    }
}
