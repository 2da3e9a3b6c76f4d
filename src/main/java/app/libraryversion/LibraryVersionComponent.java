package app.libraryversion;

import c.c.b.f.e_2;
import c.c.b.f.h;
import c.c.b.f.u;

import java.util.Set;

/**
 * Builds the version string provider from every registered VersionInfo plus the one shared
 * LibraryInfo.
 */
public final class LibraryVersionComponent implements h {
   public static final LibraryVersionComponent INSTANCE = new LibraryVersionComponent();

   public Object a(e_2 container) {
      Set versions = ((u)container).c(VersionInfo.class);
      // Lazily create the shared LibraryInfo with double-checked locking
      LibraryInfo info = LibraryInfo.instance;
      // Checks again under the lock so two threads racing here still end up with a single
      // LibraryInfo.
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
