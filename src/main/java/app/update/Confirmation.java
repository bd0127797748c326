/*
 * Immutable download event holding a version code, a package size in bytes and a required flag;
 * equality and hashing use all three fields.
 */
package app.update;

import app.callbacks.ValueUtils;

public final class Confirmation extends DownloadEvent {
    public final long versionCode;
    public final long sizeOctets;
    public final boolean required;

    /**
     * Arguments come in the order flag, version, size, which differs from the field order, so
     * callers must pass the boolean first.
     */
    public Confirmation(boolean requise, long versionCode, long tailleOctets) {
        this.versionCode = versionCode;
        this.sizeOctets = tailleOctets;
        this.required = requise;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Confirmation)) {
            return false;
        }
        Confirmation other = (Confirmation) o;
        if (versionCode != other.versionCode) {
            return false;
        }
        if (sizeOctets != other.sizeOctets) {
            return false;
        }
        return required == other.required;
    }

    @Override
    public final int hashCode() {
        int hash = Long.hashCode(versionCode) * 31;
        // The hash starts from the version, folds in the size through ValueUtils.hashLong with
        // multiplier 31, and adds the flag's hash last.
        int combined = ValueUtils.hashLong(sizeOctets, hash, 31);
        return Boolean.hashCode(required) + combined;
    }

    @Override
    public final String toString() {
        return "ConfirmationDonnees(versionCode=" + versionCode + ", tailleOctets=" + sizeOctets + ", requise=" + required + ")";
    }
}
