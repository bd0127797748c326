package app.ui.theme;

import graphics.ColorUtils;

import graphics.ColorValues;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * ARGB colors built once at class load; ThemeDefaults reads the slots while building its color
 * set.
 */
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
      ColorUtils.fromArgb(4278848010L);
      ColorUtils.fromArgb(4294967295L);
      ColorUtils.fromArgb(4294111986L);
      ColorUtils.fromArgb(4290295992L);
      ColorUtils.fromArgb(4294638330L);
      ColorUtils.fromArgb(4294111986L);
      ColorUtils.fromArgb(4293256677L);
      ColorUtils.fromArgb(4291940817L);
      ColorUtils.fromArgb(4289243304L);
      ColorUtils.fromArgb(4285756275L);
      ColorUtils.fromArgb(4283585106L);
      colorSlotA = ColorUtils.fromArgb(4282006074L);
      ColorUtils.fromArgb(4280229663L);
      ColorUtils.fromArgb(4288686120L);
      ColorUtils.fromArgb(4280179258L);
      ColorUtils.fromArgb(4289098527L);
      ColorUtils.fromArgb(4279914362L);
      // B, J and Y share one value; C, W and X share another; A and E share a third; F and Z are
      // both 0xFFFFFFFF, fully opaque.
      colorSlotB = ColorUtils.fromArgb(4278848010L);
      colorSlotC = ColorUtils.fromArgb(4280229663L);
      colorSlotD = ColorUtils.fromArgb(4280953386L);
      colorSlotE = ColorUtils.fromArgb(4282006074L);
      ColorUtils.fromArgb(4294967295L);
      ColorUtils.fromArgb(4294638330L);
      ColorUtils.fromArgb(4291940817L);
      colorSlotF = ColorUtils.fromArgb(4294967295L);
      colorSlotG = ColorUtils.fromArgb(4289243304L);
      colorSlotH = ColorUtils.fromArgb(4285756275L);
      colorSlotI = ColorUtils.fromArgb(4283585106L);
      colorSlotJ = ColorUtils.fromArgb(4278848010L);
      ColorUtils.fromArgb(4283585106L);
      ColorUtils.fromArgb(4285756275L);
      colorSlotK = ColorUtils.fromArgb(4280179258L);
      ColorUtils.fromArgb(857627194L);
      colorSlotL = ColorUtils.fromArgb(4283096704L);
      colorSlotM = ColorUtils.fromArgb(4289098527L);
      // Same RGB as colorSlotM with alpha 0x33, about 20%: 866546463 is 0x33A6731F, while
      // 4289098527 is 0xFFA6731F.
      colorSlotN = ColorUtils.fromArgb(866546463L);
      colorSlotO = ColorUtils.fromArgb(4293241172L);
      colorSlotP = ColorUtils.fromArgb(4288686120L);
      // Translucent form of colorSlotP: 866134056 is 0x33A02828, while 4288686120 is 0xFFA02828.
      colorSlotQ = ColorUtils.fromArgb(866134056L);
      colorSlotR = ColorUtils.fromArgb(4293870660L);
      colorSlotS = ColorUtils.fromArgb(4279914362L);
      // Translucent form of colorSlotS: 857362298 is 0x331A4F7A, while 4279914362 is 0xFF1A4F7A.
      colorSlotT = ColorUtils.fromArgb(857362298L);
      colorSlotU = ColorUtils.fromArgb(4284524026L);
      colorSlotV = ColorUtils.fromArgb(4294638330L);
      colorSlotW = ColorUtils.fromArgb(4280229663L);
      colorSlotX = ColorUtils.fromArgb(4280229663L);
      colorSlotY = ColorUtils.fromArgb(4278848010L);
      colorSlotZ = ColorUtils.fromArgb(4294967295L);
      // Six swatches repeat slots I, A, S, K, M and P in that order; list order follows array
      // index.
      ColorValues[] swatches = new ColorValues[6];
      long swatch1 = ColorUtils.fromArgb(4283585106L);
      long swatch2 = ColorUtils.fromArgb(4282006074L);
      long swatch3 = ColorUtils.fromArgb(4279914362L);
      long swatch4 = ColorUtils.fromArgb(4280179258L);
      long swatch5 = ColorUtils.fromArgb(4289098527L);
      long swatch6 = ColorUtils.fromArgb(4288686120L);
      swatches[0] = new ColorValues(swatch1);
      swatches[1] = new ColorValues(swatch2);
      swatches[2] = new ColorValues(swatch3);
      swatches[3] = new ColorValues(swatch4);
      swatches[4] = new ColorValues(swatch5);
      swatches[5] = new ColorValues(swatch6);
      swatchList = CollectionsKt.listOf(swatches);
   }
}
