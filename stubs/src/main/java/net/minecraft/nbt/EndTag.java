// Stand-in for net.minecraft.nbt.EndTag, from the Minecraft server: only what Elements calls.
package net.minecraft.nbt;

public enum EndTag implements Tag {
    /**
     * Prints INSTANCE here, where the game's end tag prints END.
     */
    INSTANCE;

    @Override
    public byte getId() { return TAG_END; }
}
