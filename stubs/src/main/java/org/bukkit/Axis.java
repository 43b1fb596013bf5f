// Stand-in for org.bukkit.Axis, from the Paper API: only what Elements calls.
package org.bukkit;

public enum Axis {
    X, Y, Z;
}
