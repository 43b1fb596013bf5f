// Stand-in for net.minecraft.core.UUIDUtil, from the Minecraft server: only what Elements calls.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.UUID;

public final class UUIDUtil {
    // UUIDs as their dashed string.
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.comapFlatMap(string -> {
        try {
            return DataResult.success(UUID.fromString(string));
        } catch (IllegalArgumentException exception) {
            return DataResult.error(() -> "Invalid UUID " + string + ": " + exception.getMessage());
        }
    }, UUID::toString);

    private UUIDUtil() {
    }
}
