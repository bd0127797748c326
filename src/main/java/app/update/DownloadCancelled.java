package app.update;

import app.common.StringResources;

/**
 * Stateless marker; every use shares the single INSTANCE.
 */
public final class DownloadCancelled extends StringResources {
    public static final DownloadCancelled INSTANCE = new DownloadCancelled();
}
