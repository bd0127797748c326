package app.ui.theme;

import material.ShapeSet;

import shape.Modifier2;

public abstract class ButtonColors {
   public static final ShapeSet buttonColors;

   static {
      Modifier2 smallShape = CornerShapes.shapeA;
      Modifier2 mediumShape = CornerShapes.shapeB;
      Modifier2 largeShape = CornerShapes.shapeC;
      Modifier2 extraLargeShape = CornerShapes.shapeD;
      // Shapes of radius 4, 8, 12 and 16, with 16 passed for the last two slots.
      buttonColors = new ShapeSet(smallShape, mediumShape, largeShape, extraLargeShape, extraLargeShape);
   }
}
