// Stand-in for org.bukkit.Color, from the Paper API: only what Elements calls.
package org.bukkit;

public final class Color {
    public static final Color AQUA = fromRGB(0x00FFFF), BLUE = fromRGB(0x0000FF), FUCHSIA = fromRGB(0xFF00FF),
            LIME = fromRGB(0x00FF00), RED = fromRGB(0xFF0000), YELLOW = fromRGB(0xFFFF00);
    private final int argb;

    private Color(int argb) { this.argb = argb; }

    public static Color fromRGB(int rgb) {
        if ((rgb >>> 24) != 0) throw new IllegalArgumentException("Extraneous data in: " + Integer.toHexString(rgb));
        return new Color(0xFF000000 | rgb);
    }

    public static Color fromARGB(int argb) { return new Color(argb); }

    @Override public boolean equals(Object o) { return o instanceof Color c && c.argb == argb; }
    @Override public int hashCode() { return argb; }
}
