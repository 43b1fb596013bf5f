// Stand-in for org.bukkit.entity.Enderman, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Enderman extends org.bukkit.entity.Mob {
}
