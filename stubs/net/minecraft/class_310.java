package net.minecraft;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the game client: one player, the chat box, the connection and the client thread. */
public class class_310 {
    private static class_310 instance;
    public final class_329 field_1705 = new class_329(new class_338());
    public final class_746 field_1724;
    public Object field_1755;
    private final class_634 connection = new class_634();
    /**
     * Tasks run on one daemon thread here, whereas the game runs them on its render thread.
     */
    private final ExecutorService thread = Executors.newSingleThreadExecutor(task -> {
        Thread client = new Thread(task);
        client.setDaemon(true);
        return client;
    });

    public class_310(String player) {
        field_1724 = new class_746(player, UUID.randomUUID());
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_634 method_1562() {
        return connection;
    }

    public void method_1507(Object screen) {
        field_1755 = screen;
    }

    public void execute(Runnable task) {
        thread.execute(task);
    }
}
