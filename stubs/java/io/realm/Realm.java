// Stand-in for Realm Java (io.realm): an in-memory object store. The real library needs its
// Android native library and a Gradle bytecode step, so it cannot run on the JVM under Robolectric.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Every instance reads and writes one store per process. Objects are kept by reference, in the
 * order they were created, so setters called on them change the stored object directly.
 */
public final class Realm {

    private static final Object LOCK = new Object();
    private static final List<RealmObject> store = new ArrayList<>();
    private static boolean initialized;
    private static RealmConfiguration defaultConfiguration;

    private boolean inTransaction;
    private boolean closed;

    private Realm() {
    }

    /** Starts an empty store and a default configuration, dropping whatever was stored before. */
    public static void init(Context context) {
        synchronized (LOCK) {
            // Empties the store each call; Realm's stored data survives init.
            store.clear();
            initialized = true;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    public static Realm getDefaultInstance() {
        synchronized (LOCK) {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
        }
        // A new object each call, where Realm gives a thread one reference-counted instance;
        // closing one here leaves others open.
        return new Realm();
    }

    public void beginTransaction() {
        synchronized (LOCK) {
            checkOpen();
            if (inTransaction) {
                throw new IllegalStateException("The Realm is already in a write transaction.");
            }
            // Each instance has its own flag, so two can be in transactions together; Realm allows
            // one write transaction at a time.
            inTransaction = true;
        }
    }

    /** Writes take effect at once, so committing only ends the transaction. */
    public void commitTransaction() {
        synchronized (LOCK) {
            if (!inTransaction) {
                throw new IllegalStateException("Not in a write transaction.");
            }
            inTransaction = false;
        }
    }

    /** Makes a model with its no-argument constructor, stores it and returns that same object. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        synchronized (LOCK) {
            checkInTransaction();
            E object;
            try {
                object = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot create an instance of " + clazz.getName(), e);
            }
            // Setters on the returned object go unchecked, while Realm throws when a managed
            // object changes outside a write transaction.
            store.add(object);
            return object;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Ends this instance; like the real one, it can't be used once closed. */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    static boolean isInitialized() {
        synchronized (LOCK) {
            return initialized;
        }
    }

    /** The stored objects of exactly this class, in insertion order. */
    static <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        synchronized (LOCK) {
            List<E> found = new ArrayList<>();
            for (RealmObject object : store) {
                if (object.getClass() == clazz) {
                    found.add(clazz.cast(object));
                }
            }
            return found;
        }
    }

    /** Removes these objects (matched by identity) from the store. */
    void delete(Collection<? extends RealmObject> objects) {
        synchronized (LOCK) {
            checkInTransaction();
            Set<RealmObject> doomed = Collections.newSetFromMap(new IdentityHashMap<>());
            doomed.addAll(objects);
            store.removeIf(doomed::contains);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }
}
