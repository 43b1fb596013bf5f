// Stand-in for org.bukkit.event.EventPriority, from the Paper API: only what Elements calls.
package org.bukkit.event;

// Handlers run in declaration order: LOW first, MONITOR last.
public enum EventPriority { LOW, NORMAL, HIGH, HIGHEST, MONITOR }
