package app.ui.theme;

import actions.ViewAction;

import android.view.View;

import androidx.compose.ui.graphics.ColorKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.Typography;

import androidx.compose.material3.ColorScheme;

import androidx.compose.material3.MaterialThemeKt;

import androidx.compose.material3.Shapes;

/* used only by the library code kept as a comment below (the darkColorScheme defaults):
import material.StringComposables;

import palette.SurfaceTones;
*/

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import androidx.compose.runtime.ScopeUpdateScope;

/* used only by the library code kept as a comment below (the darkColorScheme defaults):
import runtime.ComposeTypography;
*/

import androidx.compose.runtime.Composer;


import androidx.compose.runtime.EffectsKt;

/**
 * Holds the app's color set and wraps content in the theme.
 */
public abstract class ThemeDefaults {
   public static final ColorScheme typography;

   public static final void renderContent(Function2 content, Composer composer, int changed) {
      composer.startRestartGroup(622661193);
      // The body is skipped only when the low two changed bits equal 2 and the composer allows
      // skipping; the restart group is still closed below.
      if ((changed & 3) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         View view = (View) composer.consume(AndroidCompositionLocals_androidKt.getLocalView());
         composer.startReplaceGroup(787263365);
         // The side effect is only registered outside of layout previews
         if (!view.isInEditMode()) {
            composer.startReplaceGroup(787264754);
            // The action is rebuilt only when the view differs from the last composition or
            // nothing has been stored yet.
            boolean viewChanged = composer.changed(view);
            Object action = composer.rememberedValue();
            if (viewChanged || action == Composer.Companion.getEmpty()) {
               action = new ViewAction(view, 14);
               composer.updateRememberedValue(action);
            }

            Function0 sideEffect = (Function0) action;
            // Each startReplaceGroup needs a matching endReplaceGroup(); this one and the end below keep
            // the groups balanced.
            composer.endReplaceGroup();
            EffectsKt.SideEffect(sideEffect, composer, 0);
         }

         composer.endReplaceGroup();
         Typography appTypography = InterFonts.appTypography;
         Shapes shapes = ButtonColors.buttonColors;
         MaterialThemeKt.MaterialTheme(typography, shapes, appTypography, content, composer, 3510, 0);
      }

      // A null scope means there is nothing to restart; otherwise the block re-runs this function
      // with the same content.
      ScopeUpdateScope scope = composer.endRestartGroup();
      if (scope != null) {
         scope.updateScope(new DispatchingLambda(content, changed, 0));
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
      long contentWhite = ColorKt.Color(0xFFFFFFFFL);
      /* Library code inlined here (material3's darkColorScheme defaults, and an unused read of a material3 static), not built (the library's own copy runs):
      ComposeTypography localTypography = StringComposables.localValue;
      long inversePrimary = SurfaceTones.inversePrimary;
      long surfaceBright = SurfaceTones.surfaceBright;
      long surfaceContainerHigh = SurfaceTones.surfaceContainerHigh;
      long surfaceContainerHighest = SurfaceTones.surfaceContainerHighest;
      long surfaceContainerLow = SurfaceTones.surfaceContainerLow;
      long surfaceContainerLowest = SurfaceTones.surfaceContainerLowest;
      long surfaceDim = SurfaceTones.surfaceDim;
      long surfaceContainer = SurfaceTones.surfaceContainer;
      */
      long inversePrimary = ThemeBuilders.darkInversePrimary();
      long surfaceBright = ThemeBuilders.darkSurfaceBright();
      long surfaceContainerHigh = ThemeBuilders.darkSurfaceContainerHigh();
      long surfaceContainerHighest = ThemeBuilders.darkSurfaceContainerHighest();
      long surfaceContainerLow = ThemeBuilders.darkSurfaceContainerLow();
      long surfaceContainerLowest = ThemeBuilders.darkSurfaceContainerLowest();
      long surfaceDim = ThemeBuilders.darkSurfaceDim();
      long surfaceContainer = ThemeBuilders.darkSurfaceContainer();
      // ColorSet arguments are positional, and many reuse one palette color; colorF fills five of
      // them.
      typography = ThemeBuilders.colorScheme(colorF, colorJ, colorD, colorF, inversePrimary, colorG, colorB, colorC, colorG, colorU, colorB, colorT, colorU, colorB, colorF, colorC, colorF, colorD, colorG, colorD, colorF, colorB, colorR, colorB, colorQ, colorR, colorE, colorA, contentWhite, surfaceBright,
            surfaceContainer, surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest, surfaceDim);
   }
}
