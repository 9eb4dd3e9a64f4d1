package rocks.pillow.chatcryption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Executors;

import net.minecraft.class_310;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ChatcryptionTest {
    static final Path CONFIG = Path.of("config/chatcryption-config.json");
    static final PipedOutputStream keyboard = new PipedOutputStream();

    // One game for all tests, with a fresh config, typed into through standard input.
    @BeforeAll
    static void start() throws Exception {
        Files.deleteIfExists(CONFIG);
        // Standard input must be replaced before Main starts reading it.
        System.setIn(new PipedInputStream(keyboard));
        Executors.newSingleThreadExecutor().submit(() -> {
            Main.main(new String[0]);
            return null;
        });
        // Polls until the client's constructor has published its instance.
        while (class_310.method_1551() == null) {
            Thread.sleep(100);
        }
    }

    // Types the lines into an emptied chat and waits until it shows the expected line.
    static List<String> type(String expected, String... lines) throws Exception {
        // Reading this list while the client thread adds to it works because the chat box keeps a
        // copy-on-write list.
        List<String> chat = class_310.method_1551().field_1705.method_1743().messages;
        chat.clear();
        keyboard.write((String.join("\n", lines) + "\n").getBytes());
        keyboard.flush();
        // Waits up to 100 polls of 100 ms, about ten seconds. A failure then prints the whole
        // chat.
        for (int i = 0; i < 100 && !chat.contains(expected); i++) {
            Thread.sleep(100);
        }
        assertTrue(chat.contains(expected), chat.toString());
        return chat;
    }

    @Test
    void commandShowsAndSwitchesState() throws Exception {
        type("Chatcryption is ON", "/chatcryption on", "/chatcryption");
        type("Chatcryption set to OFF", "/chatcryption off");
        assertTrue(Files.readString(CONFIG).contains("\"enabled\": false"));
        // An unknown argument gives the usage line in red, and the chat holds exactly these two
        // lines.
        assertEquals(List.of("§cUsage: /chatcryption [on|off]", "Chatcryption is OFF"), type("Chatcryption is OFF", "/chatcryption maybe", "/chatcryption"));
        type("[Player -> me] plain", "/msg Player plain");
    }

    @Test
    void privateMessagesGoEncryptedAndShowDecrypted() throws Exception {
        type("Chatcryption set to ON", "/chatcryption on");
        List<String> chat = type(Chat.addLogo("[Player -> me] hello there"), "/msg Player hello there");
        assertTrue(chat.stream().noneMatch(line -> line.contains("C0EM")), chat.toString());
        type(Chat.addLogo("[Player -> me] and back"), "/r and back");
        type("Unknown or incomplete command", "/msg Player");
    }
}
