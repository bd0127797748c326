package app.ui.theme;

import shape.Modifier2;

import shape.Modifiers;

/**
 * Radii 4, 8, 12 and 16; shapeE and shapeH repeat 12 as separate instances.
 */
public abstract class CornerShapes {
   public static final Modifier2 shapeA;
   public static final Modifier2 shapeB;
   public static final Modifier2 shapeC;
   public static final Modifier2 shapeD;
   public static final Modifier2 shapeE;
   public static final Modifier2 shapeF;
   public static final Modifier2 shapeG;
   public static final Modifier2 shapeH;

   static {
      shapeA = Modifiers.rounded((float)4);
      shapeB = Modifiers.rounded((float)8);
      shapeC = Modifiers.rounded((float)12);
      shapeD = Modifiers.rounded((float)16);
      shapeE = Modifiers.rounded((float)12);
      // F and G differ only in which of the last two corners gets 4 instead of 16.
      shapeF = Modifiers.roundedCorners(16, 16, 4, 16);
      shapeG = Modifiers.roundedCorners(16, 16, 16, 4);
      shapeH = Modifiers.rounded((float)12);
   }
}
