// Stand-in for dev.jorel.commandapi.wrappers.NativeProxyCommandSender, from CommandAPI: only what Elements calls.
package dev.jorel.commandapi.wrappers;

import org.bukkit.command.CommandSender;

public interface NativeProxyCommandSender extends CommandSender {
    CommandSender getCaller();
    CommandSender getCallee();
}
