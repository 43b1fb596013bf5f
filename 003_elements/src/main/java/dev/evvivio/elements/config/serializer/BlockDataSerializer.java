/*
 * Converts Bukkit block data to and from one string scalar in config.
 */
package dev.evvivio.elements.config.serializer;

import io.leangen.geantyref.TypeToken;

import java.lang.reflect.Type;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.block.data.BlockData;
import org.spongepowered.configurate.serialize.ScalarSerializer;
import org.spongepowered.configurate.serialize.TypeSerializer;

public class BlockDataSerializer extends ScalarSerializer<BlockData> {

    public static final TypeSerializer<BlockData> INSTANCE = new BlockDataSerializer();

    @SuppressWarnings("UnstableApiUsage")
    private BlockDataSerializer() {
        super(new TypeToken<>() {});
    }

    @Override
    public BlockData deserialize(Type type, Object obj) {
        // Any scalar is turned into text first, so a number or boolean reaches createBlockData in
        // its string form; a string Bukkit cannot parse makes it throw.
        return Bukkit.createBlockData(String.valueOf(obj));
    }

    @Override
    protected Object serialize(BlockData item, Predicate<Class<?>> typeSupported) {
        // Passing true leaves unspecified properties out of the written string.
        return item.getAsString(true);
    }
}
