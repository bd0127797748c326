// Stand-in for Yubico's com.yubico.yubikit.yubiotp.Slot (yubikit "yubiotp" module, not served
// here). The two configuration slots of a YubiKey's OTP application.
package com.yubico.yubikit.yubiotp;

public enum Slot {
    ONE,
    TWO
}
