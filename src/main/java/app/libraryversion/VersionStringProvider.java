/*
 * Builds a space-separated list of name/version pairs. The pairs from the container are joined
 * once, at construction. Each getVersionString call appends whatever the LibraryInfo set holds at
 * that moment.
 */
package app.libraryversion;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class VersionStringProvider implements VersionInfoProvider {
   public final LibraryInfo libraryInfo;
   public final String versionString;

   public VersionStringProvider(Set<VersionInfo> versions, LibraryInfo libraryInfo) {
      this.versionString = joinVersions(versions);
      this.libraryInfo = libraryInfo;
   }

   /**
    * Each element must be a LibraryVersion, since it is cast. For example, a/1 and b/2 give "a/1
    * b/2" in the set's iteration order, and an empty set gives an empty string.
    */
   public static String joinVersions(Set<VersionInfo> versions) {
      StringBuilder builder = new StringBuilder();
      Iterator<VersionInfo> iterator = versions.iterator();

      while(iterator.hasNext()) {
         LibraryVersion version = (LibraryVersion)iterator.next();
         builder.append(version.libraryName);
         builder.append('/');
         builder.append(version.version);
         if(iterator.hasNext()) {
            builder.append(' ');
         }
      }

      return builder.toString();
   }

   @Override
   public String getVersionString() {
      LibraryInfo info = this.libraryInfo;
      Set versions;
      synchronized(info.versions) {
         versions = Collections.unmodifiableSet(info.versions);
      }
      // With no extra entries the cached string is returned as is; otherwise, for example, "a/1"
      // plus {c/3} becomes "a/1 c/3".
      if(versions.isEmpty()) {
         return this.versionString;
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(this.versionString);
         builder.append(' ');
         LibraryInfo currentInfo = this.libraryInfo;
         Set currentVersions;
         synchronized(currentInfo.versions) {
            currentVersions = Collections.unmodifiableSet(currentInfo.versions);
         }
         builder.append(joinVersions(currentVersions));
         return builder.toString();
      }
   }
}
