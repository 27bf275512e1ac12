/*
 * Builds one shared HTTP stack and offers asynchronous lookups of embed data for posts, videos and
 * images from four providers. The constructor sets up a single OkHttpClient. It then wraps that
 * client in four Retrofit instances, one per provider interface, each with its own base URL and
 * Gson converter. Each fetch method turns a content URL and a width into a provider call, enqueues
 * it, and reports the outcome through an optional two-argument callback. Nothing changes after
 * construction, so one instance can serve many fetches.
 */
package com.elrito.techtoday.services.oembed

import com.elrito.techtoday.BuildConfig
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OembedClient {

    private val facebookAPI: FacebookAPI
    private val imgurAPI: ImgurAPI
    private val instagramAPI: InstagramAPI
    private val vimeoAPI: VimeoAPI

    init {
        // The same 30-second limit applies separately to connecting, reading and writing, so one
        // whole request can take longer than 30 seconds.
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS)
        clientBuilder.readTimeout(30, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(30, TimeUnit.SECONDS)

        // This runs for every request to every provider. Because header() replaces any existing
        // value, these three headers override any same-named header declared on the API
        // interfaces.
        clientBuilder.addInterceptor(object: Interceptor {
            override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
                val requestBuilder = chain.request().newBuilder()
                requestBuilder.header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.110 Safari/537.36")
                requestBuilder.header("Content-Type", "application/json")
                requestBuilder.header("Accept", "application/json")

                return chain.proceed(requestBuilder.build())
            }
        })

        // This is added after the header interceptor, so the logged request already carries those
        // headers. BODY level prints full request and response bodies, and only non-release builds
        // get it.
        if (!BuildConfig.RELEASE) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            clientBuilder.addInterceptor(loggingInterceptor)
        }

        // One client, and so one connection pool and one interceptor chain, is shared by all four
        // Retrofit instances below.
        val client = clientBuilder.build()

        // Each create() call returns a separate Gson with default settings, so the builder serves
        // only as a factory here.
        val gsonBuilder = GsonBuilder()

        val facebookRetrofit = Retrofit.Builder()
        // A system property with this name replaces the default host. If the replacement has a
        // path, Retrofit's builder requires it to end in '/'.
        facebookRetrofit.baseUrl(System.getProperty("oembed.facebook.url", "https://www.facebook.com"))
        facebookRetrofit.client(client)
        facebookRetrofit.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        this.facebookAPI = facebookRetrofit.build().create(FacebookAPI::class.java)

        val imgurRetrofit = Retrofit.Builder()
        imgurRetrofit.baseUrl(System.getProperty("oembed.imgur.url", "https://api.imgur.com"))
        imgurRetrofit.client(client)
        imgurRetrofit.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        this.imgurAPI = imgurRetrofit.build().create(ImgurAPI::class.java)

        val instagramRetrofit = Retrofit.Builder()
        instagramRetrofit.baseUrl(System.getProperty("oembed.instagram.url", "https://api.instagram.com"))
        instagramRetrofit.client(client)
        instagramRetrofit.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        this.instagramAPI = instagramRetrofit.build().create(InstagramAPI::class.java)

        val vimeoRetrofit = Retrofit.Builder()
        // Unlike the others, this default ends with a slash. Because the Vimeo endpoint path
        // starts with '/', it resolves against the host root either way.
        vimeoRetrofit.baseUrl(System.getProperty("oembed.vimeo.url", "https://vimeo.com/"))
        vimeoRetrofit.client(client)
        vimeoRetrofit.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
        this.vimeoAPI = vimeoRetrofit.build().create(VimeoAPI::class.java)
    }

    /**
     * If callback is null, the request is still sent but its result is dropped. Otherwise the
     * callback receives (body, null) on a response or (null, error) on failure, never both.
     */
    fun fetchFacebookPost(contentUrl: String, maxWidth: Int, callback: ((FacebookPost?, Throwable?) -> Unit)? = null) {
        val call = this.facebookAPI.post(contentUrl, maxWidth)
        call.enqueue(object: Callback<FacebookPost> {
            override fun onFailure(call: Call<FacebookPost>?, t: Throwable?) {
                callback?.invoke(null, t)
            }

            override fun onResponse(call: Call<FacebookPost>?, response: Response<FacebookPost>?) {
                // Every HTTP response lands here, including error statuses. For those, body() is
                // null, so a 404 reaches the callback as (null, null) with no Throwable to explain
                // it.
                callback?.invoke(response?.body(), null)
            }
        })
    }

    /**
     * Same callback contract as fetchFacebookPost, but it calls the Facebook video endpoint.
     */
    fun fetchFacebookVideo(contentUrl: String, maxWidth: Int, callback: ((FacebookVideo?, Throwable?) -> Unit)? = null) {
        val call = this.facebookAPI.video(contentUrl, maxWidth)
        call.enqueue(object: Callback<FacebookVideo> {
            override fun onFailure(call: Call<FacebookVideo>?, t: Throwable?) {
                callback?.invoke(null, t)
            }

            override fun onResponse(call: Call<FacebookVideo>?, response: Response<FacebookVideo>?) {
                callback?.invoke(response?.body(), null)
            }
        })
    }

    /**
     * Same contract, sent through the Imgur interface on the Imgur base URL.
     */
    fun fetchImgurImage(contentUrl: String, maxWidth: Int, callback: ((ImgurImage?, Throwable?) -> Unit)? = null) {
        val call = this.imgurAPI.image(contentUrl, maxWidth)
        call.enqueue(object: Callback<ImgurImage> {
            override fun onFailure(call: Call<ImgurImage>?, t: Throwable?) {
                callback?.invoke(null, t)
            }

            override fun onResponse(call: Call<ImgurImage>?, response: Response<ImgurImage>?) {
                callback?.invoke(response?.body(), null)
            }
        })
    }

    /**
     * Same contract, sent through the Instagram interface on the Instagram base URL.
     */
    fun fetchInstagramImage(contentUrl: String, maxWidth: Int, callback: ((InstagramImage?, Throwable?) -> Unit)? = null) {
        val call = this.instagramAPI.image(contentUrl, maxWidth)
        call.enqueue(object: Callback<InstagramImage> {
            override fun onFailure(call: Call<InstagramImage>?, t: Throwable?) {
                callback?.invoke(null, t)
            }

            override fun onResponse(call: Call<InstagramImage>?, response: Response<InstagramImage>?) {
                callback?.invoke(response?.body(), null)

            }
        })
    }

    /**
     * Same contract, sent to the Vimeo endpoint declared in VimeoAPI.
     */
    fun fetchVimeoVideo(contentUrl: String, maxWidth: Int, callback: ((VimeoVideo?, Throwable?) -> Unit)? = null) {
        val call = this.vimeoAPI.video(contentUrl, maxWidth)
        call.enqueue(object: Callback<VimeoVideo> {
            override fun onFailure(call: Call<VimeoVideo>?, t: Throwable?) {
                callback?.invoke(null, t)
            }

            override fun onResponse(call: Call<VimeoVideo>?, response: Response<VimeoVideo>?) {
                callback?.invoke(response?.body(), null)
            }
        })
    }
}
