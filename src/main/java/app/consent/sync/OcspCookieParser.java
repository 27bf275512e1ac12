/*
 * Stores the consent cookie data read from the page and reacts to changes in consent groups.
 * storeCookie, which process calls, parses the cookie and saves the raw cookie, its groups and its
 * geolocation in default preferences. It then hands the previous and new groups to
 * GroupEventBroadcaster. Preference-center actions also have SdkEventTracker load domain groups
 * and flush its events.
 */
package app.consent.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import onetrust.banner.GroupEventBroadcaster;
import onetrust.banner.SdkEventTracker;
import app.consent.bridge.ConsentUtils;
import app.consent.bridge.OptanonCookieParser;
import app.consent.bridge.ParsedCookie;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class OcspCookieParser implements ConsentSource {
    public Context context;
    public final SharedPreferences preferences;

    public OcspCookieParser(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void process(String cookie) {
        // Page-driven updates are never treated as preference-center events or actions.
        storeCookie(cookie, false, false);
    }

    public final void storeCookie(String cookie, boolean isPreferenceCenter, boolean isPCAction) {
        if (ConsentUtils.isEmptyValue(cookie)) return;

        ParsedCookie parsedCookie = null;
        try {
            parsedCookie = new OptanonCookieParser(cookie).parse();
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("OCSPValues", "Cookie string = " + cookie +
                    " parsing error = " + e.toString());
        }
        // A parse failure returns here, leaving every stored value as it was.
        if (parsedCookie == null) return;

        // consent groups stored before this update
        String previousConsentGroups = preferences.getString("optanonCookieConsentGroups", null);
        // The old groups must be read before the writes below; after apply, the preference already
        // holds the new groups and the broadcaster could not compare old against new.
        String groups = parsedCookie.groups;

        // update shared preferences
        SharedPreferences.Editor editor = preferences.edit();
        String message = "optanon cookie data = " + cookie;
        editor.putString("completeOptanonCookie", cookie);
        editor.putString("optanonCookieConsentGroups", groups);
        editor.putString("OTuserConsentGivenLocation", parsedCookie.geolocation);
        editor.apply();

        // Empty new groups skip broadcasting, but the cookie and geolocation are still saved.
        if (!(ConsentUtils.isEmptyValue(groups))) {
            new GroupEventBroadcaster(context).broadcastEvents(
                    previousConsentGroups, groups, isPreferenceCenter);
        }

        // Only preference-center actions load domain groups and flush tracked events, and they do
        // so after the new groups are stored.
        if (isPCAction) {
            SdkEventTracker eventTracker = new SdkEventTracker(context);
            eventTracker.loadDomainGroups();
            eventTracker.flushEvents();
        }
    }

    @Override
    public String getDataPath() {
        return "JSON.stringify(window.OneTrust.otCookieData)";
    }

    @Override
    public String getTag() {
        return "OCSPValues";
    }

    @Override
    public String getEvalScript() {
        return "javascript:evalObj.evaluateOptanonCookieData(JSON.stringify(window.OneTrust.otCookieData))";
    }
}
