package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.class_2561;
import net.minecraft.class_310;

/** Stand-in for Fabric API's client command source: answers go into the chat box. */
public class FabricClientCommandSource {
    public void sendFeedback(class_2561 message) {
        class_310.method_1551().field_1705.method_1743().method_1812(message);
    }

    public void sendError(class_2561 message) {
        // Colours the text with a '§c' prefix, whereas Fabric API styles the text red.
        sendFeedback(class_2561.method_30163("§c" + message.getString()));
    }
}
