/*
 * Holds a Material3 Shapes built from CornerShapes: shapeA through shapeD fill the first four
 * constructor slots, and shapeD is passed again for the fifth.
 */
package app.ui.theme;

import androidx.compose.material3.Shapes;

import androidx.compose.foundation.shape.RoundedCornerShape;

public abstract class ButtonColors {
   public static final Shapes buttonColors;

   static {
      RoundedCornerShape smallShape = CornerShapes.shapeA;
      RoundedCornerShape mediumShape = CornerShapes.shapeB;
      RoundedCornerShape largeShape = CornerShapes.shapeC;
      RoundedCornerShape extraLargeShape = CornerShapes.shapeD;
      buttonColors = new Shapes(smallShape, mediumShape, largeShape, extraLargeShape, extraLargeShape);
   }
}
