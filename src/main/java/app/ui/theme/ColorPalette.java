/*
 * Defines the app's color constants as packed Compose Color longs, all computed once in the static
 * initializer, plus a six-entry list of boxed swatches. Several slots are built from the same
 * ColorKt.Color argument, so they hold equal values. Five slots also have static getters, and the
 * rest are read directly as fields, as ThemeDefaults does when it assembles its color scheme. Each
 * field is assigned exactly once here, so every reader sees the same value after class load.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

import app.ui.theme.ColorBoxing;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ColorPalette {
   public static final long colorSlotA;
   public static final long colorSlotB;
   public static final long colorSlotC;
   public static final long colorSlotD;
   public static final long colorSlotE;
   public static final long colorSlotF;
   public static final long colorSlotG;
   public static final long colorSlotH;
   public static final long colorSlotI;
   public static final long colorSlotJ;
   public static final long colorSlotK;
   public static final long colorSlotL;
   public static final long colorSlotM;
   public static final long colorSlotN;
   public static final long colorSlotO;
   public static final long colorSlotP;
   public static final long colorSlotQ;
   public static final long colorSlotR;
   public static final long colorSlotS;
   public static final long colorSlotT;
   public static final long colorSlotU;
   public static final long colorSlotV;
   public static final long colorSlotW;
   public static final long colorSlotX;
   public static final long colorSlotY;
   public static final long colorSlotZ;
   public static final List swatchList;

   /**
    * Returns the same value as the field itself. Only slots R, B, C, F and G have a getter like
    * this.
    */
   public static final long getColorSlotR() {
      return colorSlotR;
   }

   public static final long getColorSlotB() {
      return colorSlotB;
   }

   public static final long getColorSlotC() {
      return colorSlotC;
   }

   public static final long getColorSlotF() {
      return colorSlotF;
   }

   public static final long getColorSlotG() {
      return colorSlotG;
   }

   static {
      ColorKt.Color(4278848010L);
      ColorKt.Color(4294967295L);
      ColorKt.Color(4294111986L);
      ColorKt.Color(4290295992L);
      ColorKt.Color(4294638330L);
      ColorKt.Color(4294111986L);
      ColorKt.Color(4293256677L);
      ColorKt.Color(4291940817L);
      ColorKt.Color(4289243304L);
      ColorKt.Color(4285756275L);
      ColorKt.Color(4283585106L);
      // colorSlotA and colorSlotE are built from the same argument, so they compare equal.
      colorSlotA = ColorKt.Color(4282006074L);
      ColorKt.Color(4280229663L);
      ColorKt.Color(4288686120L);
      ColorKt.Color(4280179258L);
      ColorKt.Color(4289098527L);
      ColorKt.Color(4279914362L);
      // colorSlotB, colorSlotJ and colorSlotY share one argument, so they are equal. Changing one
      // of them alone makes them differ.
      colorSlotB = ColorKt.Color(4278848010L);
      // colorSlotC, colorSlotW and colorSlotX share one argument and are equal.
      colorSlotC = ColorKt.Color(4280229663L);
      colorSlotD = ColorKt.Color(4280953386L);
      colorSlotE = ColorKt.Color(4282006074L);
      ColorKt.Color(4294967295L);
      ColorKt.Color(4294638330L);
      ColorKt.Color(4291940817L);
      // colorSlotF and colorSlotZ share one argument and are equal.
      colorSlotF = ColorKt.Color(4294967295L);
      colorSlotG = ColorKt.Color(4289243304L);
      colorSlotH = ColorKt.Color(4285756275L);
      colorSlotI = ColorKt.Color(4283585106L);
      colorSlotJ = ColorKt.Color(4278848010L);
      ColorKt.Color(4283585106L);
      ColorKt.Color(4285756275L);
      colorSlotK = ColorKt.Color(4280179258L);
      ColorKt.Color(857627194L);
      colorSlotL = ColorKt.Color(4283096704L);
      colorSlotM = ColorKt.Color(4289098527L);
      colorSlotN = ColorKt.Color(866546463L);
      colorSlotO = ColorKt.Color(4293241172L);
      colorSlotP = ColorKt.Color(4288686120L);
      colorSlotQ = ColorKt.Color(866134056L);
      colorSlotR = ColorKt.Color(4293870660L);
      colorSlotS = ColorKt.Color(4279914362L);
      colorSlotT = ColorKt.Color(857362298L);
      colorSlotU = ColorKt.Color(4284524026L);
      colorSlotV = ColorKt.Color(4294638330L);
      colorSlotW = ColorKt.Color(4280229663L);
      colorSlotX = ColorKt.Color(4280229663L);
      colorSlotY = ColorKt.Color(4278848010L);
      colorSlotZ = ColorKt.Color(4294967295L);
      // The swatch values repeat existing slots: swatch1 matches colorSlotI, swatch2 matches A and
      // E, swatch3 matches S, swatch4 matches K, swatch5 matches M, and swatch6 matches P. A slot
      // edit does not carry over to the swatch unless its argument is changed here too.
      Object[] swatches = new Object[6];
      long swatch1 = ColorKt.Color(4283585106L);
      long swatch2 = ColorKt.Color(4282006074L);
      long swatch3 = ColorKt.Color(4279914362L);
      long swatch4 = ColorKt.Color(4280179258L);
      long swatch5 = ColorKt.Color(4289098527L);
      long swatch6 = ColorKt.Color(4288686120L);
      // Each long is boxed through ColorBoxing.boxColor because the array and the List hold
      // objects. The array index sets the list position, from 0 to 5.
      swatches[0] = ColorBoxing.boxColor(swatch1);
      swatches[1] = ColorBoxing.boxColor(swatch2);
      swatches[2] = ColorBoxing.boxColor(swatch3);
      swatches[3] = ColorBoxing.boxColor(swatch4);
      swatches[4] = ColorBoxing.boxColor(swatch5);
      swatches[5] = ColorBoxing.boxColor(swatch6);
      // listOf over the array keeps array order, so swatchList.get(0) is swatch1 and get(5) is
      // swatch6.
      swatchList = CollectionsKt.listOf(swatches);
   }
}
