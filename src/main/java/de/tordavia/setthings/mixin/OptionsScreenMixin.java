/*
 * Changes how class_429's method_25426 adds its footer element: the wrapped method_48996 call on
 * class_8132 receives a new class_8667 row instead, and the original element plus a "Profiles"
 * button go into that row.
 */
package de.tordavia.setthings.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import de.tordavia.setthings.screen.ProfilesScreen;

import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_8021;
import net.minecraft.class_8132;
import net.minecraft.class_8667;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_429.class)
public abstract class OptionsScreenMixin extends class_437 {

    @Shadow
    @Final
    private class_8132 field_49502;

    @Shadow @Final private class_437 field_2501;

    protected OptionsScreenMixin(class_2561 component) {
        super(component);
    }

    /**
     * The Operation is never called; the call is made directly with the row, and the element
     * returned by method_52736 is handed back so the caller's result keeps type T.
     */
    @WrapOperation(method = "method_25426", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_8132;method_48996(Lnet/minecraft/class_8021;)Lnet/minecraft/class_8021;"))
    private <T extends class_8021> T addToFooter(class_8132 instance, T old, Operation<T> original) {
        // Put the original footer element into a row next to the profiles button
        class_8667 footerRow = instance.method_48996(class_8667.method_52742()).method_52735(8);
        T returned = footerRow.method_52736(old);
        // The button hands a new ProfilesScreen, built with field_2501 as its previous screen, to
        // field_22787.method_1507.
        footerRow.method_52736(class_4185.method_46430(class_2561.method_43470("Profiles"), e-> field_22787.method_1507(new ProfilesScreen(field_2501))).method_46432(50).method_46431());
        return returned;
    }
}
