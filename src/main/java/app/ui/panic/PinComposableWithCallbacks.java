/*
 * Routes two no-argument actions into one of eight composables chosen by classId. It has the shape
 * of a Compose restart lambda that re-runs the chosen composable with the same two actions. Unlike
 * the sibling classes that store a flags field, it has no changed bits of its own: each branch
 * passes a fixed mask to updateChangedFlags.
 */
package app.ui.panic;

import app.obratro.ObraTroKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import i0.SettingItemComposable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import qa.MentionItemComposables;
import app.calls.AppHelpers;
import app.calls.GroupCallUi;
import app.chat2.ChatComposables;
import app.chat2.ChatUiHelpers;
import app.chat2.ComposeUiHelpers;
import kotlin.Unit;

public final class PinComposableWithCallbacks implements Function2 {
    public final Function0 firstAction;
    public final Function0 secondAction;
    public final int classId;

    /**
     * classId is the fourth argument. Only the two actions and classId are kept.
     */
    public PinComposableWithCallbacks(Function0 function0, Function0 function02, int i, int i2) {
        this.classId = i2;
        this.firstAction = function0;
        this.secondAction = function02;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.classId;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        // Case numbers map to composables by position only. Any id above 6, and any negative id,
        // falls through to MentionItemActions. Each composable gets its own fixed mask (1, 7 or
        // 49), so if you change the composable a case calls, check its mask too.
        switch (i) {
            case 0:
                ObraTroKt.ObraTroScreen(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 1:
                SettingItemComposable.SettingItemActions(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            case 2:
                ChatUiHelpers.showCreateGroupRoute(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 3:
                GroupCallUi.ResetConfirmDialog(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 4:
                AppHelpers.showResetConfirmDialog(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
            case 5:
                ChatComposables.ResetConfirmDialog(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(49));
                break;
            case 6:
                ComposeUiHelpers.ConfirmDialogButtons(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(7));
                break;
            default:
                MentionItemComposables.MentionItemActions(this.firstAction, this.secondAction, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
