/*
 * Composable content lambda that builds, remembers and hands off a click action for a call-related
 * dialog. On each composition it reads visibleState to decide whether the control is enabled. It
 * reuses a remembered ContactLookupAction unless one of the checked captured values changed, then
 * passes that action, the enabled flag and a GroupCallMenuContent body to r4_2.j. Every captured
 * value comes in through the constructor and is only read here.
 */
package app.contacts.ui;

import android.content.Context;

import app.chat.GroupCallMenuContent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import i2.r4_2;

import kotlinx.coroutines.CoroutineScope;

import m2.Composer;
import m2.MutableState;
import m2.m_2;

import kotlin.Unit;

import u2.j_2;

public final class CallDialogLambda implements Function2 {
   public final String callId;
   public final String confirmLabel;
   public final Context context;
   public final String displayName;
   public final MutableState errorState;
   public final Function0 onDismiss;
   public final Function1 onConfirm;
   public final CoroutineScope scope;
   public final String title;
   public final String message;
   public final MutableState loadingState;
   public final MutableState visibleState;
   public final String cancelLabel;

   public CallDialogLambda(Context context, Function0 onDismiss, Function1 onConfirm, String callId, String displayName, String title, String message, String confirmLabel, String cancelLabel, CoroutineScope scope, MutableState visibleState, MutableState loadingState, MutableState errorState) {
      this.callId = callId;
      this.displayName = displayName;
      this.onDismiss = onDismiss;
      this.scope = scope;
      this.context = context;
      this.onConfirm = onConfirm;
      this.title = title;
      this.message = message;
      this.confirmLabel = confirmLabel;
      this.cancelLabel = cancelLabel;
      this.visibleState = visibleState;
      this.loadingState = loadingState;
      this.errorState = errorState;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // The body is skipped when the low two bits of the changed flags equal 2 and the composer
      // reports it may skip; otherwise it re-runs, including the remember check below.
      if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         MutableState visible = this.visibleState;
         // The control is enabled only while visibleState holds false. The value is unboxed as a
         // Boolean, so a null state value would throw here.
         boolean enabled = !(Boolean)visible.getValue();
         composer.b0(1415405873);
         // The changed calls must keep the same order on every composition, because the composer
         // matches them by position. loadingState, errorState and visibleState are not checked, so
         // only the other ten captured values can cause a rebuild.
         boolean changed = composer.changed(this.callId);
         changed |= composer.changed(this.displayName);
         changed |= composer.changed(this.onDismiss);
         changed |= composer.changedInstance(this.scope);
         changed |= composer.changedInstance(this.context);
         changed |= composer.changed(this.onConfirm);
         changed |= composer.changed(this.title);
         changed |= composer.changed(this.message);
         changed |= composer.changed(this.confirmLabel);
         boolean cancelChanged = composer.changed(this.cancelLabel);
         Object remembered = composer.rememberedValue();
         // A new ContactLookupAction is built and stored when any checked value changed or the
         // remembered slot still holds m_2.a. Otherwise the earlier instance is reused, so the
         // click handler stays the same object across recompositions.
         if (changed | cancelChanged || remembered == m_2.a) {
            ContactLookupAction action = new ContactLookupAction(this.context, this.onDismiss, this.onConfirm, this.callId, this.displayName, this.title, this.message, this.confirmLabel, this.cancelLabel, this.scope, this.loadingState, this.errorState, this.visibleState);
            composer.updateRememberedValue(action);
            remembered = action;
         }

         // The remembered object is used as the no-argument click callback.
         Function0 onClick = (Function0)remembered;
         composer.p(false);
         r4_2.j(onClick, null, enabled, null, null, null, j_2.c(-1534462111, new GroupCallMenuContent(visible, 6), composer), composer, 805306368, 506);
      }

      return Unit.INSTANCE;
   }
}
