/*
 * Stand-in for Realm's RealmConfiguration (see Realm.java): a store name and whether the store
 * lives in memory only. Schema versions and migrations have no meaning for the stand-in.
 */
package io.realm;

public class RealmConfiguration {

    final String name;
    final boolean inMemory;

    private RealmConfiguration(String name, boolean inMemory) {
        this.name = name;
        this.inMemory = inMemory;
    }

    public static class Builder {
        private String name = "default.realm";
        private boolean inMemory;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder inMemory() {
            inMemory = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name, inMemory);
        }
    }
}
