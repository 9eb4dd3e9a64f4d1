package net.minecraft;

/** Stand-in for the game's mutable chat text. */
public class class_5250 implements class_2561 {
    private String text;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_10852(class_2561 sibling) {
        // The strings are joined at once here, whereas the game keeps the sibling and its style.
        text += sibling.getString();
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
