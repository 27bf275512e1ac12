package com.elrito.techtoday

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.databinding.DataBindingUtil
import app.consent.ConsentLauncher
import com.elrito.techtoday.databinding.ActivitySplashBinding
import com.elrito.techtoday.di.modules.session.Session
import com.elrito.techtoday.di.modules.urlhandler.UrlHandler
import com.elrito.techtoday.model.Content
import com.elrito.techtoday.services.mobileapi.ContentListResponse
import com.elrito.techtoday.services.mobileapi.MobileAPI
import io.realm.Realm
import io.realm.RealmChangeListener
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * The launcher: syncs today's stories into the main store unless the session is still valid and
 * the store holds stories, then opens the deck, which shows whatever the store holds (a failed sync leaves the stored stories).
 * On the first run (no consent choice stored yet) the consent screen comes first; its result goes on with the start.
 */
class SplashActivity : BaseActivity() {
    lateinit var mobileAPI: MobileAPI
    lateinit var session: Session
    lateinit var realm: Realm
    lateinit var urlHandler: UrlHandler
    lateinit var consentManagement: ConsentLauncher

    private val storeChanged = RealmChangeListener<Realm> { openDeck() }
    private var syncFailed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataBindingUtil.setContentView<ActivitySplashBinding>(this, R.layout.activity_splash)
        if (PreferenceManager.getDefaultSharedPreferences(this).contains("completeOptanonCookie")) {
            start()
        } else {
            consentManagement.launchInitialConsent()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) start()
    }

    private fun start() {
        if (session.isSessionValid && hasStories()) {
            openDeck()
        } else {
            syncContents()
        }
    }

    private fun syncContents() {
        realm.addChangeListener(storeChanged)
        mobileAPI.syncMainContentList(object : MobileAPI.SyncCallback<ContentListResponse> {
            override fun onStarted(call: Call<ContentListResponse>) {}

            override fun onFailure(call: Call<ContentListResponse>?, t: Throwable?) {
                syncFailed = true
                openDeck()
            }

            override fun onResponseUnsuccessful(code: Int?, error: ResponseBody?) {
                syncFailed = true
                openDeck()
            }
        })
    }

    private fun hasStories() = realm.where(Content::class.java).findFirst() != null

    private fun openDeck() {
        if (isFinishing || isDestroyed) return
        realm.removeChangeListener(storeChanged)
        if (hasStories() && !syncFailed) {
            session.resetSessionTimeout()
        }
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        realm.removeChangeListener(storeChanged)
        super.onDestroy()
    }
}
