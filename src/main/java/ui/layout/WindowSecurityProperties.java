/*
 * Holds a window's behaviour settings as one int of bits plus four booleans, with value equality
 * over all five fields. The three-argument constructor builds the bits: flag2 false adds 512, flag
 * true adds 262144 while flag false adds 262152, and SecureOn adds 8192. The int constructor
 * treats a clear bit 0 as flag true, with Inherit and flag2 true. So an argument of 0 gives flags
 * 262144, and 1 gives 262152.
 */
package ui.layout;

import app.callbacks.ValueUtils;
import runtime.Snapshot;

public final class WindowSecurityProperties {
    public final boolean clippingEnabled;
    public final boolean decorFitsSystemWindows;
    public final int flags;
    public final boolean focusable;
    public final boolean inheritSecurity;

    public WindowSecurityProperties(int i) {
        this((i & 1) == 0, SecurityMode.Inherit, true);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WindowSecurityProperties)) {
            return false;
        }
        WindowSecurityProperties windowSecurityProperties = (WindowSecurityProperties) obj;
        if (this.flags != windowSecurityProperties.flags) {
            return false;
        }
        return this.inheritSecurity == windowSecurityProperties.inheritSecurity && this.focusable == windowSecurityProperties.focusable && this.clippingEnabled == windowSecurityProperties.clippingEnabled && this.decorFitsSystemWindows == windowSecurityProperties.decorFitsSystemWindows;
    }

    public final int hashCode() {
        // hashCode uses only the fields that equals compares, so equal instances always hash
        // alike.
        return Boolean.hashCode(false) + ValueUtils.hashBoolean(ValueUtils.hashBoolean(ValueUtils.hashBoolean(ValueUtils.hashBoolean(this.flags * 31, 31, this.inheritSecurity), 31, this.focusable), 31, this.clippingEnabled), 31, this.decorFitsSystemWindows);
    }

    public WindowSecurityProperties(boolean flag, SecurityMode mode, boolean flag2) {
        Snapshot snapshot = PopupDefaults.DEFAULT;
        this.flags = (flag2 ? 0 : 512) | (flag ? 262144 : 262152) | (mode == SecurityMode.SecureOn ? 8192 : 0);
        this.inheritSecurity = mode == SecurityMode.Inherit;
        // focusable, clippingEnabled and decorFitsSystemWindows are always true here, so only
        // flags and inheritSecurity can differ between instances.
        this.focusable = true;
        this.clippingEnabled = true;
        this.decorFitsSystemWindows = true;
    }
}
