package app.home2;

import android.content.Context;

import com.cyvofen.govchat.core.model.ContactUI;
import com.cyvofen.govchat.core.model.ParticipantState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat2.CallStatusSection;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.groupcall.ui.ParticipantTiles;
import app.links.LinkIconsKt;
import app.pinsetup.AppUiHelpers;
import app.ui.panic.ParticipantCallback;
import app.ui2.ActionLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import screens.StringStateSetter;
import kotlin.Unit;

/**
 * Lazy-list item content. Kinds 0 and 1 render a {@link ContactUI} row,
 * kind 2 renders a {@link ParticipantState} row.
 */
public final class ContactRowLambda implements Function4 {

    /** 0 = contact row, 1 = contact row selectable only for groups, 2 = participant row. */
    public final int kind;
    /**
     * Element type depends on kind: ContactUI for kinds 0 and 1, ParticipantState for kind 2. Each
     * invoke method casts items.get(index) to match.
     */
    public final ArrayList items;
    public final Object context;          // Context | List of selected identities
    public final Object callbacks;        // click callback | Map of identity to description
    /**
     * This holds a v2_2 whose value is a Set for kinds 0 and 1. The kind 2 constructor stores a
     * y0_2 here, which invoke2 casts back to y0_2.
     */
    public final State selection;          // Set of selected ids | state updated on selection change
    public final MutableState hasUnread;
    public final MutableState stateHolder;

    /** Used for kinds 0 and 1. */
    public ContactRowLambda(ArrayList items, Context context, Function1 callbacks, State selection, MutableState hasUnread, MutableState stateHolder, int kind) {
        super();
        this.kind = kind;
        this.items = items;
        this.context = context;
        this.callbacks = callbacks;
        this.selection = selection;
        this.hasUnread = hasUnread;
        this.stateHolder = stateHolder;
    }

    /** Used for kind 2. */
    public ContactRowLambda(ArrayList items, List context, Map callbacks, MutableState hasUnread, MutableState stateHolder, MutableState selection) {
        super();
        // kind is fixed at 2 because invoke2 casts context to List and callbacks to Map.
        this.kind = 2;
        this.items = items;
        this.context = context;
        this.callbacks = callbacks;
        this.hasUnread = hasUnread;
        this.stateHolder = stateHolder;
        this.selection = selection;
    }

    @Override
    public Object invoke(Object arg1, Object arg2, Object arg3, Object arg4) {
        // Any kind other than 0 or 1 goes to invoke2. So the first constructor must only get 0 or
        // 1, because its Context and c_2 would fail the List and Map casts there.
        switch (this.kind) {
            case 0: { return this.invoke0(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue()); }
            case 1: { return this.invoke1(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue()); }
            default:
                { return this.invoke2(((LazyItemScope)arg1),  ((Number)arg2).intValue(), ((Composer)arg3), ((Number)arg4).intValue()); }
        }
    }

