// Stand-in for org.bukkit.entity.Villager, from the Paper API: only what Elements calls.
package org.bukkit.entity;

/**
 * Extends Mob directly, while Bukkit's Villager extends AbstractVillager.
 */
public interface Villager extends org.bukkit.entity.Mob, org.bukkit.inventory.Merchant {
    void setProfession(Profession profession);
    void setVillagerType(Type type);

    public enum Profession {
        ARMORER, CARTOGRAPHER, CLERIC, FARMER, FLETCHER, LIBRARIAN, MASON, TOOLSMITH, WEAPONSMITH;
    }
    public enum Type {
        DESERT, JUNGLE, PLAINS, SAVANNA, SWAMP;
    }
}
