/*
 * Keeps the hub trader switch task in step with plugin events. A config reload calls tryStop and
 * then tryStart, so the task is brought back up under the reloaded settings. A finished goal, or
 * the initialization of a world whose manager is a HubWorldManager, only calls tryStart. Whether
 * the task then actually runs is decided inside those calls.
 */
package dev.evvivio.elements.listeners;

import dev.evvivio.elements.events.ElementsConfigReloadEvent;
import dev.evvivio.elements.events.ElementsGoalFinishEvent;
import dev.evvivio.elements.events.ElementsWorldInitializeEvent;
import dev.evvivio.elements.world.HubWorldManager;
import dev.evvivio.elements.world.TraderSwitchTask;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.logger.slf4j.ComponentLogger;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class TraderTaskListener implements Listener {

    /**
     * Logger named Elements, used only to report the reload in the server log.
     */
    private static final ComponentLogger LOGGER = ComponentLogger.logger("Elements");

    private final TraderSwitchTask task;

    public TraderTaskListener(TraderSwitchTask task) {
        this.task = task;
    }

    @EventHandler
    public void onConfigReload(ElementsConfigReloadEvent event) {
        this.task.tryStop();
        this.task.tryStart();

        // The translatable message is resolved by the logger, so the reload note follows the
        // server's translations.
        LOGGER.info(Component.translatable("elements.commands.debug.reload.hub-trader-task"));
    }

    @EventHandler
    public void onGoalFinish(ElementsGoalFinishEvent event) {
        // try to start the task
        this.task.tryStart();
    }

    @EventHandler
    public void onWorldInit(ElementsWorldInitializeEvent event) {
        // try to start the task
        if (event.getWorldManager() instanceof HubWorldManager) {
            this.task.tryStart();
        }
    }
}
