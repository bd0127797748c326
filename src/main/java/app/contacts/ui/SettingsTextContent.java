package app.contacts.ui;

import com.sylisec.omniiasec.R;

import app.ui.theme.ColorPalette;
import app.ui.theme.TextStyles;

import kotlin.jvm.functions.Function2;

import i2.d7_2;

import m2.Composer;

import p4.s_2;

import s6.e_2;

import kotlin.Unit;

/**
 * Text for the settings dialogs, chosen by $r8$classId: 0 is the edit name label, 1 the new-name
 * label, 2 auto destruct, 3 the logout title, and any other value the logout description.
 */
public final class SettingsTextContent implements Function2 {
   public static final SettingsTextContent editNameContent = new SettingsTextContent(0);
   public static final SettingsTextContent editNewNameContent = new SettingsTextContent(1);
   public static final SettingsTextContent autoDestructContent;
   public static final SettingsTextContent logoutDescContent;
   public static final SettingsTextContent logoutTitleContent;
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
            // Low two bits equal to 2 mean no argument changed. If the composer can also skip, the
            // whole group is skipped.
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               d7_2.b(e_2.stringResource(R.string.cd_edit_name, composer), null, ColorPalette.colorSlotF, 0L, null, s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // Unlike the other cases, this label passes no colour or style and relies on
               // defaults.
               d7_2.b(e_2.stringResource(R.string.settings_edit_new_name_label, composer), null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               d7_2.b(e_2.stringResource(R.string.settings_auto_destruct, composer), null, ColorPalette.colorSlotF, 0L, null, s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               d7_2.b(e_2.stringResource(R.string.settings_logout_title, composer), null, ColorPalette.colorSlotF, 0L, null, s_2.U, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196992, 0, 131034);
            }
            return Unit.INSTANCE;
         }
         // Reached by 4 and by any unexpected id.
         default: {
            Composer composer = (Composer)composerArg;
            if ((((Number)changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
               composer.skipToGroupEnd();
            } else {
               // The trailing integers differ from the other cases because a text style is passed
               // here. They must match whichever arguments are supplied.
               d7_2.b(e_2.stringResource(R.string.settings_logout_desc, composer), null, ColorPalette.colorSlotF, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, TextStyles.TEXT_STYLE_H, composer, 384, 1572864, 65530);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
