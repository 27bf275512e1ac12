/*
 * Stand-in for the Realm object store (Realm needs native Android libraries and cannot run on a
 * JVM): an in-memory store kept per configuration name, with transactions, queries over the
 * model fields and change listeners run on the main looper. Only the members the app calls.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

public class Realm {

    private static final Map<String, Store> stores = new HashMap<>();

    private final RealmConfiguration configuration;
    final Store store;
    private final List<RealmChangeListener<Realm>> listeners = new CopyOnWriteArrayList<>();
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static void init(Context context) {
    }

    /**
     * Each call makes a new instance that any thread may use, unlike Realm, which binds an
     * instance to its thread, throws on access from another and counts opens per thread.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.get(configuration.name);
            if (store == null) {
                store = new Store();
                stores.put(configuration.name, store);
            }
            Realm realm = new Realm(configuration, store);
            store.realms.add(realm);
            return realm;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        store.end(true);
    }

    public void cancelTransaction() {
        store.end(false);
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Stores and returns the given object itself, while Realm returns a new managed copy and
     * leaves the argument unmanaged.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        store.checkInTransaction();
        synchronized (store) {
            store.objects.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
            object.store = store;
        }
        return object;
    }

    public void deleteAll() {
        store.checkInTransaction();
        synchronized (store) {
            store.objects.values().forEach(store.changed::addAll);
            store.objects.clear();
        }
    }

    public void addChangeListener(RealmChangeListener<Realm> listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(RealmChangeListener<Realm> listener) {
        listeners.remove(listener);
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
        listeners.clear();
        synchronized (stores) {
            store.realms.remove(this);
            // An in-memory realm's data lives only while an instance of it is open.
            if (store.realms.isEmpty() && configuration.inMemory) {
                stores.remove(configuration.name);
            }
        }
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    /** The objects of one configuration, shared by every Realm instance opened on it. */
    static final class Store {
        private static final Handler mainHandler = new Handler(Looper.getMainLooper());

        final Map<Class<?>, List<RealmObject>> objects = new LinkedHashMap<>();
        final List<Realm> realms = new CopyOnWriteArrayList<>();
        final List<RealmResults<?>> results = new CopyOnWriteArrayList<>();
        final List<RealmObject> changed = new ArrayList<>();
        private final ReentrantLock writeLock = new ReentrantLock();
        private Map<Class<?>, List<RealmObject>> before;
        int version;

        void begin() {
            writeLock.lock();
            synchronized (this) {
                before = new LinkedHashMap<>();
                objects.forEach((c, list) -> before.put(c, new ArrayList<>(list)));
            }
        }

        void end(boolean commit) {
            checkInTransaction();
            List<RealmObject> touched;
            synchronized (this) {
                if (!commit) {
                    objects.clear();
                    objects.putAll(before);
                    changed.clear();
                }
                touched = new ArrayList<>(changed);
                changed.clear();
                before = null;
                if (commit) version++;
            }
            writeLock.unlock();
            // Every listener runs on the main looper here, whereas Realm calls each instance's
            // listeners on the looper of the thread that owns that instance.
            if (commit) mainHandler.post(() -> notifyListeners(touched));
        }

        private void notifyListeners(List<RealmObject> touched) {
            for (Realm realm : realms) {
                for (RealmChangeListener<Realm> listener : realm.listeners) listener.onChange(realm);
            }
            for (RealmResults<?> result : results) result.notifyIfLoaded();
            Map<RealmObject, Boolean> seen = new IdentityHashMap<>();
            for (RealmObject object : touched) {
                if (seen.put(object, true) == null) object.notifyListeners();
            }
        }

        void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        /** What the calling thread sees: another thread's open transaction is not seen. */
        private Map<Class<?>, List<RealmObject>> visible() {
            return before != null && !writeLock.isHeldByCurrentThread() ? before : objects;
        }

        synchronized <E> List<E> select(Class<E> clazz, Predicate<Object> filter) {
            List<E> rows = new ArrayList<>();
            for (RealmObject object : visible().getOrDefault(clazz, new ArrayList<>())) {
                if (filter.test(object)) rows.add(clazz.cast(object));
            }
            return rows;
        }

        synchronized boolean contains(RealmObject object) {
            for (RealmObject stored : visible().getOrDefault(object.getClass(), new ArrayList<>())) {
                if (stored == object) return true;
            }
            return false;
        }
    }
}
