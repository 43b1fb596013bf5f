// Stand-in for net.minecraft.sounds.SoundSource, from the Minecraft server: only what Elements calls.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL;
}
