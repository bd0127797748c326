/*
 * Deferred call to ComposeUiHelpers.SettingsScreen. The constructor captures every argument of
 * that call, and invoke repeats the call with the Composer it receives. The two header strings,
 * ttlSettings, isEnabled, the modifier and nine callbacks are forwarded unchanged, together with
 * the three flag words saved when the lambda was built.
 */
package app.contacts.ui;

import a3.s_2;

import app.cache.GlobalTtlSettings;
import app.chat2.ComposeUiHelpers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import m2.Composer;

import kotlin.Unit;

public final class SettingsPanelLambda implements Function2 {
   public final Function0 onAction;
   public final Function0 onBack;
   public final Function0 onCancel;
   public final Function1 onClose;
   public final Function1 onConfirm;
   public final Function0 onDismiss;
   public final Function0 onLongPress;
   public final s_2 modifier;
   public final Function0 onExtraAction;
   /**
    * Flag words captured from the original call. $changed and $changed1 go through
    * m2.s_2.updateChangedFlags on every invoke; $default is forwarded as it is.
    */
   public final int $changed;
   public final int $changed1;
   public final int $default;
   public final GlobalTtlSettings ttlSettings;
   public final String headerTitle;
   public final String headerSubtitle;
   public final boolean isEnabled;
   public final Function0 onChange;

   public SettingsPanelLambda(String headerTitle, String headerSubtitle, GlobalTtlSettings ttlSettings, boolean isEnabled, s_2 modifier, Function1 onClose, Function0 onChange, Function1 onConfirm, Function0 onCancel, Function0 onDismiss, Function0 onAction, Function0 onLongPress, Function0 onBack, Function0 onExtraAction, int changed, int changed1, int defaultMask) {
      this.headerTitle = headerTitle;
      this.headerSubtitle = headerSubtitle;
      this.ttlSettings = ttlSettings;
      this.isEnabled = isEnabled;
      this.modifier = modifier;
      this.onClose = onClose;
      this.onChange = onChange;
      this.onConfirm = onConfirm;
      this.onCancel = onCancel;
      this.onDismiss = onDismiss;
      this.onAction = onAction;
      this.onLongPress = onLongPress;
      this.onBack = onBack;
      this.onExtraAction = onExtraAction;
      this.$changed = changed;
      this.$changed1 = changed1;
      this.$default = defaultMask;
   }

   @Override // hk.Function2
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      // Only the first flag word has bit 1 ORed in before the update; the second is updated
      // without it. changedArg is never read, so the flags always come from the captured fields.
      int changed = m2.s_2.updateChangedFlags(this.$changed | 1);
      int changed1 = m2.s_2.updateChangedFlags(this.$changed1);
      // Argument order must match SettingsScreen exactly. Seven neighbouring callbacks share the
      // Function0 type, so a swapped pair would still compile but wire the wrong handler.
      ComposeUiHelpers.SettingsScreen(this.headerTitle, this.headerSubtitle, this.ttlSettings, this.isEnabled, this.modifier, this.onClose, this.onChange, this.onConfirm, this.onCancel, this.onDismiss, this.onAction, this.onLongPress, this.onBack, this.onExtraAction, composer, changed, changed1, this.$default);
      return Unit.INSTANCE;
   }
}
