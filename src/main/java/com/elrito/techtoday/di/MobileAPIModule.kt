package com.elrito.techtoday.di

import android.content.Context
import com.elrito.techtoday.BuildConfig
import com.elrito.techtoday.services.mobileapi.DeviceInfo
import com.elrito.techtoday.services.mobileapi.MobileAPI
import dagger.Module
import dagger.Provides
import io.realm.Realm
import javax.inject.Named

@Module
class MobileAPIModule {
    @Provides
    fun provideMobileApi(
            context: Context,
            @Named("mainRealm") mainRealm: Realm,
            @Named("tempRealm") tempRealm: Realm
    ): MobileAPI {
        // The base URL is the system property com.elrito.techtoday.content_api_url when set. The
        // last argument is true for every non-release build; content items are given the
        // in-memory realm, while the main realm is on disk.
        return MobileAPI(
                System.getProperty("com.elrito.techtoday.content_api_url", "https://feed.technews.example"),
                mainRealm,
                DeviceInfo(context),
                !BuildConfig.RELEASE).apply {
            contentItemRealm = tempRealm
        }
    }
}
