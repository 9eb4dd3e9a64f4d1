/*
 * Produces int ids that pack a random per-session value into the high 16 bits and a counter into
 * the low 16 bits.
 */
package rocks.pillow.chatcryption.communication;

import java.util.Random;

import rocks.pillow.chatcryption.client.ChatcryptionClient;

public class IDEncoder {
    /**
     * Seeded from the hashCode of field_1724.method_5667() plus the current time, so initializing
     * this class needs field_1724 to be non-null.
     */
    private static final Random generator = new Random(ChatcryptionClient.client.field_1724.method_5667().hashCode() + System.currentTimeMillis());
    private static final short uid = (short) (generator.nextInt(0x10000) - 0x8000);
    private static short counter = 0x0000;

    // High 16 bits: per-session id, low 16 bits: running counter
    public static int getNext() {
        // Example: with uid 0x1234, the second call returns 0x12340002. The first id's low half is
        // 1, and after 0xFFFF the counter wraps to 0.
        return ((uid & 0xFFFF) << 16) | (++counter & 0xFFFF);
    }
}
