// Stand-in for org.bukkit.util.NumberConversions, from the Paper API: only what Elements calls.
package org.bukkit.util;

public final class NumberConversions {
    private NumberConversions() {
    }

    public static int floor(double num) {
        return (int) Math.floor(num);
    }

    public static int ceil(double num) {
        return (int) Math.ceil(num);
    }

    public static int round(double num) {
        return floor(num + 0.5);
    }

    public static double square(double num) {
        return num * num;
    }
}
