// Stand-in for net.minecraft.world.level.storage.PlayerDataStorage, from the Minecraft server: only what Elements calls.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import org.slf4j.LoggerFactory;

// Saved players: <uuid>.dat files of gzip NBT in the player folder.
public class PlayerDataStorage {
    private final File playerDir;

    public PlayerDataStorage(File playerDir) {
        this.playerDir = playerDir;
        playerDir.mkdirs();
    }

    public File getPlayerDir() { return this.playerDir; }

    // Empty when the player has no file or it can't be read.
    public Optional<CompoundTag> load(String name, String uuid) {
        // Only <uuid>.dat is tried here, while the server falls back to <uuid>.dat_old when that
        // file is missing or unreadable.
        File file = new File(this.playerDir, uuid + ".dat");
        if (!file.isFile()) {
            return Optional.empty();
        }
        try (InputStream input = new FileInputStream(file)) {
            return Optional.of(NbtIo.readCompressed(input, NbtAccounter.unlimitedHeap()));
        } catch (IOException exception) {
            LoggerFactory.getLogger(PlayerDataStorage.class).warn("Failed to load player data for {}", name, exception);
            return Optional.empty();
        }
    }
}
