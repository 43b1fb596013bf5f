// Stand-in for org.bukkit.entity.Boat, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Boat extends org.bukkit.entity.Entity {
}
