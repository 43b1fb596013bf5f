// Stand-in for com.viaversion.viaversion.api.Via, from ViaVersion: only what Elements calls.
package com.viaversion.viaversion.api;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.bukkit.Bukkit;

public final class Via {
    private static final Api API = new Api();

    private Via() {
    }

    public static Api getAPI() {
        return API;
    }

    public static final class Api {
        // Protocol versions of the players' clients, put by the server; others use the server's own.
        public final Map<UUID, Integer> playerVersions = new ConcurrentHashMap<>();

        private Api() {
        }

        public int getPlayerVersion(UUID player) {
            Integer version = playerVersions.get(player);
            return version != null ? version : Bukkit.getUnsafe().getProtocolVersion();
        }
    }
}
