/*
 * Serializes LocalDateTime values for Configurate. Reading turns the stored value into text and
 * parses it with LocalDateTime.parse; writing stores toString, which is the same ISO form, so a
 * value written out reads back equal.
 */
package dev.evvivio.elements.config.serializer;

import io.leangen.geantyref.TypeToken;

import java.lang.reflect.Type;
import java.time.LocalDateTime;
import java.util.function.Predicate;

import org.spongepowered.configurate.serialize.ScalarSerializer;
import org.spongepowered.configurate.serialize.TypeSerializer;

/**
 * Stores a date-time as a single ISO-8601 string in the config, e.g. "2024-06-01T20:00". The class
 * is used only through INSTANCE.
 */
public class LocalDateTimeSerializer extends ScalarSerializer<LocalDateTime> {

    /**
     * The only instance, since the constructor is private.
     */
    public static final TypeSerializer<LocalDateTime> INSTANCE = new LocalDateTimeSerializer();

    @SuppressWarnings("UnstableApiUsage")
    private LocalDateTimeSerializer() {
        // The anonymous subclass lets TypeToken capture LocalDateTime as the type this serializer
        // handles.
        super(new TypeToken<>() {});
    }

    @Override
    public LocalDateTime deserialize(Type type, Object obj) {
        // Strings that are not ISO-8601 date-times throw DateTimeParseException.
        return LocalDateTime.parse(String.valueOf(obj));
    }

    @Override
    protected Object serialize(LocalDateTime item, Predicate<Class<?>> typeSupported) {
        // toString leaves out zero seconds, e.g. 20:00 rather than 20:00:00, and parse accepts
        // that form.
        return item.toString();
    }
}
