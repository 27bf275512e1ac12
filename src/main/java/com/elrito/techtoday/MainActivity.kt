/*
 * Shows Realm-stored Content items in a ViewPager whose page indicator tracks which items have
 * been read. onCreate starts an async query, and each time its results change a new
 * MainPagerAdapter is built and the indicator is re-seeded from the session's read flags. Content
 * slide fragments report scrolling and reading through local broadcasts, which the inner receiver
 * turns into indicator fades, hiding and session updates. Pager scroll-state callbacks hide the
 * indicator on the final slide and mark the ad slide visited once the pager rests on it. onDestroy
 * undoes the receiver and listener registrations.
 */
package com.elrito.techtoday

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.elrito.android.ui.view.viewpager.ParallaxPageTransformer
import com.elrito.techtoday.databinding.ActivityMainBinding
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.slides.ContentSlideFragment
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults

class MainActivity : BaseActivity(),
    ViewPager.OnPageChangeListener {
    lateinit var realm: Realm

    lateinit var session: Session

    /**
     * Live async query results shared by every adapter built in the change listener, kept so
     * onDestroy can remove its listeners.
     */
    private lateinit var contents: RealmResults<Content>
    private lateinit var binding: ActivityMainBinding

    /**
     * One receiver instance is registered for three actions and must be the same instance that
     * onDestroy unregisters.
     */
    private val contentFragmentStateBroadcastReceiver = ContentFragmentStateBroadcastReceiver()

    inner class ContentFragmentStateBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                // Content scrolled back to the top: both indicator views return to full opacity
                // and become visible.
                ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP -> {
                    binding.pageIndicator.apply {
                        alpha = 1f
                        visibility = View.VISIBLE
                    }

                    binding.pageIndicatorBackground.apply {
                        alpha = 1f
                        visibility = View.VISIBLE
                    }
                }
                ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING -> {
                    // The extra is inverted so the indicator fades out as reading progress grows,
                    // e.g. 0.25 gives alpha 0.75; a missing extra defaults to 1, giving alpha 0.
                    val progress = 1 - intent.getFloatExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_PRE_READ_SCROLLING_PROGRESS, 1f)
                    binding.pageIndicator.apply {
                        alpha = progress
                        visibility = View.VISIBLE
                    }

                    binding.pageIndicatorBackground.apply {
                        alpha = progress
                        visibility = View.VISIBLE
                    }
                }
                ContentSlideFragment.ACTION_CONTENT_READ -> {
                    // Broadcasts without a UUID extra are ignored entirely, so nothing is recorded
                    // or hidden.
                    val articleID = intent.getStringExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_UUID)

                    if (articleID != null) {
                        session.markContentRead(articleID)
                        // The visited flag goes on the pager's current position rather than one
                        // looked up from the UUID, so this relies on the broadcast coming from the
                        // page being shown.
                        binding.pageIndicator.pageHasBeenVisited(binding.pager.currentItem, true)
                        binding.pageIndicator.apply {
                            visibility = View.INVISIBLE
                        }

                        binding.pageIndicatorBackground.apply {
                            visibility = View.INVISIBLE
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // findAllAsync returns at once and fills in later; the change listener below is where the
        // results are first usable.
        contents = realm.where<Content>(Content::class.java).findAllAsync()
        // The listener reads binding, which is only assigned further down, so it depends on Realm
        // delivering async results after onCreate returns. Each change rebuilds the adapter so its
        // ad and final slide positions, fixed at construction, match the new item count.
        contents.addChangeListener(OrderedRealmCollectionChangeListener<RealmResults<Content>> { _, _ ->
            binding.pager.adapter = MainPagerAdapter(this@MainActivity, supportFragmentManager, contents)
            binding.pageIndicator.setViewPager(binding.pager)

            // Re-applies each item's read state from the session after the indicator has been
            // bound to the new adapter.
            for ((i, content) in contents.iterator().withIndex()) {
                binding.pageIndicator.pageHasBeenVisited(
                    (binding.pager.adapter as MainPagerAdapter).getRealContentPosition(i),
                    session.isContentRead(content.apiUUID)
                )
            }
        })

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        binding.pager.setPageTransformer(true, ParallaxPageTransformer(listOf(R.id.top_image), listOf(-0.3f)))
        binding.pager.addOnPageChangeListener(this)

        // Each action gets its own filter registration for the same receiver, and all of them stay
        // in-process.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            contentFragmentStateBroadcastReceiver,
            IntentFilter(ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP)
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            contentFragmentStateBroadcastReceiver,
            IntentFilter(ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING)
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            contentFragmentStateBroadcastReceiver,
            IntentFilter(ContentSlideFragment.ACTION_CONTENT_READ)
        )
    }

    /**
     * The final slide shows no indicator; the background view always takes the same visibility as
     * the indicator.
     */
    private fun updatePageIndicatorVisibility(position: Int) {
        binding.pageIndicator.visibility = if (position == (binding.pager.adapter as MainPagerAdapter).finalSlidePosition) View.GONE else View.VISIBLE
        binding.pageIndicatorBackground.visibility = binding.pageIndicator.visibility
    }

    override fun onDestroy() {
        super.onDestroy()
        // A single unregister call removes all three filter registrations for this receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contentFragmentStateBroadcastReceiver)
        contents.removeAllChangeListeners()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    /**
     * Drags are ignored; visibility is updated once the pager starts settling, and the ad check
     * runs only when it is idle.
     */
    override fun onPageScrollStateChanged(state: Int) {
        val position = binding.pager.currentItem
        when (state) {
            ViewPager.SCROLL_STATE_DRAGGING -> {
                return
            }
            // called when finger is dropped after dragging
            ViewPager.SCROLL_STATE_SETTLING -> {
                updatePageIndicatorVisibility(position)
                return
            }
            // called when the pager has settled on the selected item
            ViewPager.SCROLL_STATE_IDLE -> {
                // on ads, we want to mark page as being "visited"
                if ((binding.pager.adapter as MainPagerAdapter).adSlidePosition == position) {
                    // Ad pages are marked visited after a 500 ms delay on this thread's looper,
                    // instead of through a read broadcast as content pages are.
                    Handler().postDelayed({
                        binding.pageIndicator.pageHasBeenVisited(position, true)
                    }, 500)
                }
            }
            else -> {
                return
            }
        }
    }
}
