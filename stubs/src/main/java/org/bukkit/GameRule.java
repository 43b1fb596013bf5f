// Stand-in for org.bukkit.GameRule, from the Paper API: only what Elements calls.
package org.bukkit;

// T is the rule's value type; the constants are compared by identity.
public final class GameRule<T> {
    public static final GameRule<Boolean> ANNOUNCE_ADVANCEMENTS = new GameRule<>(), DO_FIRE_TICK = new GameRule<>(),
            DO_INSOMNIA = new GameRule<>(), DO_PATROL_SPAWNING = new GameRule<>(), DO_TILE_DROPS = new GameRule<>(),
            DO_TRADER_SPAWNING = new GameRule<>(), DO_WEATHER_CYCLE = new GameRule<>(), FORGIVE_DEAD_PLAYERS = new GameRule<>(),
            KEEP_INVENTORY = new GameRule<>(), LAVA_SOURCE_CONVERSION = new GameRule<>(), MOB_GRIEFING = new GameRule<>();
    public static final GameRule<Integer> PLAYERS_SLEEPING_PERCENTAGE = new GameRule<>(), RANDOM_TICK_SPEED = new GameRule<>();

    private GameRule() {
    }
}
