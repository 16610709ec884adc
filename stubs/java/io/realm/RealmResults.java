// Stand-in for Realm Java (io.realm): an in-memory object store. The real library needs its
// Android native library and a Gradle bytecode step, so it cannot run on the JVM under Robolectric.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The objects a query matched, fixed when findAll ran; later writes to the store do not change
 * it. The objects themselves are the stored ones, so setters on them write to the store. As in
 * Realm, add and set are not supported.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public synchronized E get(int location) {
        return objects.get(location);
    }

    @Override
    public synchronized int size() {
        return objects.size();
    }

    /**
     * Removes these objects from the store and empties this list, as a live Realm result would.
     * Needs a write transaction when there is anything to delete. Returns whether anything was.
     */
    public synchronized boolean deleteAllFromRealm() {
        if (objects.isEmpty()) {
            return false;
        }
        realm.delete(objects);
        objects.clear();
        modCount++;
        return true;
    }
}
