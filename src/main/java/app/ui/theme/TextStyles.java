package app.ui.theme;

import font.DimensionTokens;

import font.FontFamilySet;

import app.dispatch4.TextStyleHolder;

import ui.TypeUtilsKt;

/**
 * Type scale built once at class load; every style uses the Inter family and sets its line height
 * explicitly.
 */
public final class TextStyles {
    public static final TextStyleHolder textStyleA;
    public static final TextStyleHolder textStyleB;
    public static final TextStyleHolder textStyleC;
    public static final TextStyleHolder textStyleD;
    public static final TextStyleHolder textStyleE;
    public static final TextStyleHolder textStyleF;
    public static final TextStyleHolder textStyleG;
    public static final TextStyleHolder textStyleH;
    public static final TextStyleHolder textStyleI;
    public static final TextStyleHolder textStyleJ;
    public static final TextStyleHolder textStyleK;
    public static final TextStyleHolder textStyleL;
    public static final TextStyleHolder textStyleM;
    public static final TextStyleHolder textStyleN;

    static {
        // InterFonts and this class read each other's statics during initialisation;
        // interFontFamily must already be assigned when this runs.
        FontFamilySet fontFamily = InterFonts.interFontFamily;
        DimensionTokens dimensionTokens = DimensionTokens.REGULAR;
        // Display and headline styles use a line height equal to the font size and tighter spacing
        // as size grows: -0.03em at 72sp, -0.02em at 56 and 40, -0.01em at 32 and 24.
        new TextStyleHolder(0L, TypeUtilsKt.spFromInt(96), dimensionTokens, fontFamily, TypeUtilsKt.emFromDouble(-0.03), 0, TypeUtilsKt.spFromInt(96), 16645977);
        textStyleA = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(72), dimensionTokens, fontFamily, TypeUtilsKt.emFromDouble(-0.03), 0, TypeUtilsKt.spFromInt(72), 16645977);
        textStyleB = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(56), dimensionTokens, fontFamily, TypeUtilsKt.emFromDouble(-0.02), 0, TypeUtilsKt.spFromInt(56), 16645977);
        DimensionTokens dimensionTokens2 = DimensionTokens.MEDIUM;
        textStyleC = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(40), dimensionTokens2, fontFamily, TypeUtilsKt.emFromDouble(-0.02), 0, TypeUtilsKt.spFromInt(40), 16645977);
        textStyleD = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(32), dimensionTokens2, fontFamily, TypeUtilsKt.emFromDouble(-0.01), 0, TypeUtilsKt.spFromInt(32), 16645977);
        textStyleE = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(24), dimensionTokens2, fontFamily, TypeUtilsKt.emFromDouble(-0.01), 0, TypeUtilsKt.spFromInt(24), 16645977);
        // From 20sp down spacing is zero; from 18sp down the line is taller than the text, for
        // example 16sp on 22sp.
        textStyleF = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(20), dimensionTokens2, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(20), 16645977);
        textStyleG = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(18), dimensionTokens, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(25), 16645977);
        textStyleH = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(16), dimensionTokens, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(22), 16645977);
        textStyleI = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(14), dimensionTokens, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(20), 16645977);
        textStyleJ = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(12), dimensionTokens, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(16), 16645977);
        textStyleK = new TextStyleHolder(0L, TypeUtilsKt.spFromInt(11), dimensionTokens, fontFamily, TypeUtilsKt.zeroEm(), 0, TypeUtilsKt.spFromInt(14), 16645977);
        textStyleL = TextStyleHolder.copy(textStyleH, 0L, 0L, dimensionTokens2, null, null, 0L, 0L, null, 16777211);
        TextStyleHolder.copy(textStyleI, 0L, 0L, dimensionTokens2, null, null, 0L, 0L, null, 16777211);
        textStyleM = TextStyleHolder.copy(textStyleI, 0L, 0L, dimensionTokens2, null, null, 0L, 0L, null, 16777211);
        textStyleN = TextStyleHolder.copy(textStyleJ, 0L, 0L, dimensionTokens2, null, null, 0L, 0L, null, 16777211);
    }
}
