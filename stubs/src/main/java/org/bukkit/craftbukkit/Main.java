// Part of the stand-in server: its command-line start. Loads the plug-in jar (args[0]) with the server folder
// args[1] (default "run"), lets the player "Player" join and performs each line of standard input as that
// player's action; the player rejoins on the next line after `quit`. Stops at the end of input.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import org.bukkit.entity.Player;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        CraftServer server = CraftServer.start(Path.of(args[0]), Path.of(args.length > 1 ? args[1] : "run"), System.out);
        Player player = server.join("Player");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            if (server.getPlayer(player.getUniqueId()) == null) player = server.join("Player");
            if (!server.perform(player, line)) System.out.println("? " + line.strip());
        }
        server.stop();
    }
}
