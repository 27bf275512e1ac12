/*
 * Declares the Vimeo oEmbed lookup, which sends the content URL and maximum width as query
 * parameters.
 */
package com.elrito.techtoday.services.oembed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface VimeoAPI {

    @GET("/api/oembed.json/")
    fun video(@Query("url") contentUrl: String, @Query("maxwidth") maxWidth: Int): Call<VimeoVideo>

}
