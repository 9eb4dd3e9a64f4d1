/*
 * Decides for each command the player sends whether it is a private message to encrypt. Configured
 * message and reply commands with text go to Messenger.send and come back as null; everything else
 * comes back unchanged.
 */
package rocks.pillow.chatcryption.communication;

import java.util.List;

import rocks.pillow.chatcryption.Chatcryption;

public class MixinCommon {
    // A private message goes to the Messenger and becomes null: its plain text never reaches the server.
    public static String processOutgoingCommand(String command) {
        // A command that already carries the protocol marker passes unchanged, so it is never
        // encrypted a second time.
        if (command == null || command.contains("C0EM") || !Chatcryption.config.getEnabled()) {
            return command;
        }
        // A limit of 3 keeps the text whole: "msg Player hello there" gives "msg", "Player" and
        // "hello there".
        String[] words = command.split(" ", 3);
        if (words.length == 3 && !words[2].isEmpty() && List.of(Chatcryption.config.getMessageCommands()).contains(words[0])) {
            Messenger.send(words[1], words[2]);
            return null;
        }
        words = command.split(" ", 2);
        // With no earlier partner, a reply command goes on unchanged as typed.
        if (words.length == 2 && !words[1].isEmpty() && Messenger.lastPartner != null && List.of(Chatcryption.config.getReplyCommands()).contains(words[0])) {
            Messenger.send(Messenger.lastPartner, words[1]);
            return null;
        }
        return command;
    }
}
