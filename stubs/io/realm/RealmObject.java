/*
 * Stand-in for Realm's RealmObject (see Realm.java): the base of the stored model classes. An
 * object is valid until it is deleted from the store that holds it.
 */
package io.realm;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class RealmObject {

    /** The store holding this object; null while unmanaged. Transient, so Gson skips it. */
    transient Realm.Store store;
    private final transient List<RealmChangeListener<RealmObject>> listeners = new CopyOnWriteArrayList<>();

    public final boolean isValid() {
        return store == null || store.contains(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> void addChangeListener(RealmChangeListener<E> listener) {
        listeners.add((RealmChangeListener<RealmObject>) listener);
    }

    public final <E extends RealmObject> void removeChangeListener(RealmChangeListener<E> listener) {
        listeners.remove(listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmObject> listener : listeners) listener.onChange(this);
    }
}
