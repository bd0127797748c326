package app.home2;

import com.cyvofen.govchat.core.model.CallUI;
import com.cyvofen.govchat.core.model.ContactUI;
import com.cyvofen.govchat.core.model.ContactVerificationStatus;
import com.sylisec.omniiasec.R;

import java.util.ArrayList;

import app.callrow.OptionalColor;
import app.documents.DocumentIconsKt;
import app.ui2.ActionLambda;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.Unit;

/**
 * Lazy-list item content for call rows and for contact rows carrying a
 * verification status (Verified / Unverified).
 */
public final class VerificationStatusLambda implements Function4 {

    /** 0 = call row; 1 = verified contact row; 2 = unverified contact row. */
    public final int kind;
    /**
     * Holds CallUI for kind 0 and ContactUI for kinds 1 and 2. Each invoke method casts elements
     * to match its kind.
     */
    public final ArrayList items;
    public final Function1 onClick;

    public VerificationStatusLambda(ArrayList items, Function1 onClick, int kind) {
        super();
        this.kind = kind;
        this.items = items;
        this.onClick = onClick;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
        // Any kind other than 0 or 1 renders the unverified contact row.
        switch (this.kind) {
            case 0: { return this.invoke0(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue()); }
            case 1: { return this.invoke1(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue()); }
            default:
                return this.invoke2(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue());
        }
    }

    // ---- kind 0: call row ----
    private Object invoke0(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        int $dirty = $changed;
        // If the caller left both bits of 6 clear, 4 or 2 records the f result. Bits 48 do the
        // same for index.
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        // With mask 147, only $dirty values like 146 (bits 2, 16 and 128 set, bit 1 clear) skip
        // the row and call V.
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            CallUI call = (CallUI)this.items.get(index);
            $composer3.startReplaceGroup(-216597177);
            $composer3.startReplaceGroup(1932676852);
            // Both f calls always run because of |. The CallClickAction is rebuilt when either
            // returns true or P returns m_2.a.
            boolean invalid$iv = $composer3.changedInstance(this.onClick) | $composer3.changedInstance(call);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            if (invalid$iv || it$iv == empty) {
                it$iv = new CallClickAction(this.onClick, call, 0);
                $composer3.m0(it$iv);
            }
            */
            // CallClickAction is CallItemAction: a tap hands the row's call to onClick.
            Object it$iv = ComposerKt.cache($composer3, invalid$iv, () -> new CallItemAction(1, this.onClick, call));
            Function0 onCardClick = (Function0)it$iv;
            $composer3.endReplaceGroup();
            OptionalColor.render(call, onCardClick, $composer3, 0);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    // ---- kind 1: verified contact row ----
    private Object invoke1(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            ContactUI contact = (ContactUI)this.items.get(index);
            $composer3.startReplaceGroup(352928940);
            String name = contact.getName();
            ContactVerificationStatus status = ContactVerificationStatus.Verified;
            // Only the verified row looks up a subtitle string. The unverified row passes null in
            // that position.
            String subtitle = StringResources_androidKt.stringResource(R.string.contacts_status_verified, $composer3, 0);
            boolean isOnline = contact.isOnline();
            $composer3.startReplaceGroup(-1512624258);
            boolean invalid$iv = $composer3.changedInstance(this.onClick) | $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            if (invalid$iv || it$iv == empty) {
                // The two contact rows differ only in status, subtitle and ActionLambda variant: 5
                // here, 6 for unverified.
                it$iv = new ActionLambda(this.onClick, contact, 5);
                $composer3.m0(it$iv);
            }
            */
            // The two contact rows differ only in status, subtitle and ActionLambda variant: 5 here,
            // 6 for unverified.
            Object it$iv = ComposerKt.cache($composer3, invalid$iv, () -> new ActionLambda(this.onClick, contact, 5));
            Function0 onClick = (Function0)it$iv;
            $composer3.endReplaceGroup();
            // The local onClick shadows the field. The cached action is passed, not the raw c_2.
            DocumentIconsKt.StatusBadge(name, status, subtitle, onClick, null, isOnline, $composer3, 48);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    // ---- kind 2: unverified contact row ----
    private Object invoke2(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            ContactUI contact = (ContactUI)this.items.get(index);
            $composer3.startReplaceGroup(353889847);
            String name = contact.getName();
            // Status is fixed to Unverified for every contact in this kind's items, whatever the
            // contact holds.
            ContactVerificationStatus status = ContactVerificationStatus.Unverified;
            boolean isOnline = contact.isOnline();
            $composer3.startReplaceGroup(-1512594594);
            boolean invalid$iv = $composer3.changedInstance(this.onClick) | $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            if (invalid$iv || it$iv == empty) {
                it$iv = new ActionLambda(this.onClick, contact, 6);
                $composer3.m0(it$iv);
            }
            */
            Object it$iv = ComposerKt.cache($composer3, invalid$iv, () -> new ActionLambda(this.onClick, contact, 6));
            Function0 onClick = (Function0)it$iv;
            $composer3.endReplaceGroup();
            DocumentIconsKt.StatusBadge(name, status, null, onClick, null, isOnline, $composer3, 432);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
