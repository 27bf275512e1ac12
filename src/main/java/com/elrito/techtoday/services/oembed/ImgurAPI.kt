/*
 * Retrofit call to Imgur's oEmbed endpoint, sending the image URL and a maximum width.
 */
package com.elrito.techtoday.services.oembed

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ImgurAPI {

    @GET("/oembed.json/")
    fun image(
            @Query("url") url: String,
            @Query("maxwidth") width: Int
    ): Call<ImgurImage>

}
