/*
 * Event carrying a CommandAPI CommandTree, which listeners receive by reference through getTree;
 * it has its own handler list and no cancel state.
 */
package dev.evvivio.elements.events;

import dev.jorel.commandapi.CommandTree;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ElementsCommandRegisterEvent extends Event {

    private static final HandlerList HANDLER_LIST = new HandlerList();

    private final CommandTree tree;

    /**
     * Stores the tree as given, with no copy and no null check.
     */
    public ElementsCommandRegisterEvent(CommandTree tree) {
        this.tree = tree;
    }

    public CommandTree getTree() {
        return this.tree;
    }

    @SuppressWarnings("NullableProblems")
    public static HandlerList getHandlerList() {
        return HANDLER_LIST;
    }

    @Override
    @SuppressWarnings({"NullableProblems", "MethodDoesntCallSuperMethod"})
    public HandlerList getHandlers() {
        return HANDLER_LIST;
    }
}
