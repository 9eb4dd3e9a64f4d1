package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for the mod loader: the config folder is config/ in the working directory. */
public interface FabricLoader {
    static FabricLoader getInstance() {
        // This is a fixed relative path, whereas Fabric Loader uses the config folder in the game
        // directory.
        return () -> Path.of("config");
    }

    Path getConfigDir();
}
