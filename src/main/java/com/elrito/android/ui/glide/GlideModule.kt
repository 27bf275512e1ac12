package com.elrito.android.ui.glide

import android.content.Context
import com.bumptech.glide.c
import com.bumptech.glide.j_2
import com.bumptech.glide.load.q.g_2
import com.bumptech.glide.q.d_2
import o.x
import java.io.InputStream
import java.util.concurrent.TimeUnit

/**
 * Class override for Glide's [d_2] base module which replaces the
 * default glide url loader with an okhttp3 based one.
 *
 */
class GlideModule :
    d_2() {

    /**
     * @see com.bumptech.glide.q.d_2
     */
    override fun registerComponents(context: Context, glide: c, registry: j_2) {

        // The g_2 model type is loaded as an InputStream through the okhttp3 integration loader
        // factory, built around the client configured below.
        registry.b(g_2::class.java, InputStream::class.java, com.bumptech.glide.integration.okhttp3.c.a_2(
            x.a_2()
                .apply {
                    // Both builder calls take 45 seconds. Change them together if the two limits
                    // should stay equal.
                    a(
                        45L,
                        TimeUnit.SECONDS
                    ); c(
                    45L,
                    TimeUnit.SECONDS
                )
                }
                .a()
        )
        )
    }

    companion object {

        private const val TAG = "GlideModule::LibUI-Core"
    }
}
