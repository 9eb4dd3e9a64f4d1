/*
 * Fabric entry point; the static config loads from disk when the class is initialized.
 */
package rocks.pillow.chatcryption;

import net.fabricmc.api.ModInitializer;

public class Chatcryption implements ModInitializer {
    public static Config config = new Config();
    @Override
    public void onInitialize() {}
}
