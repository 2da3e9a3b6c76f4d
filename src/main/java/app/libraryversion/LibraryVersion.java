/*
 * Immutable pair of a library name and its version string, used as a value. Both fields are
 * required at construction, and equality, hashing and toString are all derived from the two of
 * them.
 */
package app.libraryversion;

import app.util.HtmlHelper;

public final class LibraryVersion extends VersionInfo {
   public final String libraryName;
   public final String version;

   public LibraryVersion(String libraryName, String version) {
      // Null fields are rejected up front so that equals, hashCode and toString can dereference
      // them without checks.
      if(libraryName == null) {
         throw new NullPointerException("Null libraryName");
      } else {
         this.libraryName = libraryName;
         if(version == null) {
            throw new NullPointerException("Null version");
         } else {
            this.version = version;
         }
      }
   }

   public boolean equals(Object other) {
      boolean result = true;
      if(other == this) {
         return result;
      } else if(other instanceof VersionInfo) {
         VersionInfo info = (VersionInfo)other;
         if(!this.libraryName.equals(((LibraryVersion)info).libraryName) || !this.version.equals(((LibraryVersion)info).version)) {
            result = false;
         }

         return result;
      } else {
         return false;
      }
   }

   public int hashCode() {
      // Mixes the two field hashes with the constant 1000003; the int arithmetic wraps silently on
      // overflow.
      return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
   }

   public String toString() {
      StringBuilder builder = HtmlHelper.newBuilder("LibraryVersion{libraryName=");
      builder.append(this.libraryName);
      builder.append(", version=");
      return HtmlHelper.appendAndBuild(builder, this.version, "}");
   }
}
