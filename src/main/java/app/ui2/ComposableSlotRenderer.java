/*
 * Renders one of fourteen buttons or top app bars as a composable slot, chosen by the integer
 * given at construction. invoke receives the Composer and the changed flags and skips when
 * recomposition allows it. Otherwise it calls an icon button, button, text button or top app bar
 * with the stored click action and a shared slot lambda from the style classes. The two top-bar
 * cases build their navigation icon by nesting another instance of this class in an icon-button
 * case with the same click action, so one Function0 drives both. Cases 0 to 12 are explicit, and
 * any other value falls to the logout dialog text button.
 */
package app.ui2;

import app.home.HomeLambdas;
import app.security2.AuthDialogLambdas;
import app.security2.IdentityDialogLambdas;
import app.invite.InviteLambdas;
import app.contacts.ui.SettingsComposables;
import app.ui.theme.ColorPalette;

import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonDefaults;
import app.chat2.JavaCompose;
import androidx.compose.material3.ButtonKt;

import androidx.compose.foundation.layout.PaddingValues;

import kotlin.Unit;

public final class ComposableSlotRenderer implements kotlin.jvm.functions.Function2 {
    /**
     * The click action handed to every button this instance draws, including the nested navigation
     * icon in cases 2 and 9.
     */
    public final kotlin.jvm.functions.Function0 content;
    /** Selects which button or top bar this instance renders. */
    public final int switching_field;

    /**
     * The first argument picks the case in invoke. A value outside 0 to 12 is not rejected; it
     * renders the default case.
     */
    public ComposableSlotRenderer(int i, kotlin.jvm.functions.Function0 function0) {
        this.switching_field = i;
        this.content = function0;
    }

    /**
     * obj is the Composer and obj2 the changed-flags Int. The return value is always Unit.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = ((Number) obj2).intValue();
        int i = this.switching_field;
        Unit unit = Unit.INSTANCE;
        // Every slot skips its content when the composer reports nothing to recompose
        switch (i) {
            case 0:
                // When the low two bits equal 2, nothing changed and nothing forces a redraw, so
                // if the composer is skipping, the whole group is reused. For example, flags 6
                // give 6 & 3 = 2 and can skip, while flags 7 give 3 and render.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function2 chatIconButton = ChatStyleSlots.ChatIconButton;
                    // The last two ints are changed flags 0 and default mask 62, binary 111110.
                    // Bits 1 to 5 are set, so every parameter between onClick and content takes
                    // its default.
                    androidx.compose.material3.IconButtonKt.IconButton(this.content, null, false, null, null, null, chatIconButton, composer, 0, 62);
                }
                return unit;
            case 1:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function2 groupIcon = GroupListSlotStyles.GroupIcon;
                    androidx.compose.material3.IconButtonKt.IconButton(this.content, null, false, null, null, null, groupIcon, composer, 0, 62);
                }
                return unit;
            case 2:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function2 title = GroupListSlotStyles.GroupInfoLabel;
                    // The navigation icon is a remembered nested instance in case 1, the group
                    // icon button, wired to the same click action. Key 887114438 keeps its slot
                    // stable across recompositions.
                    kotlin.jvm.functions.Function2 navigationIcon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(887114438, true, new ComposableSlotRenderer(1, this.content), composer, 54);
                    // The top bar uses colorSlotB. Case 9 builds the same kind of bar with the
                    // invite lambdas.
                    JavaCompose.topAppBar(title, navigationIcon, ColorPalette.colorSlotB, composer, 0);
                }
                return unit;
            case 3:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    PaddingValues contentPadding = ButtonDefaults.INSTANCE.getContentPadding();
                    ButtonColors buttonColors = JavaCompose.buttonColors(ColorPalette.colorSlotP, composer, 0);
                    kotlin.jvm.functions.Function3 profileAvatar = HomeLambdas.primary;
                    // Mask 494 is binary 111101110: bits 1 to 3 and 5 to 8 take defaults, and bit
                    // 4 is clear, so the colorSlotP button colors are used. 805306368 is 3 shifted
                    // left by 28, which marks the content lambda, the tenth parameter, as static.
                    ButtonKt.Button(this.content, null, false, null, buttonColors, null, null, null, null, profileAvatar, composer, 805306368, 494);
                }
                return unit;
            case 4:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 secondary = HomeLambdas.secondary;
                    // Mask 510, binary 111111110, gives every parameter between onClick and
                    // content its default, so only the click action and the label are supplied.
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, secondary, composer, 805306368, 510);
                }
                return unit;
            case 5:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 confirmLambda = AuthDialogLambdas.confirmLambda;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, confirmLambda, composer, 805306368, 510);
                }
                return unit;
            case 6:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    PaddingValues contentPadding = ButtonDefaults.INSTANCE.getContentPadding();
                    ButtonColors buttonColors = JavaCompose.buttonColors(ColorPalette.colorSlotP, composer, 0);
                    // Mask 486 below, binary 111100110, leaves bits 3 and 4 clear, so both this
                    // 8-unit rounded shape and the colorSlotP colors are used.
                    androidx.compose.ui.graphics.Shape shape = JavaCompose.roundedCornerShape(8);
                    kotlin.jvm.functions.Function3 headerLambda = IdentityDialogLambdas.headerLambda;
                    ButtonKt.Button(this.content, null, false, shape, buttonColors, null, null, null, null, headerLambda, composer, 805306368, 486);
                }
                return unit;
            case 7:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 bodyLambda = IdentityDialogLambdas.bodyLambda;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, bodyLambda, composer, 805306368, 510);
                }
                return unit;
            case 8:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function2 contentLambda = InviteLambdas.contentLambda;
                    androidx.compose.material3.IconButtonKt.IconButton(this.content, null, false, null, null, null, contentLambda, composer, 0, 62);
                }
                return unit;
            case 9:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function2 title = InviteLambdas.headerLambda;
                    // Same pattern as case 2: a remembered nested case 8 instance, the invite icon
                    // button, sharing the click action.
                    kotlin.jvm.functions.Function2 navigationIcon = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-348718365, true, new ComposableSlotRenderer(8, this.content), composer, 54);
                    JavaCompose.topAppBar(title, navigationIcon, ColorPalette.colorSlotB, composer, 0);
                }
                return unit;
            case 10:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 footerLambda = InviteLambdas.footerLambda;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, footerLambda, composer, 805306368, 510);
                }
                return unit;
            case 11:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Cases 11, 12 and the default differ only in the settings label lambda passed
                    // to the text button.
                    kotlin.jvm.functions.Function3 autoDestructText = SettingsComposables.autoDestructText;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, autoDestructText, composer, 805306368, 510);
                }
                return unit;
            case 12:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 logoutTitleText = SettingsComposables.logoutTitleText;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, logoutTitleText, composer, 805306368, 510);
                }
                return unit;
            default:
                // Reached for 13 and every other unmatched value, including negative ones.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    kotlin.jvm.functions.Function3 logoutTitleDialog = SettingsComposables.logoutTitleDialog;
                    ButtonKt.TextButton(this.content, null, false, null, null, null, null, null, null, logoutTitleDialog, composer, 805306368, 510);
                }
                return unit;
        }
    }
}
