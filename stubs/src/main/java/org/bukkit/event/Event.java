// Stand-in for org.bukkit.event.Event, from the Paper API: only what Elements calls.
package org.bukkit.event;

import org.bukkit.Bukkit;

public abstract class Event {
    public abstract HandlerList getHandlers();

    // Hands the event to the registered handlers; false when a Cancellable event ends up cancelled.
    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable c) || !c.isCancelled();
    }

    public enum Result { DENY, DEFAULT, ALLOW }
}
