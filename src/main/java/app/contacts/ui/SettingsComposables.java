package app.contacts.ui;

import u2.e_2;

/**
 * Holds the composable content for the settings dialogs, built once at class load.
 */
public abstract class SettingsComposables {
   public static final e_2 autoDestructDialog;
   public static final e_2 autoDestructText;
   public static final e_2 editNameDialog;
   public static final e_2 editNameText;
   public static final e_2 editNewNameDialog;
   public static final e_2 logoutDescDialog;
   public static final e_2 logoutDescText;
   public static final e_2 logoutTitleDialog;
   public static final e_2 logoutTitleText;

   static {
      // Go by the third argument, not the field name. For example, logoutDescText wraps
      // CANCEL_BUTTON and editNewNameDialog wraps CLOSE_BUTTON.
      logoutDescText = new e_2(false, 972635363, DialogButtonLabels.CANCEL_BUTTON);
      editNameText = new e_2(false, -1063176408, SettingsTextContent.editNameContent);
      editNameDialog = new e_2(false, -587740039, SettingsTextContent.editNewNameContent);
      editNewNameDialog = new e_2(false, -249474863, DialogButtonLabels.CLOSE_BUTTON);
      autoDestructText = new e_2(false, 663052120, SettingsTextContent.autoDestructContent);
      autoDestructDialog = new e_2(false, 1040433413, DialogButtonLabels.LOGOUT_CONFIRM_BUTTON);
      logoutTitleText = new e_2(false, 1329252803, DialogButtonLabels.CANCEL_BUTTON_ALT);
      logoutTitleDialog = new e_2(false, -1826118882, SettingsTextContent.logoutTitleContent);
      logoutDescDialog = new e_2(false, -1681709187, SettingsTextContent.logoutDescContent);
   }
}
