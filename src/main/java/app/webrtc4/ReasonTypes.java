/*
 * Holds an EnumEntries list of every ReasonCode constant, built once at class load.
 */
package app.webrtc4;

import a.a_2;

import app.enums.EnumEntries;

import al.ReasonCode;

public abstract class ReasonTypes {
   public static final EnumEntries reasonEntries = a_2.enumEntries(ReasonCode.values());
}
