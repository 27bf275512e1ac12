/*
 * Stand-in for Realm's RealmList (see Realm.java): a list held by a model object; Gson fills it
 * through the no-argument constructor.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    /** A copy of this list in ascending order of the named field. */
    public RealmResults<E> sort(String fieldName) {
        ArrayList<E> rows = new ArrayList<>(this);
        rows.sort(RealmQuery.ascending(fieldName));
        return new RealmResults<>(null, () -> rows, true);
    }
}
