/*
 * Sets up Realm storage and the default shared preferences. Realm is initialised once when the
 * module is constructed, so the module must exist before any realm is requested; both realm
 * providers are unscoped and open a new instance per injection, sharing schema version 3.
 */
package com.elrito.techtoday.di

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import dagger.Module
import dagger.Provides
import io.realm.Realm
import io.realm.RealmConfiguration
import javax.inject.Named
import javax.inject.Singleton

@Module
class PersistenceModule(
        context: Context
) {
    init {
        Realm.init(context)
    }

    @Provides @Named("mainRealm")
    fun provideMainRealm(): Realm =
            RealmConfiguration.Builder().run {
                name("main_realm.realm")
                schemaVersion(3L)
                // When the stored schema differs, the file is deleted instead of migrated, so its
                // local data is lost.
                deleteRealmIfMigrationNeeded()
                Realm.getInstance(build())
            }

    @Provides @Named("tempRealm")
    fun provideTempRealm(): Realm =
            RealmConfiguration.Builder().run {
                schemaVersion(3L)
                // Unnamed and held only in memory, so its data does not outlive the open
                // instances.
                inMemory()
                deleteRealmIfMigrationNeeded()
                Realm.getInstance(build())
            }

    /**
     * This unnamed preference file is what SessionModule receives.
     */
    @Provides @Singleton
    fun provideSharedPreferences(context: Context): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
}
