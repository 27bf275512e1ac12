/*
 * Shows the last slide by counting how many stored stories the session marks as read, then showing
 * that count as a number, an achievement message and a row of indicators through data binding. The
 * fragment builds a ViewModel over all stored Content records once its view is inflated. The
 * ViewModel registers a callback on the session, recomputes whenever the read set changes, and
 * notifies the bound properties. The fragment removes that callback when its view is destroyed.
 * Click handlers on the ViewModel start feedback mail, sharing, the about screen and a browser.
 */
package com.elrito.techtoday.slides

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.BaseObservable
import androidx.databinding.Observable
import com.elrito.android.webbrowser.WebBrowserIntents
import com.elrito.techtoday.AboutActivity
import com.elrito.techtoday.BR
import com.elrito.techtoday.R
import com.elrito.techtoday.RuntimeInfo
import com.elrito.techtoday.databinding.FragmentFinalSlideBinding
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.lib.widget.CircleSummaryView
import com.elrito.techtoday.model.Content
import app.tracking.ContextData
import io.realm.Realm
import io.realm.RealmResults

class FinalSlideFragment : SlideFragment() {
    /**
     * Must be assigned before onCreateView runs, because the query for all Content records is made
     * there; reading it while unset throws.
     */
    lateinit var realm: Realm

    private lateinit var binding: FragmentFinalSlideBinding

    /**
     * Holds the bound state for the slide; each update counts only those records in contents whose
     * apiUUID is in the session's read set.
     */
    class ViewModel(val context: Context, session: Session, val contents: RealmResults<Content>) : BaseObservable() {

        /**
         * Loaded once in init; update indexes it from 0 to 5, so the string array needs at least
         * six entries.
         */
        private val achievements : List<String>

        var readStoriesCount = 0

        var achievementMessageString: String? = null

        var readStoriesCountText:String = "0"

        /**
         * Kept as a field so onDestroyView can pass this same instance to
         * removeOnPropertyChangedCallback; only changes to readContents trigger a recount.
         */
        val sessionCallback = object: Observable.OnPropertyChangedCallback(){
            override fun onPropertyChanged(observable: Observable, i: Int) {
                if (i == BR.readContents){
                    update(observable as Session)
                }
            }
        }

        init {
            achievements = context.resources.getStringArray(R.array.final_slide_achievement).asList()

            session.addOnPropertyChangedCallback(sessionCallback)
            // Runs once right away so the bound values match the current read set before any
            // change arrives.
            update(session)
        }

        private fun update(session: Session){
            // Read items that are not in contents are not counted, so this can be lower than the
            // size of the session's read set.
            readStoriesCount = contents.count {
                session.readContents.contains(it.apiUUID)
            }
            readStoriesCountText = readStoriesCount.toString()
            notifyPropertyChanged(BR.readStoriesCount)
            notifyPropertyChanged(BR.readStoriesCountText)
            // Buckets the count: for example, 5 read stories fall in 4..8 and pick
            // achievements[2], while 11 or more pick achievements[5].
            achievementMessageString = when(readStoriesCount){
                0 ->  achievements[0]
                in 1..3 -> achievements[1]
                in 4..8 -> achievements[2]
                9 ->  achievements[3]
                10 ->  achievements[4]
                else ->  achievements[5]
            }
            notifyPropertyChanged(BR.achievementMessageString)
        }

        fun onClickFeedback(view: View){
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/html"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.feedback_email)))
                putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject))
                // FROM_HTML_MODE_LEGACY exists only from Android N on; older versions use the
                // deprecated single-argument form.
                val html = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(RuntimeInfo.getEmailFeedBackDetails(), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(RuntimeInfo.getEmailFeedBackDetails())
                }
                putExtra(Intent.EXTRA_TEXT, html)
            }
            // If no app accepts the chooser intent, a toast is shown instead of letting the
            // exception escape.
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.feedback_subject)))
            } catch (ex: ActivityNotFoundException) {
                Toast.makeText(context, R.string.email_failed, Toast.LENGTH_LONG).show()
            }
        }


        fun onAboutClicked(view: View){
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
        fun onClickShare(view: View) {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.app_name))
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                context.getString(R.string.final_slide_share_app_text)
            )
            shareIntent.type = "text/plain"
            context.startActivity(shareIntent)
        }

        fun onReadMoreClicked(view: View){
            WebBrowserIntents.startBrowserActivity(context, context.getString(R.string.final_slide_read_more_url))
        }

        companion object {
            /**
             * For counts of 0 or more, the view always gets ten indicators, with the first
             * min(count, 10) set and the rest unset; 3 gives three set and seven unset, and 14
             * gives ten set.
             */
            @JvmStatic
            fun setVisitedIndicators(circleSummaryView: CircleSummaryView, indicatorCount:Int){
                val count = Math.min(indicatorCount, 10)
                val list: MutableList<CircleSummaryView.Indicator> = ArrayList()
                for (i in 0 until count) {
                    list.add(CircleSummaryView.Indicator(true))
                }
                for (i in 0 until 10 - count) {
                    list.add(CircleSummaryView.Indicator(false))
                }
                circleSummaryView.setup(list)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFinalSlideBinding.inflate(inflater, container, false)
        // The view model needs a Context; if the fragment has none, no view model is bound.
        val ctx = context
        if (ctx != null) {
            binding.viewModel = ViewModel(ctx, session, realm.where(Content::class.java).findAll())
        }
        return binding.root
    }

    override fun onDestroyView() {
        // The view model's init registered sessionCallback on the session, and removing it here
        // stops recounts for a view that is gone; let skips this when no view model was bound.
        binding.viewModel?.let { session.removeOnPropertyChangedCallback(it.sessionCallback) }
        super.onDestroyView()
    }

    override fun getContextData(): ContextData {
        val contextData = super.getContextData()
        // Adds the page type on top of the data built by the base slide.
        contextData.putValue(Omniture.Parameter.PageType.toString(), "last-slide")
        return contextData
    }
}
