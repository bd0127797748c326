/*
 * Describes one run of input text: a mode, a start offset, a length and an index into a charset
 * array, with the text and charsets read through the input's d field cast to k. encodedLength
 * gives the segment's data size, and toString gives a readable label with the mode and either the
 * charset name or the text.
 */
package qr;

import app.compose.l_2;

import j8.k;

import kf.f_2;
import se.e_2;

public final class DataSegment {

  public final l_2 input;
  public final f_2 mode;
  public final int offset;
  public final int charsetIndex;
  public final int length;

  public DataSegment(
    l_2 input,
    f_2 mode,
    int offset,
    int charsetIndex,
    int length
  ) {
    this.input = input;
    this.mode = mode;
    this.offset = offset;
    this.charsetIndex = charsetIndex;
    this.length = length;
  }

  /**
   * In BYTE mode the size is the substring's encoded byte count in the chosen charset, e.g. 3
   * characters of 2 bytes each give 6; other modes return the character length. offset + length
   * must lie within the string or substring throws.
   */
  public final int encodedLength() {
    return mode == f_2.BYTE
      ? ((String) ((k) input.d).b)
          .substring(offset, offset + length)
          .getBytes(((e_2) ((k) input.d).c).a[charsetIndex].charset()).length
      : length;
  }

  public String toString() {
    k encoder = (k) input.d;
    StringBuilder sb = new StringBuilder();
    f_2 currentMode = mode;
    sb.append(currentMode);
    sb.append('(');
    // ECI segments show the charset's display name instead of text.
    if (currentMode == f_2.ECI) {
      sb.append(((e_2) encoder.c).a[charsetIndex].charset().displayName());
    } else {
      String str = ((String) encoder.b).substring(offset, offset + length);
      // non-printable characters are shown as dots
      StringBuilder printable = new StringBuilder();
      for (int i = 0; i < str.length(); i++) {
        // Only characters from space to tilde pass through, so "a\tb" prints as "a.b".
        if ((str.charAt(i) < ' ') || (str.charAt(i) > '~')) {
          printable.append('.');
        } else {
          printable.append(str.charAt(i));
        }
      }
      sb.append(printable.toString());
    }
    sb.append(')');
    return sb.toString();
  }
}
