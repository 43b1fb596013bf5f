// Stand-in for net.minecraft.sounds.SoundEvents, from the Minecraft server: only what Elements calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent SNOWBALL_THROW = new SoundEvent(ResourceLocation.withDefaultNamespace("entity.snowball.throw"));

    private SoundEvents() {
    }
}
