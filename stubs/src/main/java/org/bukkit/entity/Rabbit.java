// Stand-in for org.bukkit.entity.Rabbit, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Rabbit extends Animals.
 */
public interface Rabbit extends org.bukkit.entity.Mob {
    void setRabbitType(Type type);

    public enum Type {
        BROWN, THE_KILLER_BUNNY;
    }
}
