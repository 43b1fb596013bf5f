// Stand-in for org.bukkit.entity.Allay, from the Paper API: only what Elements calls.
package org.bukkit.entity;

public interface Allay extends org.bukkit.entity.Mob {
    void setCanDuplicate(boolean canDuplicate);
}
