/*
 * Passes every command sent through class_634's method_45730 to MixinCommon.processOutgoingCommand
 * twice. One injection replaces the command argument with the result. The other cancels the send
 * and closes chat when the result is null.
 */
package rocks.pillow.chatcryption.mixin;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rocks.pillow.chatcryption.Chat;
import rocks.pillow.chatcryption.communication.MixinCommon;

@Mixin(class_634.class)
public class ClientPlayNetworkHandlerMixin {
    /**
     * Replaces the method's first String argument at entry with the processed command.
     */
    @ModifyVariable(method = "method_45730", at = @At("HEAD"), ordinal = 0)
    private String sendCommand(final String command) {
        return MixinCommon.processOutgoingCommand(command);
    }
    @Inject(method = "method_45730", at = @At("HEAD"), cancellable = true)
    private void cancelSendIfNull(String command, CallbackInfo ci) {
        // Calls processOutgoingCommand again on the same command, so processing happens twice per
        // send; a null result stops the original method.
        if (MixinCommon.processOutgoingCommand(command) == null) {
            ci.cancel();
            // closeChat acts only on a class_408 screen and runs later through execute.
            Chat.closeChat();
        }
    }
}
