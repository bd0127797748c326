package app.ui2;

import app.home.HomeLambdas;
import app.security2.AuthDialogLambdas;
import app.security2.IdentityDialogLambdas;
import app.invite.InviteLambdas;
import app.contacts.ui.SettingsComposables;
import app.ui.theme.ColorPalette;

import i2.g0_2;
import i2.h0_2;
import i2.j7_2;
import i2.r4_2;

import j1.h1_2;

import kotlin.Unit;

/**
 * Renders one element picked by switching_field. Values 0 to 12 have their own cases, and 13 or
 * any other value gives the last. content is handed unchanged to whichever call renders.
 */
public final class ComposableSlotRenderer implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 content;
    /** Selects which button or top bar this instance renders. */
    public final int switching_field;

    public ComposableSlotRenderer(int i, kotlin.jvm.functions.Function0 function0) {
        this.switching_field = i;
        this.content = function0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        m2.r_2 composer = (m2.r_2) obj;
        // obj2 must be a Number. Only its low two bits matter: 6 & 3 is 2 and may skip, while 5 &
        // 3 is 1 and always renders.
        int intValue = ((Number) obj2).intValue();
        int i = this.switching_field;
        Unit unit = Unit.INSTANCE;
        // Every slot skips its content when the composer reports nothing to recompose
        switch (i) {
            case 0:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 chatIconButton = ChatStyleSlots.ChatIconButton;
                    r4_2.f(this.content, null, false, null, chatIconButton, composer, 196608, 30);
                }
                return unit;
            case 1:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 groupIcon = GroupListSlotStyles.GroupIcon;
                    // Case 2 builds a renderer with switching_field 1, so renumbering this case
                    // changes what case 2 draws.
                    r4_2.f(this.content, null, false, null, groupIcon, composer, 196608, 30);
                }
                return unit;
            case 2:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 title = GroupListSlotStyles.GroupInfoLabel;
                    // A new renderer holding the same content is made on every render, so the bar
                    // and its nested renderer receive the same content.
                    u2.e_2 navigationIcon = u2.j_2.c(887114438, new ComposableSlotRenderer(1, this.content), composer);
                    float topBarDefault = j7_2.a;
                    i2.y_2.b(title, null, navigationIcon, null, 0.0F, null, j7_2.a(ColorPalette.colorSlotB, composer), composer, 390);
                }
                return unit;
            case 3:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    h1_2 contentPadding = h0_2.a;
                    g0_2 buttonColors = h0_2.a(ColorPalette.colorSlotP, 0L, 0L, 0L, composer, 14);
                    u2.e_2 profileAvatar = HomeLambdas.primary;
                    // Cases 3 and 6 build their colours the same way. Case 6 also passes a shape
                    // made from q1.e_2.a(8).
                    r4_2.b(this.content, null, false, null, buttonColors, null, null, null, profileAvatar, composer, 805306368, 494);
                }
                return unit;
            case 4:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 secondary = HomeLambdas.secondary;
                    r4_2.j(this.content, null, false, null, null, null, secondary, composer, 805306368, 510);
                }
                return unit;
            case 5:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 confirmLambda = AuthDialogLambdas.confirmLambda;
                    r4_2.j(this.content, null, false, null, null, null, confirmLambda, composer, 805306368, 510);
                }
                return unit;
            case 6:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    h1_2 contentPadding = h0_2.a;
                    g0_2 buttonColors = h0_2.a(ColorPalette.colorSlotP, 0L, 0L, 0L, composer, 14);
                    q1.d_2 shape = q1.e_2.a(8);
                    u2.e_2 headerLambda = IdentityDialogLambdas.headerLambda;
                    r4_2.b(this.content, null, false, shape, buttonColors, null, null, null, headerLambda, composer, 805306368, 486);
                }
                return unit;
            case 7:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 bodyLambda = IdentityDialogLambdas.bodyLambda;
                    r4_2.j(this.content, null, false, null, null, null, bodyLambda, composer, 805306368, 510);
                }
                return unit;
            case 8:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 contentLambda = InviteLambdas.contentLambda;
                    // Case 9 builds a renderer with switching_field 8, so renumbering this case
                    // changes what case 9 draws.
                    r4_2.f(this.content, null, false, null, contentLambda, composer, 196608, 30);
                }
                return unit;
            case 9:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 title = InviteLambdas.headerLambda;
                    // Follows the same pattern as case 2, with case 8 nested.
                    u2.e_2 navigationIcon = u2.j_2.c(-348718365, new ComposableSlotRenderer(8, this.content), composer);
                    float topBarDefault = j7_2.a;
                    i2.y_2.b(title, null, navigationIcon, null, 0.0F, null, j7_2.a(ColorPalette.colorSlotB, composer), composer, 390);
                }
                return unit;
            case 10:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 footerLambda = InviteLambdas.footerLambda;
                    r4_2.j(this.content, null, false, null, null, null, footerLambda, composer, 805306368, 510);
                }
                return unit;
            case 11:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 autoDestructText = SettingsComposables.autoDestructText;
                    r4_2.j(this.content, null, false, null, null, null, autoDestructText, composer, 805306368, 510);
                }
                return unit;
            case 12:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 logoutTitleText = SettingsComposables.logoutTitleText;
                    r4_2.j(this.content, null, false, null, null, null, logoutTitleText, composer, 805306368, 510);
                }
                return unit;
            default:
                if ((intValue & 3) == 2 && composer.E()) {
                    composer.V();
                } else {
                    u2.e_2 logoutTitleDialog = SettingsComposables.logoutTitleDialog;
                    // Reached for 13 and for any value outside 0 to 12.
                    r4_2.j(this.content, null, false, null, null, null, logoutTitleDialog, composer, 805306368, 510);
                }
                return unit;
        }
    }
}
