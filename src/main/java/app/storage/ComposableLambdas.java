package app.storage;

import u2.e_2;

/**
 * Each holder wraps one shared body with its own integer key. All keys here are distinct, so a new
 * one must be too.
 */
public abstract class ComposableLambdas {
    public static final e_2 titleLambda = new e_2(false, 1263289141, StorageSectionRenderer.heavySectionHeader);
    public static final e_2 headerLambda = new e_2(false, -61086984, StorageSectionRenderer.maintenanceSectionHeader);
    public static final e_2 footerLambda = new e_2(false, -746854602, StorageSectionRenderer.maintenanceDescription);
    public static final e_2 purgeLambda = new e_2(false, -1089738411, StorageSectionRenderer.noBackupSectionHeader);
    public static final e_2 deleteLambda = new e_2(false, -1432622220, StorageSectionRenderer.noBackupDescription);
    public static final e_2 clearLambda = new e_2(false, -654631732, StorageSectionRenderer.clearButton);
    public static final e_2 confirmLambda = new e_2(false, 1566102410, StorageSectionRenderer.cancelButtonDefault);
    /**
     * Field names do not follow the bodies: purgeButtonLambda wraps clearConfirm and
     * dialogBodyLambda wraps purgeTitle. Choose a holder by the body it wraps, not by its name.
     */
    public static final e_2 purgeButtonLambda = new e_2(false, -997859355, StorageDialogContent.clearConfirm);
    public static final e_2 deleteButtonLambda = new e_2(false, -2034975932, StorageDialogContent.clearDescription);
    public static final e_2 rowLambda = new e_2(false, -773047613, StorageSectionRenderer.purgeButton);
    public static final e_2 dialogLambda = new e_2(false, -1246283263, StorageSectionRenderer.cancelButton);
    public static final e_2 dialogBodyLambda = new e_2(false, 97688476, StorageDialogContent.purgeTitle);
    public static final e_2 dialogDescLambda = new e_2(false, -138929349, StorageDialogContent.purgeDescription);
    public static final e_2 dialogButtonLambda = new e_2(false, -1507717255, StorageDialogContent.previewSpacer);
    public static final e_2 menuLambda = new e_2(false, -1950897104, StorageSectionRenderer.deleteButton);
    public static final e_2 summaryLambda = new e_2(false, -1734856782, StorageSectionRenderer.cancelButtonAlt);
    public static final e_2 bottomLambda = new e_2(false, -1841380105, StorageDialogContent.deleteConfirm);
}
