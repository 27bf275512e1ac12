/*
 * Builds one Retrofit Router on an OkHttp client with 30-second timeouts, JSON headers, a device
 * query parameter and, in debug, full body logging, and uses it to sync content into Realm.
 * syncContentItem fetches one item, writes it into contentItemRealm when that is set, and passes
 * it to SyncItemCallback.onSuccess. syncMainContentList replaces everything in mainRealm with the
 * fetched list. Both methods enqueue the request asynchronously, send transport errors to
 * onFailure and null or non-2xx responses to onResponseUnsuccessful, and call onStarted once the
 * call is queued.
 */
package com.elrito.techtoday.services.mobileapi

import android.util.Log

import com.elrito.techtoday.model.BodyChunk
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.ContentType

import com.google.gson.GsonBuilder

import io.realm.Realm

import java.util.Date
import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

open class MobileAPI(
        baseUrl: String,
        private val mainRealm: Realm,
        private val deviceInfo: DeviceInfo,
        private val debug: Boolean = false
) {

    private val TAG = "MobileAPI"
    private var router: Router

    /**
     * Realm that syncContentItem writes fetched items into. While it is null, the item is not
     * stored but onSuccess still receives it.
     */
    var contentItemRealm: Realm? = null

    init {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
        httpClient.readTimeout(30, TimeUnit.SECONDS)
        httpClient.writeTimeout(30, TimeUnit.SECONDS)
        // Application interceptors run in the order they are added, so the device parameter is
        // appended after these headers, and the debug logger, added last, logs both.
        httpClient.addInterceptor(Interceptor { chain ->
            val original = chain.request()

            val request = original.newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build()

            chain.proceed(request)
        })
        // Adds the device info to the query of every request
        httpClient.addInterceptor(Interceptor { chain ->
            val newUrl = chain.request().url.let { url ->
                url.newBuilder()
                        .addQueryParameter("device", deviceInfo.toString())
                        .build()
            }

            val original = chain.request()
            val request = original.newBuilder()
                    .url(newUrl)
                    .build()

            chain.proceed(request)
        })
        if (debug) {
            val logging = HttpLoggingInterceptor()
            logging.level = HttpLoggingInterceptor.Level.BODY
            httpClient.addInterceptor(logging)
        }

        val gsonBuilder = GsonBuilder()
        // Any BodyChunk or Date in the response models is parsed by these custom deserializers
        // rather than by Gson's reflective defaults.
        gsonBuilder.registerTypeAdapter(BodyChunk::class.java, BodyChunkJsonDeserializer())
        gsonBuilder.registerTypeAdapter(Date::class.java, DateJsonDeserializer())

        val retrofitBuilder = Retrofit.Builder()
        // Router paths begin with a slash, so Retrofit resolves them from the host root and any
        // path segments in baseUrl are dropped.
        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.client(httpClient.build())
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))

        router = retrofitBuilder.build().create(Router::class.java)
    }

    fun syncContentItem(contentType: ContentType, contentId: String, syncCallback: SyncItemCallback<ContentItemResponse>? = null) {
        val call = router.contentItem(contentType.typeName, contentId)

        call.enqueue(object : Callback<ContentItemResponse> {
            override fun onFailure(call: Call<ContentItemResponse>?, t: Throwable?) {
                Log.e(TAG, "syncContentItem -> onFailure -> call: " + call + " | error: " + t)
                if (debug && t != null) {
                    t.printStackTrace()
                }
                syncCallback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<ContentItemResponse>?, response: Response<ContentItemResponse>?) {
                if (response != null && response.isSuccessful) {
                    // A successful response whose body or data is null ends here with no callback
                    // at all. Otherwise the item is copied into Realm in its own transaction, and
                    // onSuccess gets the unmanaged object.
                    response.body()?.data?.let {
                        contentItemRealm?.executeTransaction({ realm ->
                            realm.copyToRealm(it)
                        })
                        syncCallback?.onSuccess(it)
                    }
                } else {
                    // The response may be null here, so code and error can both reach the callback
                    // as null.
                    val code = response?.code()
                    val error = response?.errorBody()
                    Log.e(TAG, "syncContentItem -> onResponse -> code: " + code + " error: " + error)
                    syncCallback?.onResponseUnsuccessful(code, error)
                }
            }
        })
        // onStarted fires after the request is queued, not after it completes.
        syncCallback?.onStarted(call)
    }

    fun syncMainContentList(syncCallback: SyncCallback<ContentListResponse>? = null) {
        val call = router.contentList()
        call.enqueue(object : Callback<ContentListResponse> {
            override fun onFailure(call: Call<ContentListResponse>?, t: Throwable?) {
                Log.e(TAG, "syncMainContentList -> onFailure -> call: " + call + " | error: " + t)
                if (debug && t != null) {
                    t.printStackTrace()
                }
                syncCallback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<ContentListResponse>?, response: Response<ContentListResponse>?) {
                if (response != null && response.isSuccessful) {
                    val list = response.body()?.data

                    // deleteAll clears every table in mainRealm, not only content, and the new
                    // list is inserted in the same transaction, so readers see either the old data
                    // or the new. If data is null, the realm is left empty. Success shows only
                    // through this write, since SyncCallback has no success method.
                    mainRealm.executeTransaction({ realm ->
                        realm.deleteAll()
                        list?.forEach { item ->
                            realm.copyToRealm(item)
                        }
                    })
                } else {
                    val code = response?.code()
                    val error = response?.errorBody()
                    Log.e(TAG, "syncMainContentList -> onResponse -> code: " + code + " error: " + error)
                    syncCallback?.onResponseUnsuccessful(code, error)
                }
            }
        })
        syncCallback?.onStarted(call)
    }

    interface SyncCallback<T> {
        fun onStarted(call: Call<T>)
        fun onFailure(call: Call<T>?, t: Throwable?)
        fun onResponseUnsuccessful(code: Int?, error: ResponseBody?)
    }

    /**
     * Unlike SyncCallback, this interface adds onSuccess, which receives the Content item rather
     * than the response type T.
     */
    interface SyncItemCallback<T> {
        fun onStarted(call: Call<T>)
        fun onFailure(call: Call<T>?, t: Throwable?)
        fun onResponseUnsuccessful(code: Int?, error: ResponseBody?)
        fun onSuccess(item: Content)
    }

}
