// Stand-in for org.bukkit.entity.Drowned, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Drowned extends org.bukkit.entity.Mob {
}
