package app.libraryversion;

import java.util.HashSet;
import java.util.Set;

/**
 * The versions added while the app runs, shared by every provider; guarded by the set itself.
 */
public final class LibraryInfo {
   public static volatile LibraryInfo instance;
   /**
    * HashSet is not synchronized, so lock on this set around every read and add.
    */
   public final Set<VersionInfo> versions = new HashSet<>();
}
