// Stand-in for io.papermc.paper.configuration.WorldConfiguration, from the Paper API: only what Elements calls.
package io.papermc.paper.configuration;

import io.papermc.paper.configuration.type.number.IntOr;
import java.util.OptionalInt;

// A world's live Paper settings: plain fields, empty IntOr values meaning "no limit".
public class WorldConfiguration {
    public final Entities entities = new Entities();

    public static class Entities {
        public final Spawning spawning = new Spawning();
    }

    public static class Spawning {
        public boolean allChunksAreSlimeChunks;
        public final SlimeSpawnHeight slimeSpawnHeight = new SlimeSpawnHeight();
        public final WateranimalSpawnHeight wateranimalSpawnHeight = new WateranimalSpawnHeight();
    }

    public static class SlimeSpawnHeight {
        public final SlimeChunk slimeChunk = new SlimeChunk();
    }

    public static class SlimeChunk {
        /**
         * This starts at 0 here, where Paper's default is 40.
         */
        public double maximum;
    }

    public static class WateranimalSpawnHeight {
        public IntOr.Default maximum = new IntOr.Default(OptionalInt.empty()), minimum = new IntOr.Default(OptionalInt.empty());
    }
}
