// Stand-in for net.minecraft.stats.Stat, from the Minecraft server: only what Elements calls.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
}
