/*
 * A task that costs the player part of their maximum health permanently. check requires that at
 * least 1 point of maximum health remains after the cost. consume adds a new flat negative
 * modifier to the maximum-health attribute and clamps the current health down to the new maximum.
 * The info line shows the cost in hearts.
 */
package dev.evvivio.elements.quests.tasks;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.quests.AbstractTask;

import java.util.concurrent.ThreadLocalRandom;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TranslationArgument;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.NamespacedKey;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.attribute.AttributeModifier;
import org.bukkit.entity.Player;

public class HealthTask extends AbstractTask {

    /**
     * Prefix of the key given to each modifier this task adds.
     */
    private static final String MODIFIER_PREFIX = "health_task/";
    /**
     * The smallest maximum health that check allows to remain once the cost is taken.
     */
    private static final double ATTRIBUTE_MIN = 1;

    protected final double requiredHealth;
    protected final Component info;

    public HealthTask(ElementsManager manager, double requiredHealth) {
        super(manager);
        this.requiredHealth = requiredHealth;
        // Health is counted in half-heart points, so halving it shows hearts. A requiredHealth of
        // 6 is shown as 3.
        this.info = Component.translatable("elements.quest-task.health", TranslationArgument.numeric(requiredHealth / 2))
                .decorate(TextDecoration.BOLD);
    }

    public static Builder healthTask(ElementsManager manager) {
        return new Builder(manager);
    }

    public static HealthTask healthTask(ElementsManager manager, double requiredHealth) {
        return healthTask(manager)
                .setRequiredHealth(requiredHealth)
                .build();
    }

    private AttributeModifier constructModifier() {
        // Each consume gets a fresh random key, so repeated consumes stack as separate modifiers
        // instead of replacing one another.
        int randomId = ThreadLocalRandom.current().nextInt(Integer.MAX_VALUE);
        return new AttributeModifier(
                new NamespacedKey(this.manager.getPlugin(), MODIFIER_PREFIX + randomId),
                -this.requiredHealth, AttributeModifier.Operation.ADD_NUMBER);
    }

    @Override
    public boolean check(Player player) {
        AttributeInstance attr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        // For example, with a maximum health of 20, a cost of 6 leaves 14 and passes, while a cost
        // of 20 leaves 0 and fails. A player without the attribute never passes.
        return attr != null && attr.getValue() - this.requiredHealth >= ATTRIBUTE_MIN;
    }

    @Override
    public void consume(Player player) {
        AttributeInstance attr = player.getAttribute(Attribute.GENERIC_MAX_HEALTH);
        if (attr != null) {
            attr.addModifier(this.constructModifier());
            // Once the modifier lowers the maximum, current health above it is cut down to the new
            // value.
            player.setHealth(Math.min(player.getHealth(), attr.getValue()));
        }
    }

    @Override
    public Component getInfo() {
        return this.info;
    }

    public static class Builder {

        private final ElementsManager manager;

        /**
         * Stays 0 unless set, which builds a task that costs nothing.
         */
        private double requiredHealth;

        public Builder(ElementsManager manager) {
            this.manager = manager;
        }

        public HealthTask build() {
            return new HealthTask(this.manager, this.requiredHealth);
        }

        public Builder setRequiredHealth(double requiredHealth) {
            this.requiredHealth = requiredHealth;
            return this;
        }
    }
}
