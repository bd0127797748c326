/*
 * Renders one line of settings text in Compose. Five shared instances differ only in the int id
 * given at construction, and invoke switches on that id to choose the string resource and styling.
 * Each case first checks whether it may skip, then calls JavaCompose.text with the resolved string
 * and Modifier.Companion. The ids are 0 for editNameContent, 1 for editNewNameContent, 2 for
 * autoDestructContent, 3 for logoutTitleContent and 4 for logoutDescContent.
 */
package app.contacts.ui;

import com.sylisec.omniiasec.R;

import app.ui.theme.ColorPalette;
import app.ui.theme.TextStyles;

import kotlin.jvm.functions.Function2;

import app.chat2.JavaCompose;

import androidx.compose.runtime.Composer;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.Unit;

public final class SettingsTextContent implements Function2 {
   public static final SettingsTextContent editNameContent = new SettingsTextContent(0);
   public static final SettingsTextContent editNewNameContent = new SettingsTextContent(1);
   public static final SettingsTextContent autoDestructContent;
   public static final SettingsTextContent logoutDescContent;
   public static final SettingsTextContent logoutTitleContent;
   /**
    * Selects the branch in invoke. Any id other than 0 to 3, including a new id such as 5, falls
    * into the default branch and renders the logout description.
    */
   public final int $r8$classId;

   static {
      autoDestructContent = new SettingsTextContent(2);
      logoutTitleContent = new SettingsTextContent(3);
      logoutDescContent = new SettingsTextContent(4);
   }

   public SettingsTextContent(int classId) {
      this.$r8$classId = classId;
   }

   @Override // hk.Function2
   public final Object invoke(Object composerArg, Object changedArg) {
      switch (this.$r8$classId) {
         case 0: {
            Composer composer = (Composer)composerArg;
            // Same skip rule in every branch: when the low two bits of the changed flags are 2 and
            // the composer is skipping, nothing is emitted.
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Edit-name label, drawn in ColorPalette.colorSlotF with bold weight.
               JavaCompose.text(StringResources_androidKt.stringResource(R.string.cd_edit_name, composer, 0), androidx.compose.ui.Modifier.Companion, ColorPalette.colorSlotF, 0, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer, 0);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The only branch that passes UnspecifiedColor and a null font weight, so this
               // label carries no colour or weight of its own.
               JavaCompose.text(StringResources_androidKt.stringResource(R.string.settings_edit_new_name_label, composer, 0), androidx.compose.ui.Modifier.Companion, androidx.compose.ui.graphics.ColorKt.UnspecifiedColor, 0, null, Integer.MAX_VALUE, false, null, composer, 0);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Same styling as branch 0 (colorSlotF, bold), with the auto-destruct string.
               JavaCompose.text(StringResources_androidKt.stringResource(R.string.settings_auto_destruct, composer, 0), androidx.compose.ui.Modifier.Companion, ColorPalette.colorSlotF, 0, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer, 0);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Logout title, bold in colorSlotF like branches 0 and 2.
               JavaCompose.text(StringResources_androidKt.stringResource(R.string.settings_logout_title, composer, 0), androidx.compose.ui.Modifier.Companion, ColorPalette.colorSlotF, 0, FontWeight.Companion.getBold(), Integer.MAX_VALUE, false, null, composer, 0);
            }
            return Unit.INSTANCE;
         }
         default: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The only branch that passes a text style (TextStyles.textStyleH); its font weight
               // is null.
               JavaCompose.text(StringResources_androidKt.stringResource(R.string.settings_logout_desc, composer, 0), androidx.compose.ui.Modifier.Companion, ColorPalette.colorSlotF, 0, null, Integer.MAX_VALUE, false, TextStyles.textStyleH, composer, 0);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
