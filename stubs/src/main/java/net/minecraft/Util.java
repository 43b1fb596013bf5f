// Stand-in for net.minecraft.Util, from the Minecraft server: only what Elements calls.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Supplier;

public final class Util {
    private Util() {
    }

    public static <T> T make(Supplier<T> factory) {
        return factory.get();
    }

    // Runs the initializer on the object and returns the object.
    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }
}
