// Stand-in for net.minecraft.stats.StatType, from the Minecraft server: only what Elements calls.
package net.minecraft.stats;

// A kind of statistic kept per value, e.g. "used" per item.
public record StatType<T>(String name) {
    public Stat<T> get(T value) {
        return new Stat<>(this, value);
    }
}
