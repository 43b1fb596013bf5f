/*
 * Makes a custom entity act as a quest giver. Each constructed instance registers its own
 * listener, which reacts only to use events whose entity object is this instance. The listener
 * cancels the interaction and advances, for the using player, the quest found under getQuestId.
 */
package dev.evvivio.elements.entities;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.events.ElementsEntityUseEvent;
import dev.evvivio.elements.quests.AbstractQuest;
import dev.evvivio.elements.util.ElementsRarity;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * @param <T> The entity class it is tied to.
 */
public abstract class AbstractQuestEntity<T extends Entity> extends AbstractEntity<T> {

    public AbstractQuestEntity(ElementsManager manager, Class<T> entityClass, String id, ElementsRarity rarity) {
        super(manager, entityClass, id, rarity);
        // One listener per constructed instance; the inner class holds a reference to this
        // instance.
        Bukkit.getPluginManager().registerEvents(new UseListener(), manager.getPlugin());
    }

    /**
     * Defaults to the entity's id; override to point at a quest registered under another id.
     */
    protected String getQuestId() {
        return this.getId();
    }

    private final class UseListener implements Listener {

        @EventHandler
        public void onUse(ElementsEntityUseEvent event) {
            if (event.getEntityObj() != AbstractQuestEntity.this) {
                return;
            }

            // cancel interaction event
            event.setCancelled(true);

            // If no quest is registered under that id, the interaction stays cancelled and nothing
            // else happens.
            AbstractQuest quest = manager.getQuests().getQuest(AbstractQuestEntity.this.getQuestId());
            if (quest != null) {
                quest.tickQuest(event.getPlayer());
            }
        }
    }
}
