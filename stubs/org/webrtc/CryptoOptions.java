// Stand-in for org.webrtc.CryptoOptions (WebRTC's native media engine cannot load on the JVM):
// the SRTP suites a peer connection may use.
package org.webrtc;

public final class CryptoOptions {
    public final boolean enableGcmCryptoSuites;
    public final boolean enableAes128Sha1_32CryptoCipher;

    private CryptoOptions(boolean gcm, boolean aes32) {
        this.enableGcmCryptoSuites = gcm;
        this.enableAes128Sha1_32CryptoCipher = aes32;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean gcm;
        private boolean aes32;

        public Builder setEnableGcmCryptoSuites(boolean enable) {
            gcm = enable;
            return this;
        }

        public Builder setEnableAes128Sha1_32CryptoCipher(boolean enable) {
            aes32 = enable;
            return this;
        }

        public CryptoOptions createCryptoOptions() {
            return new CryptoOptions(gcm, aes32);
        }
    }
}
