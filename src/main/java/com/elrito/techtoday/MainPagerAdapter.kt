/*
 * Supplies pager fragments for Content items plus an ad slide inserted near the middle and a final
 * slide at the end, so the page count is the item count plus two. Pager positions are mapped back
 * to item indices by skipping the ad slide, and every created fragment also receives tracking
 * context data carrying a page number.
 */
package com.elrito.techtoday

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.tracking.ContextData
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.slides.AdSlideFragment
import com.elrito.techtoday.slides.ContentSlideFragment
import com.elrito.techtoday.slides.FinalSlideFragment
import com.elrito.techtoday.slides.SlideFragment
import io.realm.RealmResults
import java.util.Locale

class MainPagerAdapter(context: Context, fm: FragmentManager, val contents: RealmResults<Content>) :
    FragmentStatePagerAdapter(fm) {

    private val adSlideTitile = context.resources.getString(R.string.slide_ad)
    /**
     * The ad sits after the first half: 5 items give round(2.5) = 3, so positions 0–2 are items
     * 0–2, 3 is the ad, 4–5 are items 3–4 and 6 is the final slide.
     */
    var adSlidePosition = Math.round(contents.size / 2.0).toInt()
    /**
     * Last position, since the count is size + 2; both positions are fixed at construction and do
     * not follow later changes to contents.
     */
    var finalSlidePosition = contents.size + 1

    /**
     * Shifts positions after the ad down by one, e.g. position 4 maps to item 3; the final slide
     * position is not excluded, so callers must handle it first.
     */
    fun getRealContentPosition(position: Int): Int = when {
        position >= adSlidePosition -> position - 1
        else -> position
    }

    private fun getContentSlideFragment(position: Int): ContentSlideFragment = ContentSlideFragment().also { contentSlideFragment ->
        contentSlideFragment.arguments = Bundle().also { bundle ->
            bundle.putString(ContentSlideFragment.ARG_CONTENT_UUID, contents[position]?.apiUUID)
        }
    }

    override fun finishUpdate(container: ViewGroup) {
        try {
            super.finishUpdate(container)
        } catch (nullPointerException: NullPointerException) {
            // a NullPointerException thrown by the superclass is ignored
        }
    }

    /**
     * With no items there are no pages at all, not even the ad or final slide.
     */
    override fun getCount(): Int = when {
        contents.isNotEmpty() -> contents.size + 2
        else -> 0
    }

    /**
     * The content UUID argument is copied into a fresh bundle alongside the tracking data; ad and
     * final slides get only the tracking data.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        adSlidePosition -> AdSlideFragment()
        finalSlidePosition -> FinalSlideFragment()
        else -> getContentSlideFragment(getRealContentPosition(position))
    }.also { fragment ->
        fragment.arguments = Bundle().also { bundle ->
            fragment.arguments?.let { fragmentBundle ->
                bundle.putAll(fragmentBundle)
            }
            val contextData = ContextData()
            // Tracking page numbers are offset by two from the pager position, so position 0
            // reports 2.
            contextData.putValue(Omniture.Parameter.PageNumber.toString(), position + 2)
            bundle.putParcelable(SlideFragment.ARG_CONTEXT_DATA, contextData)
        }
    }

    /**
     * Content titles are 1-based, zero-padded item numbers, e.g. position 4 with the ad at 3 shows
     * "04"; Locale.US keeps the digits ASCII.
     */
    override fun getPageTitle(position: Int): CharSequence = when (position) {
        adSlidePosition -> adSlideTitile
        finalSlidePosition -> ""
        else -> "%02d".format(Locale.US, getRealContentPosition(position) + 1)
    }
}
