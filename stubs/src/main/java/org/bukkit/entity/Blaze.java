// Stand-in for org.bukkit.entity.Blaze, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Blaze extends org.bukkit.entity.Mob {
}
