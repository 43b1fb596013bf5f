/*
 * A task that requires a minimum experience level and then spends that many levels through the
 * player world manager. check compares the player's current level with requiredLevel, and consume
 * spends requiredLevel. The bold info line showing the level is built once at construction.
 */
package dev.evvivio.elements.quests.tasks;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.quests.AbstractTask;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.entity.Player;
import org.jetbrains.annotations.Contract;

public class LevelTask extends AbstractTask {

    protected final int requiredLevel;
    protected final Component info;

    protected LevelTask(ElementsManager manager, int requiredLevel) {
        super(manager);
        this.requiredLevel = requiredLevel;
        this.info = Component.translatable("elements.quest-task.level", Component.text(requiredLevel))
                .decorate(TextDecoration.BOLD);
    }

    public static Builder levelTask(ElementsManager manager) {
        return new Builder(manager);
    }

    public static LevelTask levelTask(ElementsManager manager, int requiredLevel) {
        return levelTask(manager)
                .setRequiredLevel(requiredLevel)
                .build();
    }

    @Override
    public boolean check(Player player) {
        // A requiredLevel of 0, which an unset Builder leaves, passes for any player whose level
        // is not negative.
        return player.getLevel() >= this.requiredLevel;
    }

    @Override
    public void consume(Player player) {
        // The same requiredLevel that check tested is spent, so a consume that follows a passing
        // check does not ask for more levels than the player has.
        this.manager.getPlayerWorld().spentLevel(player, this.requiredLevel, true);
    }

    @Override
    public Component getInfo() {
        return this.info;
    }

    public int getRequiredLevel() {
        return this.requiredLevel;
    }

    public static class Builder {

        private final ElementsManager manager;

        /**
         * Defaults to 0 when setRequiredLevel is never called.
         */
        private int requiredLevel;

        public Builder(ElementsManager manager) {
            this.manager = manager;
        }

        public LevelTask build() {
            return new LevelTask(this.manager, this.requiredLevel);
        }

        @Contract("_ -> this")
        public Builder setRequiredLevel(int requiredLevel) {
            this.requiredLevel = requiredLevel;
            return this;
        }
    }
}
