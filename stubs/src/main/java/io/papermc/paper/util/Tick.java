// Stand-in for io.papermc.paper.util.Tick, from the Paper API: only what Elements calls.
package io.papermc.paper.util;

import java.time.Duration;

// One server tick is 50 ms (20 ticks per second).
public final class Tick {
    private static final Tick INSTANCE = new Tick();
    private static final long MILLIS_PER_TICK = 50;

    private Tick() {
    }

    public static Tick tick() {
        return INSTANCE;
    }

    public static Duration of(long ticks) {
        return Duration.ofMillis(ticks * MILLIS_PER_TICK);
    }

    /**
     * Negative durations round toward zero here, where Paper's Tick rounds them down.
     */
    public int fromDuration(Duration duration) {
        return Math.toIntExact(duration.toMillis() / MILLIS_PER_TICK);
    }
}
