/*
 * Each instance stores the arguments of one of two composable calls and replays that call when it
 * is invoked with a composer. The `kind` field chooses the call. The constructor that sets `kind`
 * 0 stores a chat header's title, peer status, callbacks, modifier and a Function2 for
 * ChatHeaders.ChatHeader. The constructor that sets `kind` 1 stores a modifier and seven Function0
 * values for ComposeUiHelpers.SettingsRoute. Both keep the caller's changed flags for the replay.
 */
package app.chat.ui2;

import a3.s_2;

import app.chat2.ComposeUiHelpers;

import com.cyvofen.govchat.core.model.ChatPeerStatus;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import m2.r_2;

import kotlin.Unit;

public final class BubbleContentLambda implements Function2 {
    public final int kind;
    public final s_2 modifier;
    public final Function0 firstCallback;
    public final Function0 secondCallback;
    public final Function0 thirdCallback;
    public final Function0 fourthCallback;
    /**
     * Typed Object so both constructors can share it: `kind` 0 stores the title String here and
     * `kind` 1 a Function0, and invoke casts it back to match.
     */
    public final Object firstValue;
    public final Object secondValue;
    /**
     * Holds a Function2 for `kind` 0 and a Function0 for `kind` 1, hence the common
     * kotlin.Function type.
     */
    public final kotlin.Function function;
    public final int changedFlags;

    public BubbleContentLambda(s_2 modifier, Function0 firstCallback, Function0 secondCallback, Function0 thirdCallback, Function0 fourthCallback, Function0 firstValue, Function0 secondValue, Function0 function, int changedFlags) {
        this.kind = 1;
        this.modifier = modifier;
        this.firstCallback = firstCallback;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.function = function;
        this.changedFlags = changedFlags;
    }

    public BubbleContentLambda(String title, ChatPeerStatus chatPeerStatus, Function0 firstCallback, s_2 modifier, Function0 secondCallback, Function0 thirdCallback, Function0 fourthCallback, Function2 function, int changedFlags) {
        this.kind = 0;
        this.firstValue = title;
        this.secondValue = chatPeerStatus;
        this.firstCallback = firstCallback;
        this.modifier = modifier;
        this.secondCallback = secondCallback;
        this.thirdCallback = thirdCallback;
        this.fourthCallback = fourthCallback;
        this.function = function;
        this.changedFlags = changedFlags;
    }

    @Override // hk.Function2
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        r_2 composer = (r_2) obj;
        // The constructors only ever store 0 or 1; any value other than 0 takes the SettingsRoute
        // branch.
        switch (this.kind) {
            case 0:
                // Bit 0 is or-ed into the saved flags before m2.s_2.C receives them, in both
                // branches.
                ChatHeaders.ChatHeader((String) this.firstValue, (ChatPeerStatus) this.secondValue, this.firstCallback, this.modifier, this.secondCallback, this.thirdCallback, this.fourthCallback, (Function2) this.function, composer, m2.s_2.C(this.changedFlags | 1));
                break;
            default:
                ComposeUiHelpers.SettingsRoute(this.modifier, this.firstCallback, this.secondCallback, this.thirdCallback, this.fourthCallback, (Function0) this.firstValue, (Function0) this.secondValue, (Function0) this.function, composer, m2.s_2.C(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
