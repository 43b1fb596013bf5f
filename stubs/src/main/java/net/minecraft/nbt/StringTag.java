// Stand-in for net.minecraft.nbt.StringTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) { return new StringTag(value); }

    @Override
    public byte getId() { return TAG_STRING; }

    @Override
    public String getAsString() { return this.value; }

    /**
     * This adds quotes without escaping, unlike the server's StringTag, which escapes quotes and
     * backslashes inside.
     */
    @Override
    public String toString() { return '"' + this.value + '"'; }
}
