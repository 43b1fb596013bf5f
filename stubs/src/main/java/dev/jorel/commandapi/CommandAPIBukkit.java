// Stand-in for dev.jorel.commandapi.CommandAPIBukkit, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi;

import dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException;
import net.kyori.adventure.text.Component;

public final class CommandAPIBukkit {
    private CommandAPIBukkit() {
    }

    // The sender is shown the message when the exception leaves an executor.
    public static WrapperCommandSyntaxException failWithAdventureComponent(Component message) {
        return new WrapperCommandSyntaxException(message);
    }
}
