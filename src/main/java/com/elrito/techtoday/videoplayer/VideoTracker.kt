/*
 * Turns player callbacks for ads and content (start, quartile, end) into tracking events, each
 * carrying a ContextData built from the player's parameter map plus details of the current video.
 * initialize must run first, because it injects trackingContext from the application component
 * before handing over to the base tracker. Every overridden callback calls its super method first
 * and then dispatches at most one event class through trackingContext. Player API exceptions are
 * not tracked; they go to Crashlytics.
 */
package com.elrito.techtoday.videoplayer

import android.content.Context
import app.tracking.ContextData
import app.tracking.EventManager as TrackingContext
import com.galsavio.android.uvp.player.dao.ApplicationData
import com.galsavio.android.uvp.player.dao.SessionData
import com.galsavio.android.uvp.player.dao.VideoData
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException
import com.elrito.android.videoplayer.y.BaseVideoTracker
import com.elrito.android.videoplayer.y.BaseVideoTracker.Quartile
import com.elrito.techtoday.Application
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.di.modules.tracking.VideoAdCompleteEvent
import com.elrito.techtoday.di.modules.tracking.VideoAdFirstQuartileReachedEvent
import com.elrito.techtoday.di.modules.tracking.VideoAdPlayEvent
import com.elrito.techtoday.di.modules.tracking.VideoAdSecondQuartileReachedEvent
import com.elrito.techtoday.di.modules.tracking.VideoAdThirdQuartileReachedEvent
import com.elrito.techtoday.di.modules.tracking.VideoContentCompleteEvent
import com.elrito.techtoday.di.modules.tracking.VideoContentFirstQuartileReachedEvent
import com.elrito.techtoday.di.modules.tracking.VideoContentPlayEvent
import com.elrito.techtoday.di.modules.tracking.VideoContentSecondQuartileReachedEvent
import com.elrito.techtoday.di.modules.tracking.VideoContentThirdQuartileReachedEvent
import com.crashlytics.android.Crashlytics
import java.util.Locale
import javax.inject.Inject

class VideoTracker : BaseVideoTracker() {

    /**
     * Set only by the inject call in initialize; reading it before that throws
     * UninitializedPropertyAccessException, so every dispatch depends on initialize having run.
     */
    @Inject
    lateinit var trackingContext: TrackingContext

    private val TAG = "VideoTracker"

    /**
     * Starts from the player's parameter map and writes the video keys on top of it. When data is
     * null, only the content type key is added. Each missing id or title becomes "", so every key
     * is present even without a value.
     */
    private fun getContextData(parameterMap: Map<String, Any>, data: VideoData?): ContextData {
        val contextData = ContextData(parameterMap)

        data?.apply {
            val contentId = contentId ?: ""
            contextData.putValue(Omniture.Parameter.VideoGUID.toString(), contentId)

            // Titles are lowercased with Locale.ROOT so the result does not depend on the device
            // language; for example, "My Clip" becomes "my clip".
            val title = title?.toLowerCase(Locale.ROOT) ?: ""
            contextData.putValue(Omniture.Parameter.VideoTitle.toString(), title)

            val adTitle = videoAd?.title?.toLowerCase(Locale.ROOT) ?: ""
            contextData.putValue(Omniture.Parameter.VideoAdTitle.toString(), adTitle)

            val adId = videoAd?.adId ?: ""
            contextData.putValue(Omniture.Parameter.VideoAdIds.toString(), adId)

            // The autoplay flag is sent as text: true gives "on" and false gives "off".
            contextData.putValue(Omniture.Parameter.VideoAutoPlay.toString(), if (isAutoPlay) "on" else "off")
        }

        // Written after the data block, so it is always present and always "vod", whatever the
        // video data holds.
        contextData.putValue(Omniture.Parameter.VideoContentType.toString(), "vod")

        val logMessage = "getContextData -> contextData: $contextData"

        return contextData
    }

    // Player event type ids this tracker subscribes to
    override fun getEventSubscriptions() = listOf(1, 2, 4)

    /**
     * The cast assumes the application context is this app's Application subclass; any other
     * context type throws ClassCastException. Injection happens before super.initialize so that
     * trackingContext is already set when the base tracker starts.
     */
    override fun initialize(playerId: String, context: Context) {
        (context.applicationContext as Application).applicationComponent.inject(this)
        super.initialize(playerId, context)
    }

    override fun onAdEnded(
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        // The base handling runs before the tracking dispatch, and the same order is used in every
        // callback below.
        super.onAdEnded(parameterMap, applicationData, sessionData, data, interval)
        trackingContext.dispatchEventWithData(VideoAdCompleteEvent::class.java, getContextData(parameterMap, data))
    }

    override fun onAdQuartileReached(
            quartileReached: Quartile,
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        super.onAdQuartileReached(quartileReached, parameterMap, applicationData, sessionData, data, interval)
        // Only the first three quartiles have ad events. Any other Quartile value returns without
        // dispatching, so no ad quartile event is sent for it.
        when (quartileReached) {
            Quartile.First -> trackingContext.dispatchEventWithData(VideoAdFirstQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            Quartile.Second -> trackingContext.dispatchEventWithData(VideoAdSecondQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            Quartile.Third -> trackingContext.dispatchEventWithData(VideoAdThirdQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            else -> return
        }
    }

    override fun onAdStarted(
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        super.onAdStarted(parameterMap, applicationData, sessionData, data, interval)
        // Sends the ad play event with the same context data shape that the ad quartile and ad end
        // events use.
        trackingContext.dispatchEventWithData(VideoAdPlayEvent::class.java, getContextData(parameterMap, data))
    }

    override fun onContentEnded(
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        super.onContentEnded(parameterMap, applicationData, sessionData, data, interval)
        // Completion of the main video is sent as its own event class, separate from ad
        // completion.
        trackingContext.dispatchEventWithData(VideoContentCompleteEvent::class.java, getContextData(parameterMap, data))
    }

    override fun onContentQuartileReached(
            quartileReached: Quartile,
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        super.onContentQuartileReached(quartileReached, parameterMap, applicationData, sessionData, data, interval)
        // Mirrors the ad quartile mapping but uses the content event classes; any quartile other
        // than First, Second or Third sends nothing.
        when (quartileReached) {
            Quartile.First -> trackingContext.dispatchEventWithData(VideoContentFirstQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            Quartile.Second -> trackingContext.dispatchEventWithData(VideoContentSecondQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            Quartile.Third -> trackingContext.dispatchEventWithData(VideoContentThirdQuartileReachedEvent::class.java, getContextData(parameterMap, data))
            else -> return
        }
    }

    override fun onContentStarted(
            parameterMap: Map<String, Any>,
            applicationData: ApplicationData,
            sessionData: SessionData,
            data: VideoData?,
            interval: Int) {
        super.onContentStarted(parameterMap, applicationData, sessionData, data, interval)
        // Sends the content play event, using the same context data builder as the ad callbacks.
        trackingContext.dispatchEventWithData(VideoContentPlayEvent::class.java, getContextData(parameterMap, data))
    }

    override fun onException(exception: UVPAPIException) {
        super.onException(exception)
        // Exceptions are recorded in Crashlytics after the base tracker has handled them; no
        // tracking event is sent for them.
        Crashlytics.logException(exception)
    }
}
