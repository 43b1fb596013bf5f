// Stand-in for dev.evvivio.cloudprotections.ProtectionsManager, from the maker's cloudprotections plug-in: only what Elements calls.
package dev.evvivio.cloudprotections;

import dev.evvivio.cloudprotections.region.ProtectionRegion;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

// The server registers one as a service, as the cloudprotections plug-in would. Regions by id.
public class ProtectionsManager {
    private final Map<String, ProtectionRegion> regions = new LinkedHashMap<>();

    public synchronized void updateRegions(Consumer<Map<String, ProtectionRegion>> updater) {
        updater.accept(regions);
    }
}
