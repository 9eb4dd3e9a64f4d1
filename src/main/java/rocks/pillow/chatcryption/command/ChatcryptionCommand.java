/*
 * Registers a client-side /chatcryption command with Brigadier through Fabric's registration
 * event. Without an argument, it reports whether the config's enabled flag is set. With one word,
 * it sets the flag, which saves the config file, and then echoes back the stored value.
 */
package rocks.pillow.chatcryption.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2172;
import net.minecraft.class_2561;

import rocks.pillow.chatcryption.Chatcryption;

public class ChatcryptionCommand {
    public static void register() {
        // The callback runs each time Fabric fires the event and adds the tree to whichever
        // dispatcher it supplies, not just once at register time.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            register(dispatcher);
        });
    }

    private static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
                ClientCommandManager.literal("chatcryption")
                        .executes((ctx) -> {
                            ctx.getSource().sendFeedback(class_2561.method_43470("Chatcryption is " + (Chatcryption.config.getEnabled() ? "ON" : "OFF")));
                            // Returning 1 tells Brigadier the command succeeded.
                            return 1;
                        })
                        .then(
                                ClientCommandManager.argument("state", StringArgumentType.word())
                                        .suggests((ctx, builder) -> class_2172.method_9265(List.of("on", "off"), builder))
                                        .executes((ctx) -> {
                                            // Lower-casing makes ON, On and on all select the same
                                            // branch.
                                            String state = StringArgumentType.getString(ctx, "state").toLowerCase();
                                            if (state.equals("on")) {
                                                Chatcryption.config.setEnabled(true);
                                            } else if (state.equals("off")) {
                                                Chatcryption.config.setEnabled(false);
                                            } else {
                                                ctx.getSource().sendError(class_2561.method_43470("Usage: /chatcryption [on|off]"));
                                                // Returns 0, signalling failure, without touching
                                                // the config.
                                                return 0;
                                            }
                                            // Reads the flag back from the config instead of
                                            // echoing the argument, so the reply shows what was
                                            // actually stored.
                                            ctx.getSource().sendFeedback(class_2561.method_43470("Chatcryption set to " + (Chatcryption.config.getEnabled() ? "ON" : "OFF")));
                                            return 1;
                                        })
                        )
        );
    }
}
