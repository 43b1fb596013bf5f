// Stand-in for net.minecraft.stats.Stats, from the Minecraft server: only what Elements calls.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");

    private Stats() {
    }
}
