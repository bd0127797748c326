package app.navigation;

import android.content.Context;

import app.auth.AuthViewModel;

import app.call5.CallViewModel;

import app.calls.UiUtils;

import app.contacts.ContactRepository;

import app.groupcall.GroupCallViewModel;

import j1.q1_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import m2.m1_2;
import androidx.compose.runtime.State;
import androidx.compose.runtime.MutableState;

import x8.w_2;

import y3.n0_2;

public final class ScreenContentLambda implements Function2 {
    public final w_2 navController;
    public final ContactRepository contactRepository;
    public final AuthViewModel authViewModel;
    public final Context context;
    public final CallViewModel callViewModel;
    public final GroupCallViewModel groupCallViewModel;
    public final CoroutineScope scope;
    public final State state;

    public ScreenContentLambda(w_2 navController, ContactRepository contactRepository, AuthViewModel authViewModel, Context context, CallViewModel callViewModel, GroupCallViewModel groupCallViewModel, CoroutineScope coroutineScope, MutableState mutableState) {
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
        if ((((Number) obj2).intValue() & 3) == 2 && composer.E()) {
            composer.V();
        } else {
            j1.e0_2 columnScope = q1_2.c;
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
            ContactRepository contactRepository = this.contactRepository;
            // Each b0 with a key is matched by a p(false) below; keep the pairs and their keys
            // unchanged.
            composer.b0(-153081639);
            // All eight captured inputs are checked; state alone goes through f, the rest through
            // h.
            boolean zChanged = composer.h(contactRepository);
            w_2 navController = this.navController;
            boolean zChanged2 = zChanged | composer.h(navController);
            AuthViewModel authViewModel = this.authViewModel;
            boolean zChanged3 = zChanged2 | composer.h(authViewModel);
            Context context = this.context;
            boolean zChanged4 = zChanged3 | composer.h(context);
            CallViewModel callViewModel = this.callViewModel;
            boolean zChanged5 = zChanged4 | composer.h(callViewModel);
            GroupCallViewModel groupCallViewModel = this.groupCallViewModel;
            boolean zChanged6 = zChanged5 | composer.h(groupCallViewModel);
            CoroutineScope coroutineScope = this.scope;
            boolean zChanged7 = zChanged6 | composer.h(coroutineScope);
            State state = this.state;
            boolean zChanged8 = zChanged7 | composer.f(state);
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
            Function1 function1 = (Function1) navHostBuilder;
            composer.p(false);
            // The graph starts at check_status.
            qa.q_2.c(navController, "check_status", columnScope, null, null, null, null, null, function1, composer, 432);
            composer.b0(-151859745);
            // The callback is rebuilt only when the callViewModel or context check returns true,
            // or the slot is empty.
            boolean zChanged9 = composer.h(callViewModel) | composer.h(context);
            Object objRememberedValue2 = composer.P();
            if (zChanged9 || objRememberedValue2 == obj3) {
                objRememberedValue2 = new ContextCallbackLambda(callViewModel, context, 0);
                composer.m0(objRememberedValue2);
            }
            Function0 callback0 = (Function0) objRememberedValue2;
            composer.p(false);
            UiUtils.renderGroupCallGate(callViewModel, groupCallViewModel, callback0, composer, 0);
            // p(true) comes last, after both keyed blocks have been closed with p(false).
            composer.p(true);
        }
        return Unit.INSTANCE;
    }
}
