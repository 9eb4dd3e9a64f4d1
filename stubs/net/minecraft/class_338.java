package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for the game's chat box: keeps and prints each message it shows. */
public class class_338 {
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public void method_1812(class_2561 text) {
        method_44811(text, null, null);
    }

    public void method_44811(class_2561 text, class_7469 signature, class_7591 indicator) {
        // The signature and indicator are dropped here, whereas the game keeps them with the line.
        messages.add(text.getString());
        System.out.println(text.getString());
    }
}
