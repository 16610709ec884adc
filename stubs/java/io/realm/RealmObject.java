// Stand-in for Realm Java (io.realm): an in-memory object store. The real library needs its
// Android native library and a Gradle bytecode step, so it cannot run on the JVM under Robolectric.
package io.realm;

/** Base class of the stored models. Models need a no-argument constructor. */
public abstract class RealmObject {
}
