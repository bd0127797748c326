/*
 * Function2 that Compose calls with a Composer to re-run one of four composables on the stored
 * content, chosen by kind. ThemeDefaults.renderContent passes an instance with kind 0 to
 * updateScope, so when its scope restarts, Compose calls invoke and renderContent runs again on
 * the same content. Kinds 1 and 2 route to ContentHost and ContentFrame in the same way, and every
 * other kind routes to PermissionRequest.
 */
package app.ui.theme;

import common.ContentFrameKt;

import host.ContentHostKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;


import androidx.compose.runtime.RecomposeScopeImplKt;

import androidx.compose.runtime.Composer;

import app.chat2.ChatComponentsKt;

public final class DispatchingLambda implements Function2 {
    public final Function2 content;
    public final int kind;

    /**
     * Only content and kind are kept. Each invoke computes its flags from the constant 7 through
     * updateChangedFlags.
     */
    public DispatchingLambda(Function2 content, int changed, int kind) {
        this.kind = kind;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0:
                ThemeDefaults.renderContent(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            case 1:
                ContentHostKt.ContentHost(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            case 2:
                ContentFrameKt.ContentFrame(this.content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            // Every kind other than 0, 1 and 2 lands here. content must then be a
            // ComposableLambda, or the cast throws ClassCastException.
            default:
                ChatComponentsKt.PermissionRequest((androidx.compose.runtime.internal.ComposableLambda) this.content, composer, RecomposeScopeImplKt.updateChangedFlags(7));
        }

        // Function2 has to return an object, so Unit stands for "no result".
        return Unit.INSTANCE;
    }
}
