// Stand-in for net.minecraft.sounds.SoundEvent, from the Minecraft server: only what Elements calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
