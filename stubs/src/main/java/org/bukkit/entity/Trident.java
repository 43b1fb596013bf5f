// Stand-in for org.bukkit.entity.Trident, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Trident extends org.bukkit.entity.AbstractArrow {
}
