// Stand-in for org.bukkit.FireworkEffect, from the Paper API: only what Elements calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
    public enum Type {
        BURST;
    }

    private final Type type;
    private final boolean flicker, trail;
    private final List<Color> colors;

    private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors) {
        this.type = type;
        this.flicker = flicker;
        this.trail = trail;
        this.colors = List.copyOf(colors);
    }

    public static Builder builder() { return new Builder(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof FireworkEffect e && e.type == type && e.flicker == flicker && e.trail == trail && e.colors.equals(colors);
    }

    @Override public int hashCode() { return java.util.Objects.hash(type, flicker, trail, colors); }

    public static final class Builder {
        /**
         * The type starts as BURST here, while the Paper API's builder starts as BALL, and this
         * builder has no fade colours.
         */
        private Type type = Type.BURST;
        private boolean flicker, trail;
        private final List<Color> colors = new ArrayList<>();

        public Builder with(Type type) { this.type = type; return this; }
        public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
        public Builder trail(boolean trail) { this.trail = trail; return this; }
        public Builder withColor(Color... colors) { this.colors.addAll(List.of(colors)); return this; }

        // A firework effect needs at least one colour.
        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("Firework effect must have at least one color");
            return new FireworkEffect(type, flicker, trail, colors);
        }
    }
}
