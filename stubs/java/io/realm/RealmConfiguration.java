// Stand-in for Realm Java (io.realm): an in-memory object store. The real library needs its
// Android native library and a Gradle bytecode step, so it cannot run on the JVM under Robolectric.
package io.realm;

/** Carries no settings: the in-memory store has no file, schema version or migration. */
public class RealmConfiguration {

    private RealmConfiguration() {
    }

    public static class Builder {

        public Builder() {
            if (!Realm.isInitialized()) {
                throw new IllegalStateException(
                        "Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
        }

        /** Nothing is ever migrated in memory, so this changes nothing. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration();
        }
    }
}
