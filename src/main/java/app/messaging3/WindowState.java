/*
 * Immutable value of three fields (an allowed flag, a start value and a count) with field-by-field
 * equality, a matching hash and a text form whose labels are in French.
 */
package app.messaging3;

import app.callbacks.ValueUtils;

public final class WindowState {

  public final boolean allowed;

  public final long start;

  public final int count;

  /**
   * Arguments come as count, start, allowed, the reverse of the field order, so callers must pass
   * them in that order.
   */
  public WindowState(int count, long start, boolean allowed) {
    this.allowed = allowed;
    this.start = start;
    this.count = count;
  }

  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Two states are equal only when all three fields match.
    if (o instanceof WindowState) {
      WindowState other = (WindowState) o;
      if (
        (this.allowed == other.allowed) &&
        (this.start == other.start) &&
        (this.count == other.count)
      ) {
        return true;
      }
    }
    return false;
  }

  public final int hashCode() {
    int hashCode = Boolean.hashCode(this.allowed);
    long start = this.start;
    // The hash of allowed, times 31, and start go to ValueUtils.hashLong, and count's hash is
    // added to the result.
    return Integer.hashCode(this.count) + ValueUtils.hashLong(start, hashCode * 31, 31);
  }

  public final String toString() {
    return (
      "EtatFenetre(autorise=" +
      this.allowed +
      ", debut=" +
      this.start +
      ", compte=" +
      this.count +
      ")"
    );
  }
}
