package app.navigation;

import android.content.Context;

import app.auth.AuthViewModel;

import app.call5.CallViewModel;

import app.calls.UiUtils;

import app.contacts.ContactRepository;

import app.groupcall.GroupCallViewModel;

import androidx.compose.foundation.layout.SizeKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import androidx.navigation.NavHostController;

import androidx.compose.ui.Alignment;
import androidx.compose.runtime.ComposerKt;
import androidx.navigation.compose.NavHostKt;
import app.chat2.LayoutNodes;

public final class ScreenContentLambda implements Function2 {
    public final NavHostController navController;
    public final ContactRepository contactRepository;
    public final AuthViewModel authViewModel;
    public final Context context;
    public final CallViewModel callViewModel;
    public final GroupCallViewModel groupCallViewModel;
    public final CoroutineScope scope;
    public final State state;

    public ScreenContentLambda(NavHostController navController, ContactRepository contactRepository, AuthViewModel authViewModel, Context context, CallViewModel callViewModel, GroupCallViewModel groupCallViewModel, CoroutineScope coroutineScope, State mutableState) {
        this.navController = navController;
        this.contactRepository = contactRepository;
        this.authViewModel = authViewModel;
        this.context = context;
        this.callViewModel = callViewModel;
        this.groupCallViewModel = groupCallViewModel;
        this.scope = coroutineScope;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object navHostBuilder;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // The body is skipped only when the low two bits of the second argument equal 2 and
        // composer.E() returns true; otherwise the full layout is emitted.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            Modifier columnScope = SizeKt.fillMaxSize(Modifier.Companion, 1f);
            /* Library code inlined here (Compose's Box), not built (the library's own copy runs):
            n0_2 boxScopeHandle = j1.p_2.d(a3.d_2.a, false);
            int hashCode = Long.hashCode(composer.T);
            m1_2 compositionContext = composer.l();
            a3.s_2 modifierMeasurePolicy = a3.a_2.c(columnScope, composer);
            a4.g_2.g.getClass();
            a4.c0 function0 = a4.f_2.b;
            composer.f0();
            if (composer.S) {
                composer.k(function0);
            } else {
                composer.p0();
            }
            m2.s_2.z(a4.f_2.e, boxScopeHandle, composer);
            m2.s_2.z(a4.f_2.d, compositionContext, composer);
            m2.s_2.p(composer, hashCode, a4.f_2.f);
            m2.s_2.v(composer, a4.f_2.g);
            m2.s_2.z(a4.f_2.c, modifierMeasurePolicy, composer);
            */
            LayoutNodes.startNode(composer, LayoutNodes.box(Alignment.Companion.getTopStart(), false), columnScope);
            ContactRepository contactRepository = this.contactRepository;
            // Each b0 with a key is matched by a p(false) below; keep the pairs and their keys
            // unchanged.
            composer.startReplaceGroup(-153081639);
            // All eight captured inputs are checked; state alone goes through f, the rest through
            // h.
            boolean zChanged = composer.changedInstance(contactRepository);
            NavHostController navController = this.navController;
            boolean zChanged2 = zChanged | composer.changedInstance(navController);
            AuthViewModel authViewModel = this.authViewModel;
            boolean zChanged3 = zChanged2 | composer.changedInstance(authViewModel);
            Context context = this.context;
            boolean zChanged4 = zChanged3 | composer.changedInstance(context);
            CallViewModel callViewModel = this.callViewModel;
            boolean zChanged5 = zChanged4 | composer.changedInstance(callViewModel);
            GroupCallViewModel groupCallViewModel = this.groupCallViewModel;
            boolean zChanged6 = zChanged5 | composer.changedInstance(groupCallViewModel);
            CoroutineScope coroutineScope = this.scope;
            boolean zChanged7 = zChanged6 | composer.changedInstance(coroutineScope);
            State state = this.state;
            boolean zChanged8 = zChanged7 | composer.changed(state);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object objRememberedValue = composer.P();
            m2.f_2 obj3 = m2.m_2.a;
            // A true result from any check, or an empty slot equal to m2.m_2.a, forces a new
            // NavHostBuilder; otherwise the stored one is reused. A new builder argument needs its
            // own check in this chain, or a change to it would leave the old builder in place.
            if (zChanged8 || objRememberedValue == obj3) {
                navHostBuilder = new NavHostBuilder(authViewModel, context, navController, contactRepository, callViewModel, groupCallViewModel, coroutineScope, state);
                composer.m0(navHostBuilder);
            } else {
                navHostBuilder = objRememberedValue;
            }
            */
            navHostBuilder = ComposerKt.cache(composer, zChanged8, () -> new NavHostBuilder(authViewModel, context, navController, contactRepository, callViewModel, groupCallViewModel, coroutineScope, state));
            Function1 function1 = (Function1) navHostBuilder;
            composer.endReplaceGroup();
            // The graph starts at check_status.
            NavHostKt.NavHost(navController, "check_status", columnScope, null, null, null, null, null, null, null, function1, composer, 432, 0, 1016);
            composer.startReplaceGroup(-151859745);
            // The callback is rebuilt only when the callViewModel or context check returns true,
            // or the slot is empty.
            boolean zChanged9 = composer.changedInstance(callViewModel) | composer.changedInstance(context);
            /* Library code inlined here (Compose's remember), not built (the library's own copy runs):
            Object objRememberedValue2 = composer.P();
            if (zChanged9 || objRememberedValue2 == obj3) {
                objRememberedValue2 = new ContextCallbackLambda(callViewModel, context, 0);
                composer.m0(objRememberedValue2);
            }
            */
            Object objRememberedValue2 = ComposerKt.cache(composer, zChanged9, () -> new ContextCallbackLambda(callViewModel, context, 0));
            Function0 callback0 = (Function0) objRememberedValue2;
            composer.endReplaceGroup();
            UiUtils.renderGroupCallGate(callViewModel, groupCallViewModel, callback0, composer, 0);
            // p(true) comes last, after both keyed blocks have been closed with p(false).
            /* Library code inlined here (Compose's Layout), not built (the library's own copy runs):
            composer.p(true);
            */
            composer.endNode();
        }
        return Unit.INSTANCE;
    }
}
