package app.ui.theme;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.text.font.FontFamily;

import androidx.compose.ui.text.TextStyle;


public final class TextStyles {
    public static final TextStyle textStyleA;
    public static final TextStyle textStyleB;
    public static final TextStyle textStyleC;
    public static final TextStyle textStyleD;
    public static final TextStyle textStyleE;
    public static final TextStyle textStyleF;
    public static final TextStyle textStyleG;
    public static final TextStyle textStyleH;
    public static final TextStyle textStyleI;
    public static final TextStyle textStyleJ;
    public static final TextStyle textStyleK;
    public static final TextStyle textStyleL;
    public static final TextStyle textStyleM;
    public static final TextStyle textStyleN;

    static {
        // InterFonts sets interFontFamily before it reads any field here. So when its initializer
        // brings this class up, the family is already assigned.
        FontFamily fontFamily = InterFonts.interFontFamily;
        // The normal weight goes to A, B and G to K. The medium weight (dimensionTokens2) goes to
        // C to F and to the derived L, M and N.
        FontWeight dimensionTokens = FontWeight.Companion.getNormal();
        ThemeBuilders.textStyle(96, dimensionTokens, fontFamily, -0.03, 96);
        // Up to textStyleF, the first and last numbers match (72 and 72, 20 and 20), and the
        // fraction rises from -0.03 to 0.0 as the numbers shrink.
        textStyleA = ThemeBuilders.textStyle(72, dimensionTokens, fontFamily, -0.03, 72);
        textStyleB = ThemeBuilders.textStyle(56, dimensionTokens, fontFamily, -0.02, 56);
        FontWeight dimensionTokens2 = FontWeight.Companion.getMedium();
        textStyleC = ThemeBuilders.textStyle(40, dimensionTokens2, fontFamily, -0.02, 40);
        textStyleD = ThemeBuilders.textStyle(32, dimensionTokens2, fontFamily, -0.01, 32);
        textStyleE = ThemeBuilders.textStyle(24, dimensionTokens2, fontFamily, -0.01, 24);
        textStyleF = ThemeBuilders.textStyle(20, dimensionTokens2, fontFamily, 0.0, 20);
        // From textStyleG on, the last number exceeds the first: 18 with 25, 16 with 22, 14 with
        // 20, 12 with 16, 11 with 14.
        textStyleG = ThemeBuilders.textStyle(18, dimensionTokens, fontFamily, 0.0, 25);
        textStyleH = ThemeBuilders.textStyle(16, dimensionTokens, fontFamily, 0.0, 22);
        textStyleI = ThemeBuilders.textStyle(14, dimensionTokens, fontFamily, 0.0, 20);
        textStyleJ = ThemeBuilders.textStyle(12, dimensionTokens, fontFamily, 0.0, 16);
        textStyleK = ThemeBuilders.textStyle(11, dimensionTokens, fontFamily, 0.0, 14);
        textStyleL = ThemeBuilders.withWeight(textStyleH, dimensionTokens2);
        ThemeBuilders.withWeight(textStyleI, dimensionTokens2);
        // textStyleM is built from the same base and weight as the line above, so it matches that
        // call's result.
        textStyleM = ThemeBuilders.withWeight(textStyleI, dimensionTokens2);
        textStyleN = ThemeBuilders.withWeight(textStyleJ, dimensionTokens2);
    }
}