    // ------------------------------------------------------------------
    //  kind 0 — contact row
    // ------------------------------------------------------------------
    private Object invoke0(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        Function1 onContactSelected = ((Function1)this.callbacks);
        int $dirty = $changed;
        // If the caller left both bits of 6 (2|4) clear, 4 is set when f returns true, else 2.
        // Bits 48 (16|32) do the same for index.
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        // 147 is 128|16|2|1, so this test is false only when bits 2, 16 and 128 are set and bit 1
        // is clear, e.g. $dirty 146. In that case V is called instead of building the row.
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            // index must lie within items, or ArrayList.get throws IndexOutOfBoundsException.
            ContactUI contact = (ContactUI)this.items.get(index);
            $composer3.startReplaceGroup(-218544318);
            String name = contact.getName();
            String status = CallStatusSection.contactPreviewText(((Context)this.context), contact);
            String time = AppUiHelpers.formatTimestamp(contact.getLastMessageTimestamp());
            int unread = contact.getUnreadCount();
            // Membership is tested by contact id, so an empty set renders every row unselected.
            boolean isSelected = ((Set)this.selection.getValue()).contains(contact.getId());
            $composer3.startReplaceGroup(1932633303);
            // This uses | rather than || so f runs for both values every time.
            boolean invalid$iv = $composer3.changedInstance(onContactSelected) | $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            // The cached action from P is reused unless invalid$iv is true or P returned m_2.a.
            if (invalid$iv || it$iv == empty) {
                it$iv = new ActionLambda(onContactSelected, contact, 2);
                $composer3.m0(it$iv);
            }
            */
            Object it$iv = ComposerKt.cache($composer3, invalid$iv, () -> new ActionLambda(onContactSelected, contact, 2));
            Function0 onContactClick = (Function0)it$iv;
            $composer3.endReplaceGroup();
            $composer3.startReplaceGroup(1932636258);
            boolean invalid$iv$iv = $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$ivivivr = $composer3.P();
            if (invalid$iv$iv || it$ivivivr == empty) {
                it$ivivivr = new ContactStateAction(contact, this.hasUnread, this.stateHolder, 1);
                $composer3.m0(it$ivivivr);
            }
            */
            Object it$ivivivr = ComposerKt.cache($composer3, invalid$iv$iv, () -> new ContactStateAction(contact, this.hasUnread, this.stateHolder, 1));
            Function0 onRequestAdhoc = (Function0)it$ivivivr;
            $composer3.endReplaceGroup();
            // The fifth argument is always true here, where kind 1 passes isGroup.
            LinkIconsKt.ContactItem(name, status, time, unread, true, isSelected, onContactClick, onRequestAdhoc, null, $composer3, 1597440);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    // ------------------------------------------------------------------
    //  kind 1 — contact row, selectable only for groups
    // ------------------------------------------------------------------
    private Object invoke1(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        Function1 onRequestAdhoc = ((Function1)this.callbacks);
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            ContactUI contact = (ContactUI)this.items.get(index);
            $composer3.startReplaceGroup(-220380572);
            String name = contact.getName();
            String status = CallStatusSection.contactPreviewText(((Context)this.context), contact);
            String time = AppUiHelpers.formatTimestamp(contact.getLastMessageTimestamp());
            int unread = contact.getUnreadCount();
            boolean isSelected = true;
            boolean isGroup = contact.isGroup();
            // selected only when the contact is a group whose id is in the selection
            if (contact.isGroup()) {
                if (!((Set)this.selection.getValue()).contains(contact.getId())) {
                    isSelected = false;
                }
            } else {
                isSelected = false;
            }
            $composer3.startReplaceGroup(1932574999);
            boolean invalid$iv = $composer3.changedInstance(onRequestAdhoc) | $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            if (invalid$iv || it$iv == empty) {
                it$iv = new ActionLambda(onRequestAdhoc, contact, 1);
                $composer3.m0(it$iv);
            }
            */
            Object it$iv = ComposerKt.cache($composer3, invalid$iv, () -> new ActionLambda(onRequestAdhoc, contact, 1));
            Function0 onContactClick = (Function0)it$iv;
            $composer3.endReplaceGroup();
            $composer3.startReplaceGroup(1932577954);
            boolean invalid$iv$iv = $composer3.changedInstance(contact);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$ivivivr = $composer3.P();
            if (invalid$iv$iv || it$ivivivr == empty) {
                it$ivivivr = new ContactStateAction(contact, this.hasUnread, this.stateHolder, 0);
                $composer3.m0(it$ivivivr);
            }
            */
            Object it$ivivivr = ComposerKt.cache($composer3, invalid$iv$iv, () -> new ContactStateAction(contact, this.hasUnread, this.stateHolder, 0));
            Function0 onAttachment = (Function0)it$ivivivr;
            $composer3.endReplaceGroup();
            // isGroup is passed where kind 0 always passes true.
            LinkIconsKt.ContactItem(name, status, time, unread, isGroup, isSelected, onContactClick, onAttachment, null, $composer3, 1572864);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }

    // ------------------------------------------------------------------
    //  kind 2 — participant row
    // ------------------------------------------------------------------
    private Object invoke2(LazyItemScope $this$items, int index, Composer $composer3, int $changed) {
        int $dirty = $changed;
        if (($changed & 6) == 0) {
            $dirty |= $composer3.changed($this$items)?4:2;
        }
        if (($changed & 48) == 0) {
            $dirty |= $composer3.changed(index)?32:16;
        }
        if ($composer3.shouldExecute(($dirty & 147) != 146, $dirty & 1)) {
            ParticipantState participant = (ParticipantState)this.items.get(index);
            $composer3.startReplaceGroup(701110176);
            // A participant counts as selected when its identity is in the list, regardless of the
            // ParticipantState instance.
            boolean isSelected = ((List)this.context).contains(participant.getIdentity());
            String description = (String)((Map)this.callbacks).get(participant.getIdentity());
            // Identities with no map entry, or a null value, get an empty description, so
            // ParticipantItem never receives null.
            if (description == null) {
                description = "";
            }
            // Unboxing throws NullPointerException if hasUnread holds null.
            boolean hasUnread = (Boolean)this.hasUnread.getValue();
            $composer3.startReplaceGroup(1962289591);
            // Only participant is checked. A new stateHolder alone does not rebuild the
            // callback.
            boolean invalid$iv$iv = $composer3.changed(participant);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$iv = $composer3.P();
            f_2 empty = m_2.a;
            if (invalid$iv$iv || it$iv == empty) {
                it$iv = new ParticipantCallback(3, participant, this.stateHolder);
                $composer3.m0(it$iv);
            }
            */
            Object it$iv = ComposerKt.cache($composer3, invalid$iv$iv, () -> new ParticipantCallback(3, participant, this.stateHolder));
            Function0 onClick = (Function0)it$iv;
            // No input is compared here. The setter over this.selection (it takes the name a tile
            // copies) is built once and reused otherwise.
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object it$ivivivr = LogUtils.rememberLambda(1962292101, $composer3, false);
            if (it$ivivivr == empty) {
                it$ivivivr = new e_2((y0_2)this.selection, 3);
                $composer3.m0(it$ivivivr);
            }
            */
            $composer3.endReplaceGroup();
            $composer3.startReplaceGroup(1962292101);
            Object it$ivivivr = ComposerKt.cache($composer3, false, () -> new StringStateSetter((MutableState)this.selection, 3));
            Function1 onSelectionChanged = (Function1)it$ivivivr;
            $composer3.endReplaceGroup();
            ParticipantTiles.ParticipantCell(participant, isSelected, description, hasUnread, onClick, onSelectionChanged, $composer3, 196608);
            $composer3.endReplaceGroup();
            return Unit.INSTANCE;
        }
        $composer3.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
