/*
 * Client entry point. It refreshes the static client handle, creates keys through
 * Messenger.generateKeys, then registers the /chatcryption command.
 */
package rocks.pillow.chatcryption.client;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.class_310;

import rocks.pillow.chatcryption.command.ChatcryptionCommand;
import rocks.pillow.chatcryption.communication.Messenger;

public class ChatcryptionClient implements ClientModInitializer {
    /**
     * Read statically by the other classes; assigned at class load and again at client init.
     */
    public static class_310 client = class_310.method_1551();
    @Override
    public void onInitializeClient() {
        client = class_310.method_1551();
        Messenger.generateKeys();
        ChatcryptionCommand.register();
    }
}
