package com.elrito.android.ui.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.LibraryGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Class override for Glide's [LibraryGlideModule] base module which replaces the
 * default glide url loader with an okhttp3 based one.
 *
 */
class GlideModule :
    LibraryGlideModule() {

    /**
     * @see com.bumptech.glide.module.LibraryGlideModule
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

        // The GlideUrl model type is loaded as an InputStream through the okhttp3 integration loader
        // factory, built around the client configured below.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(
            OkHttpClient.Builder()
                .apply {
                    // Both builder calls take 45 seconds. Change them together if the two limits
                    // should stay equal.
                    connectTimeout(
                        45L,
                        TimeUnit.SECONDS
                    ); readTimeout(
                    45L,
                    TimeUnit.SECONDS
                )
                }
                .build()
        )
        )
    }

    companion object {

        private const val TAG = "GlideModule::LibUI-Core"
    }
}
