package app.ui.theme;

import com.sylisec.omniiasec.R;

import dialogs.AlertDialogHost;

import font.DimensionTokens;

import font.FontEntry;

import font.FontFamilySet;

import kotlin.collections.ArraysKt;

import material.AppTypography;

import app.dispatch4.TextStyleHolder;

/**
 * Inter font family and the typography built from TextStyles.
 */
public abstract class InterFonts {
    public static final FontFamilySet interFontFamily;
    public static final AppTypography appTypography;

    static {
        // Each font resource is paired with the weight it serves.
        FontEntry[] fontEntries = new FontEntry[] {
            AlertDialogHost.createFont(R.font.inter_regular, DimensionTokens.REGULAR),
            AlertDialogHost.createFont(R.font.inter_medium, DimensionTokens.MEDIUM),
            AlertDialogHost.createFont(R.font.inter_semibold, DimensionTokens.SEMI_BOLD),
            AlertDialogHost.createFont(R.font.inter_bold, DimensionTokens.BOLD)
        };

        // Assigned before TextStyles is read below, because the TextStyles initializer reads
        // interFontFamily back.
        interFontFamily = new FontFamilySet(ArraysKt.asList(fontEntries));

        TextStyleHolder displayLarge = TextStyles.textStyleA;
        TextStyleHolder displayMedium = TextStyles.textStyleB;
        TextStyleHolder displaySmall = TextStyles.textStyleC;
        // displaySmall and headlineLarge share textStyleC.
        TextStyleHolder headlineLarge = TextStyles.textStyleC;
        TextStyleHolder headlineMedium = TextStyles.textStyleD;
        TextStyleHolder headlineSmall = TextStyles.textStyleE;
        TextStyleHolder titleLarge = TextStyles.textStyleF;
        TextStyleHolder bodyLarge = TextStyles.textStyleG;
        // titleMedium and titleSmall are bodyLarge and bodyMedium copied with MEDIUM weight.
        TextStyleHolder titleMedium = TextStyleHolder.copy(bodyLarge, 0L, 0L, DimensionTokens.MEDIUM, null, null, 0L, 0L, null, 16777211);
        TextStyleHolder bodyMedium = TextStyles.textStyleH;
        TextStyleHolder titleSmall = TextStyleHolder.copy(bodyMedium, 0L, 0L, DimensionTokens.MEDIUM, null, null, 0L, 0L, null, 16777211);
        TextStyleHolder bodySmall = TextStyles.textStyleI;
        TextStyleHolder labelLarge = TextStyles.textStyleL;
        TextStyleHolder labelMedium = TextStyles.textStyleN;
        TextStyleHolder labelSmall = TextStyles.textStyleK;

        appTypography = new AppTypography(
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
