/*
 * Shows one piece of stored content as a vertically scrolling slide and reports how far the reader
 * has got. The view is built by looking the content up by UUID in one of two Realms, wiring the
 * list to a chunked adapter, and attaching a ContentScrollListener. That listener calls back into
 * this fragment and into an ImageViewTransitionListener. The callbacks send local broadcasts keyed
 * by content UUID, update the share button, and dispatch page-view tracking. An overscroll bounce
 * decorator is detached once the end is reached and rebuilt when the reader returns to the top.
 * Visibility changes re-broadcast the current scroll state.
 */
package com.elrito.techtoday.slides

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.recyclerview.widget.RecyclerView
import com.elrito.android.ui.widget.PreloadingLinearLayoutManager
import com.elrito.techtoday.BR
import com.elrito.techtoday.databinding.FragmentContentSlideBinding
import com.elrito.techtoday.di.modules.tracking.Omniture
import com.elrito.techtoday.di.modules.tracking.PageViewEvent
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.slides.content.ChunkedContentAdapter
import com.elrito.techtoday.slides.content.ContentScrollListener
import com.elrito.techtoday.slides.content.ImageViewTransitionListener
import com.crashlytics.android.Crashlytics
import app.tracking.ContextData as a_2
import io.realm.Realm
import io.realm.RealmQuery
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator as g_2
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter as b
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ContentSlideFragment : SlideFragment(), ContentScrollListener.EventListener {

    companion object {

        const val ARG_CONTENT_UUID = "content_uuid"
        const val ARG_SINGLE_CONTENT_MODE = "single_content_mode"

        const val ACTION_CONTENT_PRE_READ_SCROLLING =
            "content_state_action.content_pre_read_scrolling"
        const val ACTION_CONTENT_READ = "content_state_action.content_read"
        const val ACTION_CONTENT_SCROLLED_TOP =
            "content_state_action.content_scrolled_top"
        const val ACTION_CONTENT_SCROLLED_BOTTOM =
            "content_state_action.content_scrolled_bottom"

        const val ACTION_EXTRA_CONTENT_PRE_READ_SCROLLING_PROGRESS =
            "$ACTION_CONTENT_PRE_READ_SCROLLING.progress"
        const val ACTION_EXTRA_CONTENT_UUID =
            "content_state_action.content_uuid"
    }

    /**
     * Realm used when not in single content mode; the realm property picks between this and
     * inMemoryRealm on each access.
     */
    lateinit var mainRealm: Realm

    lateinit var inMemoryRealm: Realm

    lateinit var urlHandler: UrlHandler

    private lateinit var imageViewTransitionListener: ImageViewTransitionListener
    private lateinit var binding: FragmentContentSlideBinding
    private var verticalOverScrollBounceEffectDecorator: g_2? = null
    private var singleContentMode: Boolean = false
    private var contentUUID: String? = null
    private var content: Content? = null
    private var contentScrollListener: ContentScrollListener? = null

    /**
     * Both Realms must be set before onCreateView reads this, since each is lateinit and the
     * lookup there goes through this getter.
     */
    private val realm: Realm
        get() = if (singleContentMode) inMemoryRealm else mainRealm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing arguments bundle falls back to the normal mode and a null UUID.
        singleContentMode =
            arguments?.getBoolean(ARG_SINGLE_CONTENT_MODE) ?: false
        contentUUID = arguments?.getString(ARG_CONTENT_UUID)

        Crashlytics.setBool("singleContentMode", singleContentMode)
        Crashlytics.setString("contentUUID", contentUUID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val query: RealmQuery<Content> = realm.where(Content::class.java)
        query.equalTo("apiUUID", contentUUID)
        // findFirst gives null when no row matches; then the adapter, view model and scroll
        // listener are never created, and every later contentScrollListener call is skipped.
        content = query.findFirst()

        binding = FragmentContentSlideBinding.inflate(inflater, container, false)
        val dm: DisplayMetrics = binding.root.resources.displayMetrics
        context?.let { context ->
            binding.chunkedContent.layoutManager =
                PreloadingLinearLayoutManager(
                    context,
                    Math.round((dm.heightPixels / dm.density))
                )

            binding.chunkedContent.setHasFixedSize(true)

            content?.let {
                binding.chunkedContent.adapter = ChunkedContentAdapter(context, it)
                binding.viewModel = ContentSlideFragment.ViewModel(it, urlHandler)
                contentScrollListener =
                    ContentScrollListener(binding.chunkedContent, it.apiUUID)
            }
        }

        contentScrollListener?.let {
            binding.chunkedContent.addOnScrollListener(it)
        }

        // The fragment and the image transition listener both receive the same scroll events, in
        // the order they are added here.
        contentScrollListener?.addScrollEventListener(this)

        // Must be assigned before initVerticalOverScroll below, which passes this lateinit field
        // to the decorator.
        imageViewTransitionListener =
            ImageViewTransitionListener(binding.topImage)

        contentScrollListener?.addScrollEventListener(imageViewTransitionListener)

        binding.chunkedContent.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // A touch down during a fling is taken by the list itself, so it only stops the fling
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return e.action == MotionEvent.ACTION_DOWN && rv.scrollState == RecyclerView.SCROLL_STATE_SETTLING
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })

        initVerticalOverScroll()

        return binding.root
    }

    override fun onDestroyView() {
        // Clears the adapter, which holds the content, so the list drops it when the view goes
        // away.
        binding.chunkedContent.adapter = null

        super.onDestroyView()
    }

    private fun initVerticalOverScroll() {
        // Wraps the current list in a new bounce decorator; this is also called from
        // onContentScrolledToTop after the bottom handler has dropped the old one.
        verticalOverScrollBounceEffectDecorator =
            g_2(b(binding.chunkedContent), 3f, 3f, -1f)

        // Overscroll updates go to the same image listener that receives scroll events.
        verticalOverScrollBounceEffectDecorator?.setOverScrollUpdateListener(imageViewTransitionListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        context?.let { context ->
            if (isVisibleToUser) {
                contentScrollListener?.let {

                    val action = when {
                        it.isContentScrolledToTop -> ACTION_CONTENT_SCROLLED_TOP
                        contentScrollListener?.isContentScrolledToBottom == true ->
                            ACTION_CONTENT_SCROLLED_BOTTOM
                        else -> ACTION_CONTENT_READ
                    }

                    val intent = Intent(action)
                    intent.putExtra(ACTION_EXTRA_CONTENT_UUID, content?.apiUUID)

                    LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(intent)
                }
            }
        }
    }

    override fun getContextData(): a_2 {

        val contextData: a_2 = super.getContextData()

        // Content data is merged only while the Realm object is still valid, so a deleted or
        // closed object adds nothing.
        content
            ?.takeIf {
                it.isValid
            }
            ?.let {

                contextData.mergeFrom(it.contextData)

                if (contentScrollListener?.isContentScrolledToTop == true) {
                    // At the top of the slide the page type is rewritten, e.g. "article_main"
                    // becomes "article_deck"; a value that is not a String is replaced by null.
                    contextData.updateValue(
                        Omniture.Parameter.PageType.toString()
                    ) { existing ->
                        if (existing is String) {
                            existing.replace("_main", "_deck")
                        } else null
                    }
                }
            }

        return contextData
    }

    // EventListener

    override fun onContentPreReadScrolling(contentUuid: String, progress: Float) {

        // Progress is sent with the UUID so receivers can follow partial reading of this content.
        val intent = Intent(ACTION_CONTENT_PRE_READ_SCROLLING)
        intent.putExtra(
            ACTION_EXTRA_CONTENT_PRE_READ_SCROLLING_PROGRESS,
            progress
        )
        intent.putExtra(ACTION_EXTRA_CONTENT_UUID, contentUuid)

        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
        ("onContentPreReadScrolling contentUuid: $contentUuid | progress: $progress")

        // The share button fades in with progress, e.g. 0.5 shows it half transparent.
        binding.shareButton.alpha = progress
        binding.shareButton.visibility = View.VISIBLE
    }

    override fun onContentRead(contentUuid: String) {

        // Reaching the read point shows the share button fully and counts a page view.
        val intent = Intent(ACTION_CONTENT_READ)
        intent.putExtra(ACTION_EXTRA_CONTENT_UUID, contentUuid)

        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }
        ("onContentRead contentUuid: $contentUuid")

        binding.shareButton.alpha = 1f
        binding.shareButton.visibility = View.VISIBLE

        // Tracking fires only while this slide is the visible one, so off-screen slides do not log
        // views.
        if (userVisibleHint) {
            trackingContext.dispatchEventWithData(PageViewEvent::class.java, contextData())
        }
    }

    override fun onContentScrolledToBottom(contentUuid: String) {

        // The decorator is dropped only when it is idle (state 0), and the field is nulled so that
        // onContentScrolledToTop builds a fresh one.
        if (verticalOverScrollBounceEffectDecorator != null
            && verticalOverScrollBounceEffectDecorator?.getCurrentState() == 0) {
            verticalOverScrollBounceEffectDecorator?.detach()
            verticalOverScrollBounceEffectDecorator = null
        }

        // The bottom broadcast is sent whether or not the decorator was dropped above.
        val intent = Intent(ACTION_CONTENT_SCROLLED_BOTTOM)
        intent.putExtra(ACTION_EXTRA_CONTENT_UUID, contentUuid)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }

        ("onContentScrolledToBottom contentUuid: $contentUuid")

        binding.shareButton.alpha = 1f
        binding.shareButton.visibility = View.VISIBLE
    }

    override fun onContentScrolledToTop(contentUuid: String) {

        // Rebuilds the decorator that onContentScrolledToBottom detached, so the bounce works
        // again at the top.
        if (verticalOverScrollBounceEffectDecorator == null) {
            initVerticalOverScroll()
        }

        val intent = Intent(ACTION_CONTENT_SCROLLED_TOP)
        intent.putExtra(ACTION_EXTRA_CONTENT_UUID, contentUuid)
        context?.let { LocalBroadcastManager.getInstance(it).sendBroadcast(intent) }

        ("onContentScrolledToTop contentUuid: $contentUuid")

        // INVISIBLE rather than GONE keeps the button's space in the layout.
        binding.shareButton.visibility = View.INVISIBLE

        // Returning to the top counts as a new page view, and getContextData then reports the
        // "_deck" page type.
        if (userVisibleHint) {
            trackingContext.dispatchEventWithData(PageViewEvent::class.java, contextData())
        }
    }

    /**
     * Bound as viewModel in the layout. It is built once per view from the content, and the share
     * intent and image URL are fixed at that point.
     */
    class ViewModel constructor(content: Content, val urlHandler: UrlHandler) : BaseObservable() {
        private var shareIntent: Intent = Intent(Intent.ACTION_SEND)
        var contentImageUrl: String? = null

        init {
            update(content)
        }

        private fun update(content: Content) {
            // The subject is the title and the text is the link after urlHandler has processed it,
            // sent as plain text.
            shareIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_SUBJECT, content.title)
                putExtra(Intent.EXTRA_TEXT, urlHandler.injectFTagIfNeeded(content.link))
                type = "text/plain"
            }
            contentImageUrl = content.topImageUrl
            // Tells the binding to reload the top image from the new URL.
            notifyPropertyChanged(BR.contentImageUrl)
        }

        fun shareButtonClicked(view: View) {
            // The send intent is started directly with the clicked view's context, with no chooser
            // added here.
            view.context.startActivity(shareIntent)
        }
    }
}
