/*
 * Static table of composable lambda wrappers, each pairing a fixed key with a renderer from
 * StorageSectionRenderer or StorageDialogContent. Each wrapper is built once, when the class is
 * first initialized, and is shared by every caller. Every key in the table is distinct, so no two
 * wrappers share an identity.
 */
package app.storage;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public abstract class ComposableLambdas {
    public static final ComposableLambdaImpl titleLambda = new ComposableLambdaImpl(1263289141, false, StorageSectionRenderer.heavySectionHeader);
    public static final ComposableLambdaImpl headerLambda = new ComposableLambdaImpl(-61086984, false, StorageSectionRenderer.maintenanceSectionHeader);
    public static final ComposableLambdaImpl footerLambda = new ComposableLambdaImpl(-746854602, false, StorageSectionRenderer.maintenanceDescription);
    public static final ComposableLambdaImpl purgeLambda = new ComposableLambdaImpl(-1089738411, false, StorageSectionRenderer.noBackupSectionHeader);
    public static final ComposableLambdaImpl deleteLambda = new ComposableLambdaImpl(-1432622220, false, StorageSectionRenderer.noBackupDescription);
    public static final ComposableLambdaImpl clearLambda = new ComposableLambdaImpl(-654631732, false, StorageSectionRenderer.clearButton);
    public static final ComposableLambdaImpl confirmLambda = new ComposableLambdaImpl(1566102410, false, StorageSectionRenderer.cancelButtonDefault);
    /**
     * Wraps StorageDialogContent kind 4, the bold storage_dialog_clear title text.
     */
    public static final ComposableLambdaImpl purgeButtonLambda = new ComposableLambdaImpl(-997859355, false, StorageDialogContent.clearConfirm);
    /**
     * Wraps kind 5, the clear description in colorSlotG with textStyleH.
     */
    public static final ComposableLambdaImpl deleteButtonLambda = new ComposableLambdaImpl(-2034975932, false, StorageDialogContent.clearDescription);
    public static final ComposableLambdaImpl rowLambda = new ComposableLambdaImpl(-773047613, false, StorageSectionRenderer.purgeButton);
    public static final ComposableLambdaImpl dialogLambda = new ComposableLambdaImpl(-1246283263, false, StorageSectionRenderer.cancelButton);
    /**
     * Wraps kind 0, the bold purge title in colorSlotF.
     */
    public static final ComposableLambdaImpl dialogBodyLambda = new ComposableLambdaImpl(97688476, false, StorageDialogContent.purgeTitle);
    /**
     * Wraps kind 1, the purge description text.
     */
    public static final ComposableLambdaImpl dialogDescLambda = new ComposableLambdaImpl(-138929349, false, StorageDialogContent.purgeDescription);
    /**
     * Wraps kind 2, the full-width thin divider box.
     */
    public static final ComposableLambdaImpl dialogButtonLambda = new ComposableLambdaImpl(-1507717255, false, StorageDialogContent.previewSpacer);
    public static final ComposableLambdaImpl menuLambda = new ComposableLambdaImpl(-1950897104, false, StorageSectionRenderer.deleteButton);
    public static final ComposableLambdaImpl summaryLambda = new ComposableLambdaImpl(-1734856782, false, StorageSectionRenderer.cancelButtonAlt);
    /**
     * Wraps kind 3, the row holding the delete icon and the bold delete label.
     */
    public static final ComposableLambdaImpl bottomLambda = new ComposableLambdaImpl(-1841380105, false, StorageDialogContent.deleteConfirm);
}
