/*
 * A value holder for one audioOptions field. Equality, hashing and text output all depend on that
 * field alone.
 */
package pi;

import o0.l_2;

public final class LiveKitOverrides {
    public final l_2 audioOptions;

    public LiveKitOverrides(l_2 audioOptions) {
        this.audioOptions = audioOptions;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof LiveKitOverrides && this.audioOptions.equals(((LiveKitOverrides) object).audioOptions)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 961 is 31 times 31. Because equals compares only audioOptions, two equal instances
        // always get the same hash.
        return this.audioOptions.hashCode() * 961;
    }

    @Override
    public final String toString() {
        // Only audioOptions is stored. Every other option name in the text is always printed as
        // null.
        return "LiveKitOverrides(okHttpClient=null, videoEncoderFactory=null, videoDecoderFactory=null, audioOptions=" + this.audioOptions + ", eglBase=null, peerConnectionFactoryOptions=null)";
    }
}
