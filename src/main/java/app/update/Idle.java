/*
 * Download event with no fields, shared as a single instance.
 */
package app.update;

public final class Idle extends DownloadEvent {
    public static final Idle INSTANCE = new Idle();
}
