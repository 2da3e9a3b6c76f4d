/*
 * Firebase component factory that builds the version provider from the set of VersionInfo entries
 * in the container plus one shared LibraryInfo. That LibraryInfo is created on the first call and
 * reused by every later call.
 */
package app.libraryversion;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

public final class LibraryVersionComponent implements ComponentFactory<VersionInfoProvider> {
   /**
    * The factory keeps no state of its own, so this one shared instance serves every caller.
    */
   public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

   public VersionStringProvider create(ComponentContainer container) {
      Set versions = container.setOf(VersionInfo.class);
      // Lazily create the shared LibraryInfo with double-checked locking
      LibraryInfo info = LibraryInfo.instance;
      if(info == null) {
         synchronized(LibraryInfo.class) {
            info = LibraryInfo.instance;
            if(info == null) {
               info = new LibraryInfo();
               LibraryInfo.instance = info;
            }
         }
      }
      return new VersionStringProvider(versions, info);
   }
}
