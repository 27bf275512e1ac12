/*
 * Keeps session state: a JSON list of recently read content ids and a session start time in
 * SharedPreferences, plus two in-memory flags that reset to false once read. As a BaseObservable
 * it notifies data binding when the read list changes. Creating a Session restarts the session
 * clock, and isSessionValid measures elapsed time from that stored start.
 */
package com.elrito.techtoday.di.modules.session

import android.content.SharedPreferences
import android.util.Log
import androidx.databinding.BaseObservable
import com.elrito.techtoday.BR
import com.elrito.techtoday.di.PrefsKeys
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.LinkedList
import java.util.concurrent.TimeUnit

class Session(private val sharedPreferences: SharedPreferences, private val sessionTimeout: Long): BaseObservable() {

    var isSponsored: Boolean = false
    private var isPushNotificationOpened: Boolean = false
    private var isCustomChromeTabOpened: Boolean = false


    /**
     * Every new instance writes the current time as the session start, so construction alone
     * begins a fresh session window.
     */
    init {
        resetSessionTimeout()
    }

    /**
     * The stored JSON is parsed again on each access, giving a new list; changes to it persist
     * only if written back, as markContentRead does.
     */
    val readContents: LinkedList<String>
        get() {
            val jsonReadContents: String? = sharedPreferences.getString(PrefsKeys.Session.readContents, "")
            val readContents: LinkedList<String>? = gson.fromJson(jsonReadContents, object : TypeToken<LinkedList<String>>() {}.type)

            // Unparseable or absent data yields null here, which becomes an empty list.
            if (readContents == null) {
                return LinkedList()
            }

            return readContents
        }

    /**
     * Newest ids go to the front and the list is capped at 30. With 30 stored, adding one makes 31
     * and the oldest is dropped. Repeated ids are not filtered out, so one id can appear more than
     * once.
     */
    fun markContentRead(uuid: String) {
        val readContents = readContents

        readContents.addFirst(uuid)
        if (readContents.size > 30) {
            readContents.removeLast()
        }

        // Update last read content...
        sharedPreferences.edit().putString(PrefsKeys.Session.readContents, gson.toJson(readContents)).apply()

        Log.d(TAG, "markContentRead uuid: $uuid | readContents: $readContents")
        // Tells bound views that readContents has changed.
        notifyPropertyChanged(BR.readContents)
    }

    fun isContentRead(uuid: String): Boolean {
        val readContents = readContents
        val isRead = readContents.contains(uuid)
        Log.d(TAG, "isContentRead uuid: $uuid | result: $isRead")
        return isRead
    }

    /**
     * sessionTimeout is compared in seconds, truncated from milliseconds. With a timeout of 1800
     * and a start 1000 s ago, 1800 > 1000 and the session is valid. A missing start defaults to 0,
     * so elapsed time counts from the epoch.
     */
    val isSessionValid: Boolean
        get() {
            val sessionDate = Date(sharedPreferences.getLong(PrefsKeys.Session.createdAt, 0))
            val isValid = sessionTimeout > TimeUnit.MILLISECONDS.toSeconds(Date().time - sessionDate.time)
            Log.d(TAG, "isSessionValid result:$isValid")
            return isValid
        }

    fun resetSessionTimeout() {
        sharedPreferences.edit().putLong(PrefsKeys.Session.createdAt, Date().time).apply()
    }

    fun setPushNotificationOpened(pushNotificationOpened: Boolean) {
        isPushNotificationOpened = pushNotificationOpened
    }

    /**
     * Read-and-clear: a second call returns false until setPushNotificationOpened(true) is called
     * again.
     */
    fun isPushNotificationOpened(): Boolean {
        val result = isPushNotificationOpened
        isPushNotificationOpened = false

        return result
    }

    fun setCustomChromeTabOpened(wasOpened: Boolean) {
        this.isCustomChromeTabOpened = wasOpened
    }

    /**
     * Same read-and-clear behaviour as isPushNotificationOpened.
     */
    fun wasCustomChromeTabOpened(): Boolean {
        val customChromeTabOpened = this.isCustomChromeTabOpened
        isCustomChromeTabOpened = false

        return customChromeTabOpened
    }

    companion object {

        private val gson = GsonBuilder().create()

        private const val TAG = "Session"
    }
}
