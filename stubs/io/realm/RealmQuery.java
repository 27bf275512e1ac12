/*
 * Stand-in for Realm's RealmQuery (see Realm.java): conditions on model fields, read by
 * reflection, joined by AND unless or() stands between them; groups nest.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {

    private final Realm.Store store;
    private final Class<E> clazz;
    /** Each group is a list of alternatives, each alternative a list of conditions that all hold. */
    private final Deque<List<List<Predicate<Object>>>> groups = new ArrayDeque<>();

    RealmQuery(Realm.Store store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        beginGroup();
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Field names are checked only when the condition runs during a select. A wrong name
        // therefore throws IllegalArgumentException at findAll or findFirst rather than here,
        // where Realm checks it as the condition is added.
        return add(object -> Objects.equals(field(object, fieldName), value));
    }

    public RealmQuery<E> beginGroup() {
        List<List<Predicate<Object>>> group = new ArrayList<>();
        group.add(new ArrayList<>());
        groups.push(group);
        return this;
    }

    public RealmQuery<E> endGroup() {
        List<List<Predicate<Object>>> group = groups.pop();
        return add(object -> matches(group, object));
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<>());
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(store, this::select, true);
    }

    /** The results load on the main looper, then their change listeners run. */
    public RealmResults<E> findAllAsync() {
        RealmResults<E> results = new RealmResults<>(store, this::select, false);
        // Results always load on the main looper, whatever thread asked for them, while Realm
        // delivers them on the looper of the asking thread.
        new Handler(Looper.getMainLooper()).post(results::load);
        return results;
    }

    public E findFirst() {
        List<E> rows = select();
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> group = groups.peek();
        group.get(group.size() - 1).add(condition);
        return this;
    }

    private List<E> select() {
        List<List<Predicate<Object>>> root = groups.peekLast();
        return store.select(clazz, object -> matches(root, object));
    }

    private static boolean matches(List<List<Predicate<Object>>> group, Object object) {
        for (List<Predicate<Object>> alternative : group) {
            if (alternative.stream().allMatch(condition -> condition.test(object))) return true;
        }
        return false;
    }

    static Object field(Object object, String name) {
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + object.getClass().getSimpleName());
    }

    /** Ascending order of a field, nulls first. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T> Comparator<T> ascending(String fieldName) {
        return (a, b) -> Comparator.nullsFirst((Comparable x, Comparable y) -> x.compareTo(y))
                .compare((Comparable) field(a, fieldName), (Comparable) field(b, fieldName));
    }
}
