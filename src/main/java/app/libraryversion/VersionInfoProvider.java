package app.libraryversion;

/**
 * Gives the versions of the registered libraries as one "name/version name/version" string.
 */
public interface VersionInfoProvider {
   /**
    * Each entry is name/version, and entries are joined by single spaces.
    */
   String getVersionString();
}
