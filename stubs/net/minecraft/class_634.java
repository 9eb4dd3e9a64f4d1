package net.minecraft;

/** Stand-in for the connection, playing a server whose only player is the client's own. */
public class class_634 {
    /**
     * The game sends this command to the server. This stub answers it itself: msg, tell or w to
     * the client's own name comes back as both a sent and a received line.
     */
    public void method_45730(String command) {
        class_310 client = class_310.method_1551();
        String player = client.field_1724.name();
        System.out.println("[server] " + player + " issued server command: /" + command);
        String[] words = command.split(" ", 3);
        client.execute(() -> {
            class_338 chat = client.field_1705.method_1743();
            if (words.length < 3 || !words[0].matches("msg|tell|w")) {
                chat.method_44811(class_2561.method_30163("Unknown or incomplete command"), null, null);
            } else if (!words[1].equals(player)) {
                chat.method_44811(class_2561.method_30163("No player was found"), null, null);
            } else {
                chat.method_44811(class_2561.method_30163("[me -> " + player + "] " + words[2]), null, null);
                chat.method_44811(class_2561.method_30163("[" + player + " -> me] " + words[2]), null, null);
            }
        });
    }
}
