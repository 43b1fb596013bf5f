// Stand-in for org.bukkit.plugin.Plugin, from the Paper API: only what Elements and bStats call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {
    String getName();
    PluginDescriptionFile getDescription();
    Logger getLogger();
    InputStream getResource(String path);
}
