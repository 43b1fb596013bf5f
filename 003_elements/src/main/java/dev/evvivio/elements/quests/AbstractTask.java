/*
 * A player requirement used by quest entries. check decides whether a pending task is met, consume
 * runs once when it passes, and getInfo feeds the generic status message.
 */
package dev.evvivio.elements.quests;

import dev.evvivio.elements.ElementsManager;
import dev.evvivio.elements.util.ItemUtil;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;

public abstract class AbstractTask implements ItemUtil {

    protected final ElementsManager manager;

    public AbstractTask(ElementsManager manager) {
        this.manager = manager;
    }

    public abstract boolean check(Player target);

    public abstract void consume(Player target);

    public abstract Component getInfo();

    @Override
    public ElementsManager getManager() {
        return this.manager;
    }
}
