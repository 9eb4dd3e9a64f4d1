/*
 * Keeps the mod's settings in a JSON object backed by chatcryption-config.json in the Fabric
 * config directory. The constructor writes a default file only when none exists and then always
 * reads the file back, so configData reflects what is on disk, not the in-memory defaults. Each
 * getter reads configData afresh on every call. setEnabled is the only writer, and it rewrites the
 * whole file. Every IO failure is rethrown as an unchecked RuntimeException.
 */
package rocks.pillow.chatcryption;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public class Config {
    private static final String FILE_NAME = "chatcryption-config.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final Path fp;
    /**
     * Parsed file contents; a key missing from the file makes its getter throw, because get
     * returns null before the conversion call.
     */
    private JsonObject configData;

    public Config() {
        fp = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);

        // Only a missing file triggers defaults; an existing file with missing keys is read as it
        // is.
        if (!Files.exists(fp)) {
            createDefaultConfig();
        }
        loadConfig();
    }

    private void createDefaultConfig() {
        JsonObject defaultConfig = new JsonObject();
        JsonArray messageCommands = new JsonArray();
        messageCommands.add("w");
        messageCommands.add("whisper");
        messageCommands.add("m");
        messageCommands.add("message");
        messageCommands.add("msg");
        messageCommands.add("t");
        messageCommands.add("tell");
        messageCommands.add("pm");
        messageCommands.add("epm");
        messageCommands.add("emsg");
        messageCommands.add("etell");
        messageCommands.add("ewhisper");
        defaultConfig.add("message-commands", messageCommands);

        JsonArray replyCommands = new JsonArray();
        replyCommands.add("r");
        replyCommands.add("reply");
        replyCommands.add("er");
        replyCommands.add("ereply");
        defaultConfig.add("reply-commands", replyCommands);

        // Stored as a JSON number, which getSplitIntervalMillis reads with getAsInt.
        defaultConfig.addProperty("split-message-send-interval-ms", 400);
        defaultConfig.addProperty("request-public-key-comment",
                "# &7A Chatcryption user is requesting your public key to send encrypted messages. If you don't use it, let them know you can't continue.");
        defaultConfig.addProperty("message-command", "msg");
        defaultConfig.addProperty("enabled", true);

        try {
            // Creating the parent directory first keeps the writer from failing on a fresh
            // install.
            Files.createDirectories(fp.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(fp, StandardCharsets.UTF_8)) {
                GSON.toJson(defaultConfig, writer);
            }
        } catch (IOException e) {
            // Wrapping the checked exception makes the constructor, and so Chatcryption's static
            // initializer, fail outright.
            throw new RuntimeException("Failed to create default config at " + fp, e);
        }
    }

    private void loadConfig() {
        try (BufferedReader reader = Files.newBufferedReader(fp, StandardCharsets.UTF_8)) {
            configData = GSON.fromJson(reader, JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException("Failed to load config from " + fp, e);
        }
    }

    /**
     * Builds a fresh array on each call, in file order; an element that is not a JSON primitive
     * makes getAsString throw.
     */
    public String[] getMessageCommands() {
        JsonArray arr = configData.get("message-commands").getAsJsonArray();
        String[] commands = new String[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            commands[i] = arr.get(i).getAsString();
        }
        return commands;
    }

    /**
     * Same copy as getMessageCommands, over the reply-commands array.
     */
    public String[] getReplyCommands() {
        JsonArray arr = configData.get("reply-commands").getAsJsonArray();
        String[] commands = new String[arr.size()];
        for (int i = 0; i < arr.size(); i++) {
            commands[i] = arr.get(i).getAsString();
        }
        return commands;
    }

    public int getSplitIntervalMillis() {
        return configData.get("split-message-send-interval-ms").getAsInt();
    }

    public String getRequestPublicKeyComment() {
        return configData.get("request-public-key-comment").getAsString();
    }

    public String getMessageCommand() {
        return configData.get("message-command").getAsString();
    }

    public boolean getEnabled() {
        return configData.get("enabled").getAsBoolean();
    }

    /**
     * Persists at once, so the new value survives a restart; edits made to the file after loading
     * are overwritten by the in-memory object.
     */
    public void setEnabled(boolean value) {
        configData.addProperty("enabled", value);
        saveConfig();
    }

    private void saveConfig() {
        // newBufferedWriter truncates the existing file before Gson writes the pretty-printed
        // object.
        try (BufferedWriter writer = Files.newBufferedWriter(fp, StandardCharsets.UTF_8)) {
            GSON.toJson(configData, writer);
        } catch (IOException e) {
            throw new RuntimeException("Failed to save config to " + fp, e);
        }
    }
}
