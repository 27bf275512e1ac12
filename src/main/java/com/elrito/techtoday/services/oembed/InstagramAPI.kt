/*
 * Declares a Retrofit GET to the oEmbed endpoint whose response is parsed into InstagramImage.
 */
package com.elrito.techtoday.services.oembed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InstagramAPI {

    @GET("/oembed/")
    fun image(@Query("url") url: String, @Query("maxwidth") maxwidth: Int): Call<InstagramImage>

}
