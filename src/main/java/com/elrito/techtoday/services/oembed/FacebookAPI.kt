/*
 * Retrofit calls to Facebook's oEmbed endpoints for posts and videos; each sends the page URL and
 * a maximum width as query parameters.
 */
package com.elrito.techtoday.services.oembed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface FacebookAPI {

    @GET("/plugins/post/oembed.json/")
    fun post(
            @Query("url") url: String,
            @Query("maxwidth") width: Int
    ): Call<FacebookPost>

    @GET("/plugins/video/oembed.json/")
    fun video(
            @Query("url") url: String,
            @Query("maxwidth") width: Int
    ): Call<FacebookVideo>

}
