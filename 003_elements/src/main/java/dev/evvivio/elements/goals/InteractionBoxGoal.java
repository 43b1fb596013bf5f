/*
 * Goal backed by the interaction box entity registered under the goal's id: counts and completion
 * come from the box, queried with a null argument. Finishing only fires ElementsGoalFinishEvent,
 * without the base class's broadcast, sound and growth modifier update. Construction throws
 * IllegalArgumentException when the entity under that id is not an interaction box.
 */
package dev.evvivio.elements.goals;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.config.GoalConfig;
import dev.evvivio.elements.entities.AbstractEntity;
import dev.evvivio.elements.entities.builtin.interaction.AbstractInteractionBox;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.quests.AbstractTask;

public class InteractionBoxGoal extends AbstractGoal {

    private final AbstractInteractionBox box;
    private final double extraHearts;

    public InteractionBoxGoal(ElementsManager manager, GoalConfig config) {
        super(manager, config.id());

        // Read from the config and only exposed through getExtraHearts.
        this.extraHearts = config.extraHearts();

        AbstractEntity<?> entity = manager.getEntities().getEntity(this.id);
        if (entity instanceof AbstractInteractionBox box) {
            this.box = box;
        } else throw new IllegalArgumentException("Can't create interaction box goal for id " + this.id + ": invalid entity");
    }

    public double getExtraHearts() {
        return this.extraHearts;
    }

    @Override
    public AbstractTask getRequirement() {
        return this.box.getRequirement();
    }

    @Override
    public int getRequiredCount() {
        return this.box.getTargetCount();
    }

    @Override
    public int getCurrentCount() {
        return this.box.getCurrentCount(null);
    }

    @Override
    public boolean isFinished() {
        return this.box.isFinished(null);
    }

    @Override
    protected void onGoalFinish() {
        new ElementsGoalFinishEvent(this).callEvent();
    }
}
