package app.ui.theme;

import actions.ViewAction;

import android.view.View;

import graphics.ColorValues;

import kotlin.jvm.functions.Function0;

import lambda.ContentLambda;

import material.AppTypography;

import material.ColorSet;

import material.PendingAckListToken;

import material.ShapeSet;

import material.StringComposables;

import palette.SurfaceTones;

import platform.PlatformLocals;

import runtime.ComposeRecomposeScope;

import runtime.ComposeTypography;

import runtime.ComposerEmpty2;

import runtime.ComposerHandle;

import runtime.CompositionHelper;

/**
 * Holds the app's color set and wraps content in the theme.
 */
public abstract class ThemeDefaults {
   public static final ColorSet typography;

   public static final void renderContent(ContentLambda content, ComposerHandle composer, int changed) {
      composer.startRestartGroup(622661193);
      // The body is skipped only when the low two changed bits equal 2 and the composer allows
      // skipping; the restart group is still closed below.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         View view = (View) composer.consume(PlatformLocals.localView);
         composer.startReplaceGroup(787263365);
         // The side effect is only registered outside of layout previews
         if (!view.isInEditMode()) {
            composer.startReplaceGroup(787264754);
            // The action is rebuilt only when the view differs from the last composition or
            // nothing has been stored yet.
            boolean viewChanged = composer.changed(view);
            Object action = composer.rememberedValue();
            if (viewChanged || action == ComposerEmpty2.EMPTY) {
               action = new ViewAction(view, 14);
               composer.updateRememberedValue(action);
            }

            Function0 sideEffect = (Function0) action;
            // Each startReplaceGroup needs a matching end(false); this one and the end below keep
            // the groups balanced.
            composer.end(false);
            CompositionHelper.sideEffect(sideEffect, composer);
         }

         composer.end(false);
         AppTypography appTypography = InterFonts.appTypography;
         ShapeSet shapes = ButtonColors.buttonColors;
         PendingAckListToken.applyTheme(typography, shapes, appTypography, content, composer, 3510);
      }

      // A null scope means there is nothing to restart; otherwise the block re-runs this function
      // with the same content.
      ComposeRecomposeScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.block = new DispatchingLambda(content, changed, 0);
      }
   }

   static {
      // Reading ColorPalette here runs its initializer first, so the slots are set before the
      // ColorSet is built.
      long colorF = ColorPalette.colorSlotF;
      long colorJ = ColorPalette.colorSlotJ;
      long colorD = ColorPalette.colorSlotD;
      long colorG = ColorPalette.colorSlotG;
      long colorB = ColorPalette.colorSlotB;
      long colorC = ColorPalette.colorSlotC;
      long colorU = ColorPalette.colorSlotU;
      long colorT = ColorPalette.colorSlotT;
      long colorR = ColorPalette.colorSlotR;
      long colorQ = ColorPalette.colorSlotQ;
      long colorE = ColorPalette.colorSlotE;
      long colorA = ColorPalette.colorSlotA;
      long contentWhite = ColorValues.contentWhite;
      ComposeTypography localTypography = StringComposables.localValue;
      long inversePrimary = SurfaceTones.inversePrimary;
      long surfaceBright = SurfaceTones.surfaceBright;
      long surfaceContainerHigh = SurfaceTones.surfaceContainerHigh;
      long surfaceContainerHighest = SurfaceTones.surfaceContainerHighest;
      long surfaceContainerLow = SurfaceTones.surfaceContainerLow;
      long surfaceContainerLowest = SurfaceTones.surfaceContainerLowest;
      long surfaceDim = SurfaceTones.surfaceDim;
      long surfaceContainer = SurfaceTones.surfaceContainer;
      // ColorSet arguments are positional, and many reuse one palette color; colorF fills five of
      // them.
      typography = new ColorSet(colorF, colorJ, colorD, colorF, inversePrimary, colorG, colorB, colorC, colorG, colorU, colorB, colorT, colorU, colorB, colorF, colorC, colorF, colorD, colorG, colorD, colorF, colorB, colorR, colorB, colorQ, colorR, colorE, colorA, contentWhite, surfaceBright,
            surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
   }
}
