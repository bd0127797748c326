/*
 * Holds two lookup tables that turn the ordinal of an ActionPieceJointe or DownloadStatus constant
 * into a small case number (1, 2 or 3). Both tables are filled once, when the class is
 * initialised, so code can switch on these ints rather than on the enum values.
 */
package app.chat2;

import com.cyvofen.govchat.core.model.ActionPieceJointe;
import com.cyvofen.govchat.core.model.DownloadStatus;

public abstract class ActionAndDownloadStatusMaps {
    public static final int[] $SwitchMap$com$cyvofen$govchat$core$model$ActionPieceJointe;
    public static final int[] $SwitchMap$com$cyvofen$govchat$core$model$DownloadStatus;

    static {
        // Sized from values().length so every ordinal is a valid index; slots for constants not
        // listed here stay 0.
        int[] actionMap = new int[ActionPieceJointe.values().length];
        // Each assignment sits in its own try, so a NoSuchFieldError for one constant leaves only
        // that slot at 0 and the remaining ones are still filled.
        try {
            actionMap[ActionPieceJointe.OUVRIR.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionMap[ActionPieceJointe.TELECHARGER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            actionMap[ActionPieceJointe.ATTENDRE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$cyvofen$govchat$core$model$ActionPieceJointe = actionMap;
        int[] statusMap = new int[DownloadStatus.values().length];
        try {
            statusMap[DownloadStatus.LOADING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[DownloadStatus.DONE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            statusMap[DownloadStatus.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$cyvofen$govchat$core$model$DownloadStatus = statusMap;
    }
}
