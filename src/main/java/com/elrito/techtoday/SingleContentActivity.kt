/*
 * Shows one content item full screen in a slide fragment. On creation it reads the type, id and
 * URL extras and looks the item up in the injected in-memory Realm by id or slug. If the item is
 * not found, it asks MobileAPI to sync it. A Realm change listener reruns the lookup on every
 * Realm change, so the item appears once it is written there. Each lookup builds a ViewModel that
 * posts a fragment-commit message to a pause handler, which is paused in onPause and resumed in
 * onResume. Local broadcasts from the fragment set the close button's opacity.
 */
package com.elrito.techtoday

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.lifecycle.ActivityMessageHandler
import com.elrito.android.webbrowser.WebBrowserIntents
import com.elrito.techtoday.databinding.ActivitySingleContentBinding
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.model.ContentType
import com.elrito.techtoday.services.mobileapi.ContentItemResponse
import com.elrito.techtoday.services.mobileapi.MobileAPI
import com.elrito.techtoday.slides.ContentSlideFragment
import io.realm.Realm
import io.realm.RealmChangeListener
import okhttp3.ResponseBody
import retrofit2.Call
import java.lang.ref.WeakReference
import javax.inject.Inject

class SingleContentActivity : BaseActivity() {

    companion object {
        private val TAG: String = "SingleContentActivity"

        val CONTENT_TYPE = "content_type"
        val CONTENT_ID = "content_id"
        val CONTENT_URL = "content_url"

        /**
         * Message code the ViewModel posts and SingleContentPauseHandler matches; arg1 carries the
         * fragment container id and obj carries the fragment argument Bundle.
         */
        private const val MSG_COMMIT_CONTENT_SLIDE_FRAGMENT = 999
    }

    private lateinit var binding: ActivitySingleContentBinding

    @Inject lateinit var mobileAPI: MobileAPI
    @Inject lateinit var inMemoryRealm: Realm

    private var content: Content? = null
    /**
     * Set when a sync starts; onDestroy and onFailure cancel the call only while the reference
     * still resolves.
     */
    private var networkCallReference: WeakReference<Call<ContentItemResponse>>? = null

    private var contentType: ContentType? = null
    private var contentId: String? = null
    private var contentURL: String? = null

    private val singleContentPauseHandler = SingleContentPauseHandler()

