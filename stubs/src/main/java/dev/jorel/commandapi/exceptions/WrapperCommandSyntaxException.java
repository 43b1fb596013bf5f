// Stand-in for dev.jorel.commandapi.exceptions.WrapperCommandSyntaxException, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.exceptions;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class WrapperCommandSyntaxException extends Exception {
    private final Component component;

    public WrapperCommandSyntaxException(Component component) {
        super(PlainTextComponentSerializer.plainText().serialize(component));
        this.component = component;
    }

    public Component component() {
        return component;
    }
}
