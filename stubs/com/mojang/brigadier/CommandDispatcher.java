package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.ToIntFunction;

/** Stand-in for Brigadier's command tree: literal and one-word argument nodes. */
public class CommandDispatcher<S> {
    private final Node<S> root = new Node<>("", false);

    public void register(Node<S> command) {
        root.then(command);
    }

    /** Follows the input's words down the tree and runs the command found; false when there is none. */
    public boolean execute(String input, S source) {
        // Unknown input gives false here, whereas Brigadier's execute returns an int and throws
        // CommandSyntaxException.
        Context<S> context = new Context<>(source, new HashMap<>());
        Node<S> node = root;
        for (String word : input.split(" ")) {
            node = node.children.stream().filter(c -> c.argument || c.name.equals(word)).findFirst().orElse(null);
            if (node == null) {
                return false;
            }
            if (node.argument) {
                context.words.put(node.name, word);
            }
        }
        if (node.command == null) {
            return false;
        }
        node.command.applyAsInt(context);
        return true;
    }

    public record Context<S>(S getSource, Map<String, String> words) {}

    public static class Node<S> {
        private final String name;
        private final boolean argument;
        private final List<Node<S>> children = new ArrayList<>();
        private ToIntFunction<Context<S>> command;
        private BiFunction<Context<S>, String, List<String>> suggestions;

        public Node(String name, boolean argument) {
            this.name = name;
            this.argument = argument;
        }

        public Node<S> executes(ToIntFunction<Context<S>> command) {
            this.command = command;
            return this;
        }

        public Node<S> then(Node<S> child) {
            children.add(child);
            return this;
        }

        public Node<S> suggests(BiFunction<Context<S>, String, List<String>> suggestions) {
            this.suggestions = suggestions;
            return this;
        }
    }
}
