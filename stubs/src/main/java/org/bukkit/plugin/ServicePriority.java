// Stand-in for org.bukkit.plugin.ServicePriority, from the Paper API: only what Elements calls.
package org.bukkit.plugin;

public enum ServicePriority {
    Normal
}