    /**
     * A scrolled-top broadcast restores the close button to full opacity, while pre-read scrolling
     * fades it as progress rises: a progress of 0.25 gives alpha 0.75, and a missing extra
     * defaults to 1, giving alpha 0.
     */
    private val contentFragmentStateBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP) {
                binding.closeButton.alpha = 1f
                binding.closeButton.visibility = View.VISIBLE
            } else if (intent.action == ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING) {
                val preReadProgress = intent.getFloatExtra(ContentSlideFragment.ACTION_EXTRA_CONTENT_PRE_READ_SCROLLING_PROGRESS, 1f)
                binding.closeButton.alpha = 1f - preReadProgress
                binding.closeButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reruns the lookup on every Realm change, so each change replaces the ViewModel and can post
     * another fragment commit.
     */
    private val realmChangeListener = RealmChangeListener<Realm> {
        tryToFetchContent();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        inMemoryRealm.addChangeListener(realmChangeListener)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_single_content)

        // The type and id extras must be present, because the lookup and the sync both
        // force-unwrap them.
        contentType = ContentType.fromString(intent.getStringExtra(CONTENT_TYPE))
        contentId = intent.getStringExtra(CONTENT_ID)
        contentURL = intent.getStringExtra(CONTENT_URL)

        // The same receiver is registered for three actions, so the single unregister call in
        // onDestroy removes all of them.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_SCROLLED_TOP))

        LocalBroadcastManager.getInstance(this).registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_PRE_READ_SCROLLING))

        LocalBroadcastManager.getInstance(this).registerReceiver(
                contentFragmentStateBroadcastReceiver,
                IntentFilter(ContentSlideFragment.ACTION_CONTENT_READ))

        // The local Realm is checked first, and the network sync runs only when the item is not
        // already stored.
        tryToFetchContent()
        if (content == null) {
            syncContent()
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contentFragmentStateBroadcastReceiver)
        networkCallReference?.get()?.cancel()
        inMemoryRealm.removeChangeListener(realmChangeListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        singleContentPauseHandler.pause()
    }

    override fun onResume() {
        super.onResume()
        singleContentPauseHandler.resume(this)
    }

    private fun syncContent() {
        // onStarted keeps a weak handle to the call so it can be cancelled later; the other
        // callbacks decide between retrying, falling back and finishing.
        mobileAPI.syncContentItem(contentType!!, contentId!!, object: MobileAPI.SyncItemCallback<ContentItemResponse> {
            override fun onStarted(call: Call<ContentItemResponse>) {
                networkCallReference = WeakReference(call)
            }

            override fun onFailure(call: Call<ContentItemResponse>?, throwable: Throwable?) {
                networkCallReference?.get()?.cancel()
                if (!isDestroyed) {
                    Toast.makeText(applicationContext, R.string.error_fetching_content, Toast.LENGTH_LONG).show()
                    finish()
                }
            }

            // When the id contains "-review", that text is stripped and the lookup and sync run
            // again, so "foo-review" becomes "foo". Because replace removes every occurrence, a
            // second failure goes to the else branch.
            override fun onResponseUnsuccessful(statusCode: Int?, body: ResponseBody?) {
                Log.i(TAG, "onErrorResponse failed to fetch { contentType: $contentType | contentId: $contentId }")

                if (contentId!!.contains("-review")) {
                    val newContentId = contentId!!.replace("-review", "")

                    Log.i(TAG, "onErrorResponse retrying with { contentType: $contentType | contentId: $contentId " +
                            "| newContentId: $newContentId }")

                    contentId = newContentId

                    tryToFetchContent()
                    if (content == null) {
                        syncContent()
                    }

                } else {
                    // The fallback opens the URL extra in a browser when it is set and otherwise
                    // shows an error toast; the activity finishes in both cases.
                    if (!contentURL.isNullOrEmpty()) {
                        WebBrowserIntents.startBrowserActivity(this@SingleContentActivity, contentURL.toString())
                    } else {
                        Toast.makeText(applicationContext, R.string.error_fetching_content, Toast.LENGTH_LONG).show()
                    }

                    finish()
                }
            }

            // This callback only updates the type and id; display depends on the Realm listener
            // firing.
            override fun onSuccess(content: Content) {
                contentType = content.contentType
                contentId = content.id
            }
        })
    }

    /**
     * Finds the first Content whose type name matches and whose id or slug equals contentId.
     * content is cleared first, so a miss leaves it null.
     */
    private fun tryToFetchContent() {
        content = null
        val realmResults = inMemoryRealm.where(Content::class.java)
                .equalTo(ContentType.getRealmObjectFieldName(), contentType!!.typeName)
                .beginGroup()
                .equalTo("id", contentId)
                .or()
                .equalTo("slug", contentId)
                .endGroup()
                .findFirst()
        content = realmResults

        val fragmentContainerId = binding.fragmentContainer.id
        // A new ViewModel is built on every call, and its init posts the fragment only when
        // content was found.
        binding.viewModel = ViewModel(content, fragmentContainerId)
    }

    /**
     * Replaces whatever fragment sits in the container whose id is in arg1 with a
     * ContentSlideFragment built from the Bundle in obj.
     */
    private class SingleContentPauseHandler : ActivityMessageHandler() {
        override fun processMessage(activity: AppCompatActivity, msg: Message) {
            if (msg.what == MSG_COMMIT_CONTENT_SLIDE_FRAGMENT) {
                val contentSlideFragment = ContentSlideFragment()
                contentSlideFragment.arguments = msg.obj as Bundle
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.replace(msg.arg1, contentSlideFragment)
                ft.commit()
            }
        }
    }

    /**
     * Data-binding model for the layout; building it has the side effect of scheduling the
     * fragment commit.
     */
    inner class ViewModel(content: Content?, fragmentContainerId: Int?) : BaseObservable() {

        init {
            if (content != null && fragmentContainerId != null) {
                val bundle = Bundle()
                bundle.putBoolean(ContentSlideFragment.ARG_SINGLE_CONTENT_MODE, true)
                bundle.putString(ContentSlideFragment.ARG_CONTENT_UUID, content.apiUUID)
                // arg2 is set to -1 because processMessage reads only what, arg1 and obj.
                val msg = singleContentPauseHandler.obtainMessage(MSG_COMMIT_CONTENT_SLIDE_FRAGMENT,
                        fragmentContainerId!!, -1, bundle)
                singleContentPauseHandler.sendMessage(msg)
            }
        }

        /**
         * Bound to the close button, whose visibility and alpha the broadcast receiver controls.
         */
        fun handleCloseButtonClick(view: View) {
            finish()
        }
    }
}
