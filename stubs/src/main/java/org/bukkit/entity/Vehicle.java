// Stand-in for org.bukkit.entity.Vehicle, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Vehicle extends org.bukkit.entity.Entity {
}
