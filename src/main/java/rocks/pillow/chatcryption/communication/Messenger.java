/*
 * Encrypts private messages end to end with RSA and carries them as ordinary private-message
 * commands. send encrypts text with the partner's public key, Base64-encodes it and cuts it into
 * numbered parts; one background thread sends those parts through the configured message command.
 * If no key is known yet, send parks the text per player and asks for the key instead.
 * processIncomingMessage parses received private messages against PROTOCOL and joins parts by id
 * until the last one arrives. The last part either stores a key, which releases the parked texts,
 * or decrypts a message for display. keys stays null until generateKeys runs, so it must run
 * before any protocol message is handled.
 */
package rocks.pillow.chatcryption.communication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import net.minecraft.class_2561;

import rocks.pillow.chatcryption.Chat;
import rocks.pillow.chatcryption.Chatcryption;

public class Messenger {
    // R asks for the key; M (text) and K (key) parts: id, "+" if more follow, "." if last, Base64.
    private static final Pattern PROTOCOL = Pattern.compile("\\[(\\S+) -> me] C0EM(?:(R)|([MK])(-?\\d+)([+.])(\\S*))");
    /**
     * Only generateKeys sets this pair. The private half decrypts incoming M parts, and the public
     * half is what a request is answered with.
     */
    private static KeyPair keys;
    /**
     * Maps a partner's name to the key built from their last K part. Nothing here removes entries,
     * so a key is reused for every later message to that player.
     */
    private static final Map<String, PublicKey> publicKeys = new HashMap<>();
    /**
     * Holds texts typed before the partner's key arrived, in typing order, until
     * processIncomingMessage hands them to send.
     */
    private static final Map<String, List<String>> waiting = new HashMap<>();
    /**
     * Holds the Base64 gathered so far, keyed only by the id carried in the message.
     */
    private static final Map<String, StringBuilder> parts = new HashMap<>();
    /**
     * The player last written to or heard from. It is package-private so MixinCommon can aim reply
     * commands at it.
     */
    static String lastPartner;
    /**
     * A single thread sends commands strictly in submission order, so the parts of one message
     * leave in sequence.
     */
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    public static void generateKeys() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit modulus gives 256-byte RSA blocks. That is why decryption reads 256 bytes
            // at a time and encryption writes 245, which is 256 minus the 11 bytes of PKCS#1 v1.5
            // padding.
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // Without the player's key the text waits and the key is asked for.
    static void send(String player, String text) {
        // This is set before the key check, so a reply typed while the text is still parked goes
        // to the same player.
        lastPartner = player;
        PublicKey key = publicKeys.get(player);
        if (key == null) {
            waiting.computeIfAbsent(player, p -> new ArrayList<>()).add(text);
            // Each send without a key queues another request. The receiver's pattern stops after
            // R, so the trailing comment is ignored.
            queue(player, "C0EMR " + Chatcryption.config.getRequestPublicKeyComment());
            return;
        }
        // Example: a 300-byte UTF-8 text splits into 245 and 55 bytes and becomes two 256-byte
        // blocks (512 bytes). In Base64 that is 684 characters, sent as parts of 200, 200, 200 and
        // 84.
        sendParts(player, 'M', crypt(Cipher.ENCRYPT_MODE, key, text.getBytes(StandardCharsets.UTF_8), 245));
        // The plain text is echoed only locally, because the server sees nothing but Base64.
        Chat.send(Chat.addLogo("[me -> " + player + "] " + text));
    }

    // Answers true, to hide it, for every protocol message from another player.
    public static boolean processIncomingMessage(class_2561 textMessage) throws IOException {
        // find, not matches, lets the protocol text sit inside whatever the received line
        // contains.
        Matcher matcher = PROTOCOL.matcher(textMessage.getString());
        if (!Chatcryption.config.getEnabled() || !matcher.find()) {
            return false;
        }
        String sender = matcher.group(1);
        lastPartner = sender;
        // Group 2 is set only for a request, which is answered with the X.509 encoding of the
        // public key, split into K parts.
        if (matcher.group(2) != null) {
            sendParts(sender, 'K', keys.getPublic().getEncoded());
            return true;
        }
        String id = matcher.group(4);
        // Group 6 may be empty. A "+" marker means more parts follow, so the line is hidden and
        // the join keeps waiting.
        String whole = parts.computeIfAbsent(id, i -> new StringBuilder()).append(matcher.group(6)).toString();
        if (matcher.group(5).equals("+")) {
            return true;
        }
        // The buffer is dropped before decoding, so the id is free again even if decoding fails.
        parts.remove(id);
        byte[] data = Base64.getDecoder().decode(whole);
        try {
            if (matcher.group(3).equals("K")) {
                // The key is stored before the parked texts are flushed, so each send call
                // encrypts instead of parking the text again.
                publicKeys.put(sender, KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(data)));
                List<String> texts = waiting.remove(sender);
                if (texts != null) {
                    texts.forEach(text -> send(sender, text));
                }
            } else {
                // All blocks are decrypted and joined before UTF-8 decoding, so a character split
                // across a 245-byte boundary is rebuilt whole.
                byte[] text = crypt(Cipher.DECRYPT_MODE, keys.getPrivate(), data, 256);
                Chat.send(Chat.addLogo("[" + sender + " -> me] " + new String(text, StandardCharsets.UTF_8)));
            }
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        return true;
    }

    /**
     * Runs one RSA operation per slice of blockSize input bytes and concatenates the outputs.
     * Empty data skips the loop and gives an empty array.
     */
    private static byte[] crypt(int mode, Key key, byte[] data, int blockSize) {
        try {
            // ECB here means every doFinal is an independent RSA operation. The cipher resets
            // after each doFinal, so one init serves all slices.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(mode, key);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < data.length; i += blockSize) {
                out.writeBytes(cipher.doFinal(data, i, Math.min(blockSize, data.length - i)));
            }
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Empty data gives an empty string, so the loop sends no part at all.
     */
    private static void sendParts(String player, char type, byte[] data) {
        String encoded = Base64.getEncoder().encodeToString(data);
        // Every part of this one message shares this id.
        int id = IDEncoder.getNext();
        for (int i = 0; i < encoded.length(); i += 200) {
            int end = Math.min(i + 200, encoded.length());
            // Builds, for example, "C0EMK7+" followed by a slice for a non-final part, and "."
            // instead of "+" on the last one.
            queue(player, "C0EM" + type + id + (end == encoded.length() ? "." : "+") + encoded.substring(i, end));
        }
    }

    // Sent in turn from a background thread, split-message-send-interval-ms apart.
    private static void queue(String player, String message) {
        String command = Chatcryption.config.getMessageCommand() + " " + player + " " + message;
        sender.submit(() -> {
            Chat.sendCommandToServer(command);
            // The sleep runs after every command, including the last. Returning null makes the
            // lambda a Callable, so an InterruptedException goes into the task's Future instead of
            // needing a catch.
            Thread.sleep(Chatcryption.config.getSplitIntervalMillis());
            return null;
        });
    }
}
