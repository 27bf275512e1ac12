/*
 * Omniture tracker covering app launch and pause, page views, ad and content video milestones, and
 * shares. Page views go to d_2.b under a page name taken from the context data, and every other
 * event goes to d_2.a under the event's own name, with all context values attached. Parameter
 * holds the context-data key texts. initialize calls m_2.a(context), then sets the privacy status
 * from isEnabled, then calls m_2.a with the non-release flag.
 */
package com.elrito.techtoday.di.modules.tracking

import android.content.Context
import app.tracking.ContextData
import app.tracking.Event
import com.elrito.techtoday.BuildConfig
import g.a.a.d_2
import g.a.a.m_2
import g.a.a.r0

class Omniture internal constructor(context: Context, override val isEnabled: Boolean) : AbsTracker(context) {

    override val name: String
        get() = "Omniture"

    /**
     * The declared set is built from four groups: app lifecycle and page view, ad video
     * milestones, content video milestones, and share.
     */
    override val supportedEvents: Set<Event>
        get() = (setOf(
                ApplicationLaunchedEvent("OpenApp"),
                ApplicationPausedEvent("CloseApp"),
                PageViewEvent("")) + setOf(
                VideoAdPlayEvent("videoAdPlay"),
                VideoAdFirstQuartileReachedEvent("videoAdFirstQuartileReached"),
                VideoAdSecondQuartileReachedEvent("videoAdSecondQuartileReached"),
                VideoAdThirdQuartileReachedEvent("videoAdThirdQuartileReached"),
                VideoAdCompleteEvent("videoAdComplete"))) + setOf(
                VideoContentPlayEvent("videoContentPlay"),
                VideoContentFirstQuartileReachedEvent("videoContentFirstQuartileReached"),
                VideoContentSecondQuartileReachedEvent("videoContentSecondQuartileReached"),
                VideoContentThirdQuartileReachedEvent("videoContentThirdQuartileReached"),
                VideoContentCompleteEvent("videoContentComplete")) + setOf(
                ShareEvent(""))

    /**
     * For a page view, the pageType value is used when present, otherwise pageName. If both are
     * null, toString() on null passes the text "null". The method returns true for every event.
     */
    override fun handleEvent(event: Event, contextData: ContextData): Boolean {
        super.handleEvent(event, contextData)

        if (event is PageViewEvent) {
            val pageName = contextData.getValue(Parameter.PageType.toString()) ?: contextData.getValue(Parameter.PageName.toString())
            d_2.b(pageName.toString(), contextData.getValues())
        } else {
            d_2.a(event.name, contextData.getValues())
        }

        return true
    }

    /**
     * Each entry's text is the key used in ContextData, and toString returns it; for example,
     * PageType gives "pageType".
     */
    enum class Parameter(private val text: String) {

        UserStateType("userStateType"),
        Edition("edition"),
        Brand("brand"),
        SitePrimaryRsid("sitePrimaryRsid"),
        SiteType("siteType"),
        Interaction("interaction"),
        PageType("pageType"),
        PageNumber("pageNumber"),
        SessionReadCount("sessionReadCount"),
        TagsQueryParameter("tagsQueryParameter"),
        AssetGUID("assetGuid"),
        AssetTitle("assetTitle"),
        AssetType("assetType"),
        AuthorId("authorId"),
        AuthorName("authorName"),
        ContentTags("contentTags"),
        ReferringPageType("referringPageType"),
        SiteHier("siteHier"),
        SiteSection("siteSection"),
        TopicGUID("topicGuid"),
        TopicSlug("topicSlug"),
        CollectionGUID("collectionGuid"),
        CollectionSlug("collectionSlug"),
        PageViewGUID("pageViewGuid"),
        PageName("pageName"),
        Carrier("carrier"),
        Manufacturer("manufacturer"),
        ProductId("productId"),
        Topic("topic"),
        Sectopic("sectopic"),
        VideoGUID("videoGuid"),
        VideoTitle("videoTitle"),
        VideoAdIds("videoAdIds"),
        VideoAdTitle("videoAdTitle"),
        VideoContentType("videoContentType"),
        VideoAutoPlay("videoAutoPlay");

        override fun toString(): String {
            return text
        }

        companion object {

            /**
             * This is a linear, case-insensitive match on the key text: "PAGETYPE" returns
             * PageType, and an unknown text returns null.
             */
            fun fromString(text: String): Parameter? {
                for (param in Parameter.values()) {
                    if (param.toString().equals(text, ignoreCase = true)) {
                        return param
                    }
                }
                return null
            }
        }
    }

    override fun initialize(contextData: ContextData?): Boolean {
        super.initialize(contextData)

        m_2.a(context)

        updateTrackingEnabled(isEnabled)

        m_2.a(!BuildConfig.RELEASE)

        return true
    }

    override fun updateTrackingEnabled(enabled: Boolean) {
        super.updateTrackingEnabled(enabled)

        // true selects the opt-in status constant, and false selects opt-out.
        m_2.a(if (enabled) r0.MOBILE_PRIVACY_STATUS_OPT_IN else r0.MOBILE_PRIVACY_STATUS_OPT_OUT)
    }
}
