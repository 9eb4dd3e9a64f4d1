package net.minecraft;

import java.util.List;

/** Stand-in for the game's command suggestions. */
public interface class_2172 {
    static List<String> method_9265(List<String> candidates, String typed) {
        // This is a case-sensitive prefix match, whereas the game matches ignoring case.
        return candidates.stream().filter(candidate -> candidate.startsWith(typed)).toList();
    }
}
