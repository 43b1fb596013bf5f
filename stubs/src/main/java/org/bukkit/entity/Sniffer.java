// Stand-in for org.bukkit.entity.Sniffer, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Sniffer extends Animals.
 */
public interface Sniffer extends org.bukkit.entity.Mob {
    int getAge();
    void setAge(int age);
}
