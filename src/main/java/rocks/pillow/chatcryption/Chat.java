/*
 * Static chat helpers. Both addLogo overloads put the logo prefix in front of the input. Both send
 * overloads queue text onto the client thread via execute. sendCommandToServer forwards a command
 * to the handler from method_1562. closeChat clears the current screen only when it is a
 * class_408.
 */
package rocks.pillow.chatcryption;

import net.minecraft.class_2561;
import net.minecraft.class_408;
import net.minecraft.class_5250;
import net.minecraft.class_634;

import rocks.pillow.chatcryption.client.ChatcryptionClient;

public class Chat {
    /**
     * Prefix built from § formatting codes, ending in a reset and a space so the following text
     * starts unformatted.
     */
    public static String logo = "§8§l[§d§lC§9§lC§8§l]§r ";
    public static String addLogo(String input) {
        return logo + input;
    }

    public static class_5250 addLogo(class_2561 input) {
        // Starts from the empty value of method_43473, then appends the logo and then the input,
        // in that order.
        return class_2561.method_43473().method_10852(class_2561.method_30163(logo)).method_10852(input);
    }

    public static void send(String text) {
        // execute defers the lambda, so the text may be added after send returns.
        ChatcryptionClient.client.execute(() -> ChatcryptionClient.client.field_1705.method_1743().method_1812(class_2561.method_30163(text)));
    }

    public static void send(class_2561 text) {
        ChatcryptionClient.client.execute(() -> ChatcryptionClient.client.field_1705.method_1743().method_1812(text));
    }

    public static void sendCommandToServer(String noSlashCommandWithAllArguments) {
        class_634 handler = ChatcryptionClient.client.method_1562();
        // With no handler from method_1562, the command is silently dropped.
        if (handler == null) return;
        handler.method_45730(noSlashCommandWithAllArguments);
    }

    public static void closeChat() {
        ChatcryptionClient.client.execute(() -> {
            // Any other screen is left open.
            if (ChatcryptionClient.client.field_1755 instanceof class_408) {
                ChatcryptionClient.client.method_1507(null);
            }
        });
    }
}
