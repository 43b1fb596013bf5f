package dev.evvivio.elements.listener;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.evvivio.elements.ServerTest;
import dev.evvivio.elements.entities.builtin.interaction.goals.KelpVillagerInteractionBox;

import org.bukkit.entity.Interaction;
import org.junit.jupiter.api.Test;

class LevelBroadcastTaskTest extends ServerTest {

    @Test
    void hourlyBroadcastTellsTheLostLevelsOnceKelpGoalIsDone() {
        KelpVillagerInteractionBox box = this.manager.getEntities().getEntity(KelpVillagerInteractionBox.class);
        Interaction interaction = box.spawn(this.manager.getHubWorld().getWorld());
        box.incrementCurrentCount(interaction, box.getTargetCount());
        box.tryTriggerManualFinish(interaction);
        this.player.setLevel(1000);
        this.player.damage(100);
        perform("tick 71998");
        assertTrue(!shown("elements.message.level-broadcast"));
        perform("tick 1");
        assertTrue(shown("elements.message.level-broadcast[950]"));
    }
}
