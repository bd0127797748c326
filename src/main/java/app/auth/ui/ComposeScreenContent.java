/*
 * Draws one padded, rounded card and fills it with the password-creation card body. The Compose
 * runtime calls invoke with a Composer and an int of change flags. Unless Compose may skip, invoke
 * builds a full-width Modifier with 16 of padding, card colours from ColorPalette.colorSlotC and a
 * rounded shape with 16 corners. It then passes a remembered composable lambda as the card
 * content. That lambda hands the card's ColumnScope, its own Composer and all thirteen captured
 * constructor values to CreatePasswordCardKt.CreatePasswordCard, so this class only reads its
 * fields and never changes them.
 */
package app.auth.ui;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import app.chat2.JavaCompose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.MutableState;

import app.ui.theme.ColorPalette;

public final class ComposeScreenContent implements Function2 {
    public final Function0 onAction;
    public final boolean flagA;
    public final Function1 onClick;
    public final int mode;
    public final boolean enabled;
    public final boolean flagB;
    public final MutableState stateA;
    public final MutableState stateB;
    public final MutableState stateC;
    public final MutableState stateD;
    public final MutableState stateE;
    public final String titleA;
    public final String titleB;

    /**
     * Stores each argument as given, with no null checks; the same values reach CreatePasswordCard
     * on every composition of this content.
     */
    public ComposeScreenContent(int mode, boolean enabled, Function0 onAction, MutableState stateA, MutableState stateB, MutableState stateC, MutableState stateD, MutableState stateE, boolean flagA, String titleA, String titleB, Function1 onClick, boolean flagB) {
        this.mode = mode;
        this.enabled = enabled;
        this.onAction = onAction;
        this.stateA = stateA;
        this.stateB = stateB;
        this.stateC = stateC;
        this.stateD = stateD;
        this.stateE = stateE;
        this.flagA = flagA;
        this.titleA = titleA;
        this.titleB = titleB;
        this.onClick = onClick;
        this.flagB = flagB;
    }

    @Override
    public final Object invoke(Object composer1, Object composer2) {
        // Both arguments are typed Object because the class implements raw Function2. The first
        // must be a Composer and the second a Number, or the casts throw ClassCastException.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composer1;
        // When the low two bits of the second argument equal 2 and composer.getSkipping() is true,
        // the body is skipped through composer.skipToGroupEnd() and nothing is built.
        if ((((Number) composer2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The width is filled first and the 16 of padding is applied to that full-width
            // Modifier, so the card sits 16 in from each edge of the available width instead of
            // growing past it.
            Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);
            Modifier paddedModifier = JavaCompose.padding(modifier, 16f);
            CardColors state = JavaCompose.cardColors(ColorPalette.colorSlotC, composer, 6);
            // CreatePasswordCard takes its arguments in the constructor's order; swapping
            // neighbours of the same type, such as the MutableState states or the titles, would still
            // compile.
            CardKt.Card(
                paddedModifier,
                JavaCompose.roundedCornerShape(16f),
                state,
                null,
                null,
                (Function3) ComposableLambdaKt.rememberComposableLambda(
                    -945351439,
                    true,
                    (Function3<ColumnScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (scope, content, contentChanged) -> {
                        // Runs each time the card's content is composed. The third lambda argument
                        // is not used, and CreatePasswordCard receives 0 for both trailing int
                        // parameters.
                        CreatePasswordCardKt.CreatePasswordCard(
                        scope,
                        mode,
                        enabled,
                        onAction,
                        stateA,
                        stateB,
                        stateC,
                        stateD,
                        stateE,
                        flagA,
                        titleA,
                        titleB,
                        onClick,
                        flagB,
                        content,
                        0,
                        0
                    );
                        return kotlin.Unit.INSTANCE;
                    },
                    composer,
                    54
                ),
                composer,
                196614,
                24
            );
        }
        return kotlin.Unit.INSTANCE;
    }
}
