/*
 * Runs at the start of class_338's method_44811 for each incoming chat line. It hides lines that
 * contain the C0EM marker when Messenger handles them or when they begin with "[me ->".
 */
package rocks.pillow.chatcryption.mixin;

import java.io.IOException;

import net.minecraft.class_2561;
import net.minecraft.class_338;
import net.minecraft.class_7469;
import net.minecraft.class_7591;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rocks.pillow.chatcryption.communication.Messenger;

@Mixin(class_338.class)
public abstract class ChatHudMixin {
    @Inject(method = "method_44811", at = @At("HEAD"), cancellable = true)
    private void addMessage(class_2561 textMessage, class_7469 signatureData, class_7591 indicator, CallbackInfo callback) throws IOException {
        String message = textMessage.getString();
        // Strips a leading "<c>" so that both the marker test and the "[me ->" test see the text
        // after it.
        if (message.startsWith("<c>")) {
            message = message.substring(3);
        }
        if (message.contains("C0EM")) {
            // Messenger always runs first and receives the original, unstripped textMessage; lines
            // it declines that start with "[me ->" are still hidden.
            if (Messenger.processIncomingMessage(textMessage) || message.startsWith("[me ->")) {
                callback.cancel();
            }
        }
    }

}
