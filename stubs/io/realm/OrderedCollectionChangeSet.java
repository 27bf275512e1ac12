/* Stand-in for Realm's OrderedCollectionChangeSet (see Realm.java); the app reads none of it. */
package io.realm;

public interface OrderedCollectionChangeSet {
}
