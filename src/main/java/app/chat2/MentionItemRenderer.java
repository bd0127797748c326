package app.chat2;

import app.ui.panic.ParticipantCallback;
import app.ui2.ActionLambda;
import com.cyvofen.govchat.core.model.ContactUI;
import com.cyvofen.govchat.core.model.MentionCandidate;
import java.util.List;
import mention.MentionItemComposables;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

/**
 * Renders one list row per index. Kind 0 expects MentionCandidate items and every other kind
 * expects ContactUI items. Each row gets a cached click handler built from onSelect.
 */
public final class MentionItemRenderer implements Function4 {
    public final int kind;
    public final List items;
    public final Function1 onSelect;

    public MentionItemRenderer(int i, Function1 oneArgFunction, List list) {
        this.kind = i;
        this.items = list;
        this.onSelect = oneArgFunction;
    }

    /**
     * The first argument is cast to l1.d_2. The second must be a Number used as the list index,
     * and an index outside items throws from List.get. The fourth is a Number of flags.
     */
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        int intValue = ((Number) obj2).intValue();
        Composer composer = (Composer) obj3;
        int intValue2 = ((Number) obj4).intValue();
        switch (this.kind) {
            case 0:
                // Change flags for the item scope (bits 1-2) and the index (bits 4-5).
                int i;
                if ((intValue2 & 6) == 0) {
                    i = (composer.changed(lazyItemScope) ? 4 : 2) | intValue2;
                } else {
                    i = intValue2;
                }
                if ((intValue2 & 48) == 0) {
                    i |= composer.changed(intValue) ? 32 : 16;
                }
                // 147 keeps bits 0, 1, 4 and 7. The second argument is false only for a pattern
                // like 146 (bits 1, 4 and 7 set, bit 0 clear); 147 or 144 give true.
                if (!composer.shouldExecute((i & 147) != 146, i & 1)) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    MentionCandidate mentionCandidate = (MentionCandidate) this.items.get(intValue);
                    composer.startReplaceGroup(-2094522198);
                    composer.startReplaceGroup(1317911229);
                    Function1 onSelect = this.onSelect;
                    // Reuse the remembered click handler unless its inputs changed.
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    boolean changed = composer.f(onSelect) | composer.f(mentionCandidate);
                    Object remembered = composer.P();
                    // A new handler is also built when P() returns m2.m_2.a, not only when an
                    // input changed.
                    if (changed || remembered == m2.m_2.a) {
                        remembered = new ParticipantCallback(2, onSelect, mentionCandidate);
                        composer.m0(remembered);
                    }
*/
                    Object remembered = ComposerKt.cache(composer, composer.changed(onSelect) | composer.changed(mentionCandidate), () -> new ParticipantCallback(2, onSelect, mentionCandidate));
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    MentionItemComposables.renderMentionItem(mentionCandidate, onClick, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
            case 1:
                int i2;
                if ((intValue2 & 6) == 0) {
                    i2 = (composer.changed(lazyItemScope) ? 4 : 2) | intValue2;
                } else {
                    i2 = intValue2;
                }
                if ((intValue2 & 48) == 0) {
                    i2 |= composer.changed(intValue) ? 32 : 16;
                }
                if (!composer.shouldExecute((i2 & 147) != 146, i2 & 1)) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    ContactUI contactUI = (ContactUI) this.items.get(intValue);
                    composer.startReplaceGroup(-1461034263);
                    composer.startReplaceGroup(-462768537);
                    Function1 onSelect = this.onSelect;
                    // Same reuse rule as kind 0. This branch tags the ActionLambda with 3, the
                    // default branch uses 4, and each passes its own b0 constants.
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    boolean changed = composer.f(onSelect) | composer.f(contactUI);
                    Object remembered = composer.P();
                    if (changed || remembered == m2.m_2.a) {
                        remembered = new ActionLambda(onSelect, contactUI, 3);
                        composer.m0(remembered);
                    }
*/
                    Object remembered = ComposerKt.cache(composer, composer.changed(onSelect) | composer.changed(contactUI), () -> new ActionLambda(onSelect, contactUI, 3));
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    ContactItemComposables.renderContactRow(contactUI, onClick, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
            default:
                int i3;
                if ((intValue2 & 6) == 0) {
                    i3 = (composer.changed(lazyItemScope) ? 4 : 2) | intValue2;
                } else {
                    i3 = intValue2;
                }
                if ((intValue2 & 48) == 0) {
                    i3 |= composer.changed(intValue) ? 32 : 16;
                }
                if (!composer.shouldExecute((i3 & 147) != 146, i3 & 1)) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Every kind other than 0 and 1 lands here, so items must hold ContactUI
                    // values for those kinds too.
                    ContactUI contactUI2 = (ContactUI) this.items.get(intValue);
                    composer.startReplaceGroup(-1460468885);
                    composer.startReplaceGroup(-462750330);
                    Function1 onSelect = this.onSelect;
/* Library code inlined here (Compose's remember), not built (the library's own copy runs):
                    boolean changed = composer.f(onSelect) | composer.f(contactUI2);
                    Object remembered = composer.P();
                    if (changed || remembered == m2.m_2.a) {
                        remembered = new ActionLambda(onSelect, contactUI2, 4);
                        composer.m0(remembered);
                    }
*/
                    Object remembered = ComposerKt.cache(composer, composer.changed(onSelect) | composer.changed(contactUI2), () -> new ActionLambda(onSelect, contactUI2, 4));
                    Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    ContactItemComposables.renderContactRow(contactUI2, onClick, composer, 0);
                    composer.endReplaceGroup();
                    break;
                }
        }
        return Unit.INSTANCE;
    }
}
