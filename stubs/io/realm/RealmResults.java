/*
 * Stand-in for Realm's RealmResults (see Realm.java): the live rows of a query, read again after
 * each commit to the store; change listeners run on the main looper.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm.Store store;
    private final Supplier<List<E>> query;
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows = Collections.emptyList();
    private int version = -1;
    private boolean loaded;

    RealmResults(Realm.Store store, Supplier<List<E>> query, boolean loaded) {
        this.store = store;
        this.query = query;
        this.loaded = loaded;
    }

    private List<E> rows() {
        int current = store == null ? 0 : store.version;
        if (loaded && version != current) {
            rows = query.get();
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    public void addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<E>> listener) {
        register(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    private void register(Object listener) {
        listeners.add(listener);
        // A null listener is added without a check here, while Realm throws
        // IllegalArgumentException for it.
        if (store != null && store.results.stream().noneMatch(results -> results == this)) store.results.add(this);
    }

    void load() {
        loaded = true;
        notifyIfLoaded();
    }

    @SuppressWarnings("unchecked")
    void notifyIfLoaded() {
        if (!loaded) return;
        // Ordered listeners get a new anonymous change set that overrides nothing, while Realm's
        // reports the inserted, deleted and changed indices.
        for (Object listener : listeners) {
            if (listener instanceof RealmChangeListener) {
                ((RealmChangeListener<RealmResults<E>>) listener).onChange(this);
            } else {
                ((OrderedRealmCollectionChangeListener<RealmResults<E>>) listener).onChange(this, new OrderedCollectionChangeSet() { });
            }
        }
    }
}
