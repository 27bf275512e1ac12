/*
 * Retrofit endpoints for the mobile API: one content item by type and id, and the extended main
 * list; MobileAPI calls both.
 */
package com.elrito.techtoday.services.mobileapi

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface Router {

    @GET("/tt/v2/item/{content_type}/{content_id}/")
    fun contentItem(
            @Path("content_type") contentType: String,
            @Path("content_id") contentId: String): Call<ContentItemResponse>

    @GET("/tt/v2/list/main/?extended=true")
    fun contentList(): Call<ContentListResponse>

}
