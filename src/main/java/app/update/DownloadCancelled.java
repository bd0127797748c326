/*
 * Data-free update decision, shared as a single instance.
 */
package app.update;


public final class DownloadCancelled extends UpdateDecision {
    public static final DownloadCancelled INSTANCE = new DownloadCancelled();
}
