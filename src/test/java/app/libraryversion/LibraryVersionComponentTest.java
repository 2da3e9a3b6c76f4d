/*
 * Checks the version string that the runtime's VersionInfoProvider builds. It joins each version
 * registered into the VersionInfo set with those added later to the shared LibraryInfo list,
 * writing each as name/version and separating them with a space.
 */
package app.libraryversion;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.components.Dependency;

import java.util.Collections;

import org.junit.Test;

public class LibraryVersionComponentTest {
    @Test
    public void joinsTheRegisteredVersionsAndThoseAddedLater() {
        // The runtime has one VersionInfo registered, fire-core/16.0.0, and the provider
        // component's factory receives that set through its set dependency.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                Component.intoSet(new LibraryVersion("fire-core", "16.0.0"), VersionInfo.class),
                Component.builder(VersionInfoProvider.class).add(Dependency.setOf(VersionInfo.class))
                        .factory(LibraryVersionComponent.INSTANCE).build());
        VersionInfoProvider provider = runtime.get(VersionInfoProvider.class);
        assertEquals("fire-core/16.0.0", provider.getVersionString());

        // The string is built again on each call, so a version added after the provider exists
        // still shows, after the registered one.
        LibraryInfo.instance.versions.add(new LibraryVersion("app", "1.0"));
        assertEquals("fire-core/16.0.0 app/1.0", provider.getVersionString());
        // LibraryInfo.instance is shared static state, so the added version is cleared before any
        // later test can see it.
        LibraryInfo.instance.versions.clear();
    }
}
