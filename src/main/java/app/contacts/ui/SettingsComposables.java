/*
 * Nine ComposableLambdaImpl singletons, created once at class load, each pairing a fixed integer
 * key with a content lambda taken from DialogButtonLabels or SettingsTextContent. Every one is
 * built with false as its second argument.
 */
package app.contacts.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class SettingsComposables {
   public static final ComposableLambdaImpl autoDestructDialog;
   public static final ComposableLambdaImpl autoDestructText;
   public static final ComposableLambdaImpl editNameDialog;
   public static final ComposableLambdaImpl editNameText;
   public static final ComposableLambdaImpl editNewNameDialog;
   public static final ComposableLambdaImpl logoutDescDialog;
   public static final ComposableLambdaImpl logoutDescText;
   public static final ComposableLambdaImpl logoutTitleDialog;
   public static final ComposableLambdaImpl logoutTitleText;

   static {
      // Field names do not always match the wrapped content. For example, logoutDescText wraps
      // DialogButtonLabels.CANCEL_BUTTON and editNameDialog wraps editNewNameContent, so go by the
      // third argument when choosing one.
      logoutDescText = new ComposableLambdaImpl(972635363, false, DialogButtonLabels.CANCEL_BUTTON);
      editNameText = new ComposableLambdaImpl(-1063176408, false, SettingsTextContent.editNameContent);
      editNameDialog = new ComposableLambdaImpl(-587740039, false, SettingsTextContent.editNewNameContent);
      editNewNameDialog = new ComposableLambdaImpl(-249474863, false, DialogButtonLabels.CLOSE_BUTTON);
      autoDestructText = new ComposableLambdaImpl(663052120, false, SettingsTextContent.autoDestructContent);
      autoDestructDialog = new ComposableLambdaImpl(1040433413, false, DialogButtonLabels.LOGOUT_CONFIRM_BUTTON);
      logoutTitleText = new ComposableLambdaImpl(1329252803, false, DialogButtonLabels.CANCEL_BUTTON_ALT);
      logoutTitleDialog = new ComposableLambdaImpl(-1826118882, false, SettingsTextContent.logoutTitleContent);
      logoutDescDialog = new ComposableLambdaImpl(-1681709187, false, SettingsTextContent.logoutDescContent);
   }
}
