/*
 * Download event pairing a version code with a whole-number percentage; the downloader publishes
 * it on UpdateManager's state flow as bytes arrive, capped at 99.
 */
package app.update;

public final class DownloadProgress extends DownloadEvent {
    public final long versionCode;
    public final int percent;

    public DownloadProgress(long versionCode, int percent) {
        this.versionCode = versionCode;
        this.percent = percent;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DownloadProgress)) {
            return false;
        }
        DownloadProgress other = (DownloadProgress) o;
        if (versionCode != other.versionCode) {
            return false;
        }
        return percent == other.percent;
    }

    @Override
    public final int hashCode() {
        // For example, versionCode 5 and percent 40 give 5 * 31 + 40 = 195.
        int hash = Long.hashCode(versionCode) * 31;
        return Integer.hashCode(percent) + hash;
    }

    @Override
    public final String toString() {
        return "Telechargement(versionCode=" + versionCode + ", pourcent=" + percent + ")";
    }
}
