/*
 * Builds eight RoundedCornerShape constants once at class load. shapeA to shapeE and shapeH come
 * from ThemeBuilders.roundedCorners with the arguments 4, 8, 12, 16, 12 and 12, so shapeC, shapeE
 * and shapeH are built alike. shapeF and shapeG set each corner separately.
 */
package app.ui.theme;

import androidx.compose.foundation.shape.RoundedCornerShape;

import androidx.compose.foundation.shape.RoundedCornerShapeKt;

public abstract class CornerShapes {
   public static final RoundedCornerShape shapeA;
   public static final RoundedCornerShape shapeB;
   public static final RoundedCornerShape shapeC;
   public static final RoundedCornerShape shapeD;
   public static final RoundedCornerShape shapeE;
   public static final RoundedCornerShape shapeF;
   public static final RoundedCornerShape shapeG;
   public static final RoundedCornerShape shapeH;

   static {
      shapeA = ThemeBuilders.roundedCorners((float)4);
      shapeB = ThemeBuilders.roundedCorners((float)8);
      shapeC = ThemeBuilders.roundedCorners((float)12);
      shapeD = ThemeBuilders.roundedCorners((float)16);
      shapeE = ThemeBuilders.roundedCorners((float)12);
      // The Int overload takes percentages in the order topStart, topEnd, bottomEnd, bottomStart.
      // So shapeF has its 4 percent corner at bottom-end, and shapeG at bottom-start; all other
      // corners are 16.
      shapeF = RoundedCornerShapeKt.RoundedCornerShape(16, 16, 4, 16);
      shapeG = RoundedCornerShapeKt.RoundedCornerShape(16, 16, 16, 4);
      shapeH = ThemeBuilders.roundedCorners((float)12);
   }
}
