/*
 * Sends a page view event for a slide once it is both visible and resumed, using tracking data
 * built from the fragment arguments plus the session's read count. onResume and setUserVisibleHint
 * each check the other condition, so the event goes out whichever of the two happens last.
 */
package com.elrito.techtoday.slides

import app.tracking.ContextData
import app.tracking.ContextDataProvider
import app.tracking.EventManager
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.di.modules.tracking.PageViewEvent
import injection.android.support.BaseFragment

abstract class SlideFragment : BaseFragment(), ContextDataProvider {

    /**
     * This and session must both be assigned before onResume or getContextData runs.
     */
    lateinit var trackingContext: EventManager

    lateinit var session: Session

    override fun contextData(): ContextData {
        return getContextData()
    }

    override fun onResume() {
        super.onResume()
        // Dispatch the page view only when this page is the visible one
        if (userVisibleHint) {
            trackingContext.dispatchEventFromProvider(PageViewEvent::class.java, this)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            trackingContext.dispatchEventFromProvider(PageViewEvent::class.java, this)
        }
    }

    open fun getContextData(): ContextData {
        val contextData = ContextData()
        // Starts from the data passed in under ARG_CONTEXT_DATA, if any, then adds the current
        // number of read items.
        contextData.mergeFrom(arguments?.getParcelable(ARG_CONTEXT_DATA))
        contextData.putValue(Omniture.Parameter.SessionReadCount.toString(), session.readContents.size)
        return contextData
    }

    companion object {
        @JvmField
        var ARG_CONTEXT_DATA = "context_data"
    }
}
