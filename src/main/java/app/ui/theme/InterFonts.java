/*
 * Builds the Inter FontFamily from four bundled font resources, regular through bold, and a
 * Material3 Typography whose fifteen styles come from TextStyles. The two classes read each
 * other's statics during initialization. TextStyles builds its styles from interFontFamily, and
 * this class then reads those styles to fill appTypography. Everything runs once, at class load.
 */
package app.ui.theme;

import com.sylisec.omniiasec.R;


import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.text.font.Font;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontFamilyKt;

import kotlin.collections.ArraysKt;

import androidx.compose.material3.Typography;

import androidx.compose.ui.text.TextStyle;

public abstract class InterFonts {
    public static final FontFamily interFontFamily;
    public static final Typography appTypography;

    static {
        // Each entry pairs a resource id with the FontWeight that the family registers it under.
        // The array order is the order passed to FontFamily.
        Font[] fontEntries = new Font[] {
            ThemeBuilders.resourceFont(R.font.inter_regular, FontWeight.Companion.getNormal()),
            ThemeBuilders.resourceFont(R.font.inter_medium, FontWeight.Companion.getMedium()),
            ThemeBuilders.resourceFont(R.font.inter_semibold, FontWeight.Companion.getSemiBold()),
            ThemeBuilders.resourceFont(R.font.inter_bold, FontWeight.Companion.getBold())
        };

        // interFontFamily must be assigned before the first TextStyles read below. Reading
        // textStyleA starts TextStyles' initializer, which reads this field back.
        interFontFamily = FontFamilyKt.FontFamily(ArraysKt.asList(fontEntries));

        TextStyle displayLarge = TextStyles.textStyleA;
        TextStyle displayMedium = TextStyles.textStyleB;
        TextStyle displaySmall = TextStyles.textStyleC;
        // headlineLarge reuses textStyleC, the same object as displaySmall.
        TextStyle headlineLarge = TextStyles.textStyleC;
        TextStyle headlineMedium = TextStyles.textStyleD;
        TextStyle headlineSmall = TextStyles.textStyleE;
        TextStyle titleLarge = TextStyles.textStyleF;
        TextStyle bodyLarge = TextStyles.textStyleG;
        // titleMedium and titleSmall are derived from bodyLarge and bodyMedium by passing the
        // medium FontWeight to ThemeBuilders.withWeight.
        TextStyle titleMedium = ThemeBuilders.withWeight(bodyLarge, FontWeight.Companion.getMedium());
        TextStyle bodyMedium = TextStyles.textStyleH;
        TextStyle titleSmall = ThemeBuilders.withWeight(bodyMedium, FontWeight.Companion.getMedium());
        TextStyle bodySmall = TextStyles.textStyleI;
        TextStyle labelLarge = TextStyles.textStyleL;
        TextStyle labelMedium = TextStyles.textStyleN;
        TextStyle labelSmall = TextStyles.textStyleK;

        // The arguments are positional and follow Material3's order: display, headline, title,
        // body, label, each large, medium, small. Swapping two of them swaps their roles in the
        // theme.
        appTypography = new Typography(
            displayLarge,
            displayMedium,
            displaySmall,
            headlineLarge,
            headlineMedium,
            headlineSmall,
            titleLarge,
            titleMedium,
            titleSmall,
            bodyLarge,
            bodyMedium,
            bodySmall,
            labelLarge,
            labelMedium,
            labelSmall
        );
    }
}
