/*
 * Swaps Glide's URL loader for one backed by an OkHttp client with 45-second connect and read
 * timeouts.
 */
package com.elrito.techtoday.services.mobileapi

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Configures Glide to use OKHttp to make network requests.
 */
class ApplicationGlideModule : AppGlideModule() {
    companion object {
        private const val TAG = "GlideModule::App"
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        val builder = OkHttpClient.Builder()
        builder.connectTimeout(45L, java.util.concurrent.TimeUnit.SECONDS)
        builder.readTimeout(45L, TimeUnit.SECONDS)
        // Using replace rather than append drops Glide's default GlideUrl-to-stream loaders, so
        // every URL image request goes through this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(builder.build()))
    }

    /**
     * Returning false stops Glide from scanning AndroidManifest for older-style modules, so only
     * this module configures it.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
