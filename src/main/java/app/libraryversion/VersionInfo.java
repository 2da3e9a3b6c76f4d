package app.libraryversion;

/**
 * A library's version as registered with the components; LibraryVersion is the one kind.
 */
public abstract class VersionInfo {
}
