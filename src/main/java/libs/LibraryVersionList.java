/*
 * Holds a version string built once from a set of LibraryVersion values, and on request appends
 * the versions currently registered in AppScreens.libraryVersions. joinVersions formats both
 * parts; fullVersionString locks the registry set each time it reads it.
 */
package libs;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class LibraryVersionList {

  public final String versionString;

  public final AppScreens registry;

  public LibraryVersionList(Set set, AppScreens appScreens) {
    this.versionString = joinVersions(set);
    this.registry = appScreens;
  }

  /** Formats the versions as space-separated "name/version" pairs. */
  public static String joinVersions(Set set) {
    // Each element must be a LibraryVersion or the cast throws; an empty set yields an empty
    // string.
    StringBuilder sb = new StringBuilder();
    Iterator it = set.iterator();
    while (it.hasNext()) {
      LibraryVersion libraryVersion = (LibraryVersion) it.next();
      sb.append(libraryVersion.libraryName);
      sb.append('/');
      sb.append(libraryVersion.version);
      // A space goes only between pairs, e.g. a/1 and b/2 give "a/1 b/2" with no trailing space;
      // order follows the set's iterator.
      if (it.hasNext()) {
        sb.append(' ');
      }
    }
    return sb.toString();
  }

  public final String fullVersionString() {
    String str = this.versionString;
    AppScreens appScreens = this.registry;
    Set registered;
    synchronized ((HashSet) appScreens.libraryVersions) {
      registered = Collections.unmodifiableSet((HashSet) appScreens.libraryVersions);
    }
    // An empty registry leaves the base string as is, with no space added.
    if (registered.isEmpty()) {
      return str;
    }
    StringBuilder sb = new StringBuilder().append(str).append(' ');
    Set snapshot;
    // The registry is copied under the lock so joinVersions iterates its own snapshot while other
    // threads may change the live set.
    synchronized ((HashSet) appScreens.libraryVersions) {
      snapshot = Collections.unmodifiableSet(new HashSet((HashSet) appScreens.libraryVersions));
    }
    return sb.append(joinVersions(snapshot)).toString();
  }
}
