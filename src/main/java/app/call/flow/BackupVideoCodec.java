/*
 * Value type carrying one codec name, which its only constructor sets to "vp8"; equality, hashing
 * and text form all derive from that name alone.
 */
package app.call.flow;

import app.callbacks.ValueUtils;

public final class BackupVideoCodec {
    public final String codec;

    public BackupVideoCodec() {
        this.codec = "vp8";
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof BackupVideoCodec) {
                BackupVideoCodec backupVideoCodec = (BackupVideoCodec) obj;
                if (this.codec.equals(backupVideoCodec.codec)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Adds 1231 (Boolean.hashCode(true)) to the codec hash times 961, which is 31 squared, so
        // equal codec strings always give equal hashes.
        return Boolean.hashCode(true) + this.codec.hashCode() * 961;
    }

    public final String toString() {
        return ValueUtils.appendTwoStrings(new StringBuilder("BackupVideoCodec(codec="), this.codec, ", encoding=null, simulcast=true)");
    }
}
