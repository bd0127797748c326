/*
 * Value pairing a library name, which may be null, with a version string that may not be; equals,
 * hashCode and toString all use both fields.
 */
package libs;

import app.callbacks.ValueUtils;
import java.util.Objects;

public final class LibraryVersion {
  public final String libraryName;

  public final String version;

  public LibraryVersion(String libraryName, String version) {
    this.libraryName = libraryName;
    // A null version fails here, so equals and hashCode can call methods on version without a null
    // check.
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) o;
      // Objects.equals lets two null names count as equal.
      if (Objects.equals(libraryName, other.libraryName) && version.equals(other.version)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // With a null name Objects.hashCode gives 0, and (0 ^ 1000003) * 1000003 wraps to -721379959
    // before the version hash is XORed in.
    return (Objects.hashCode(libraryName) ^ 1000003) * 1000003 ^ version.hashCode();
  }

  public String toString() {
    StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
    sb.append(libraryName);
    sb.append(", version=");
    return ValueUtils.appendAndToString(sb, version, "}");
  }
}
