package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_408;

/** Stand-in for the game's start with its mod loader; each line of standard input is typed into the chat. */
public class Main {
    public static void main(String[] args) throws Exception {
        class_310 client = new class_310("Player");
        JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")))
                .getAsJsonObject().getAsJsonObject("entrypoints");
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(name.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Fabric API passes a real CommandRegistryAccess here, but this stub always passes null.
        ClientCommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, null));
        FabricClientCommandSource source = new FabricClientCommandSource();
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(typed -> client.execute(() -> {
            client.method_1507(new class_408());
            if (typed.startsWith("/") && !dispatcher.execute(typed.substring(1), source)) {
                client.method_1562().method_45730(typed.substring(1));
            }
        }));
        System.exit(0);
    }
}
