// Stand-in for org.bukkit.command.CommandSender, from the Paper API: only what Elements calls.
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender extends net.kyori.adventure.audience.Audience {
    Component name();
    boolean hasPermission(String permission);
}
