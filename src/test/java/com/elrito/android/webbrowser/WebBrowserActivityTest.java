package com.elrito.android.webbrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebBrowserActivityTest {
    private static final String URL = "https://news.example/story";
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent open(String url, String html, String title) {
        Activity browser = Robolectric.buildActivity(WebBrowserActivity.class,
                WebBrowserIntents.INSTANCE.createBrowserIntent(app, url, html, title)).setup().get();
        // Idling before reading started activities lets work the browser posted to the main looper
        // run first.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(browser).getNextStartedActivity();
    }

    @Test
    public void validUrlOpensCustomTabOfTheProvider() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        ComponentName tabs = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        pm.addActivityIfNotPresent(browser);
        pm.addIntentFilterForActivity(browser, web);
        pm.addServiceIfNotPresent(tabs);
        pm.addIntentFilterForService(tabs, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
        // Binding to the tabs component then yields this Binder, so the custom tabs service
        // connects in the test.
        shadowOf(app).setComponentNameAndServiceForBindService(tabs, new Binder());

        Intent tab = open(URL, null, "Story");

        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(URL, tab.getDataString());
        assertEquals("org.example.browser", tab.getPackage());
    }

    @Test
    public void withoutProviderWebViewShowsUrlOrHtmlWithTitle() {
        // With no browser registered, the intent the browser started is given straight to
        // WebViewActivity.
        Intent page = open(URL, null, "Story");
        AppCompatActivity activity = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        WebView webView = activity.findViewById(R.id.webview_content);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertEquals("Story", activity.getSupportActionBar().getTitle());

        // A null URL with HTML: the HTML goes to loadDataWithBaseURL instead, and the title is
        // still shown in the action bar.
        Intent html = open(null, "<p>Hello reader</p>", "Note");
        activity = Robolectric.buildActivity(WebViewActivity.class, html).setup().get();
        webView = activity.findViewById(R.id.webview_content);
        assertEquals("<p>Hello reader</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        assertEquals("Note", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void invalidUrlShowsToastAndSendsErrorBroadcast() {
        final List<Intent> errors = new ArrayList<>();
        // Registered with LocalBroadcastManager, so only broadcasts sent through it reach this
        // receiver.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                errors.add(intent);
            }
        }, new IntentFilter("com.elrito.android.webbrowser.intent.action.ERROR_INVALID_URL"));

        // An unparseable URL starts no activity at all, so open returns null.
        assertEquals(null, open("not a url", null, null));

        assertTrue(!errors.isEmpty());
        assertEquals("not a url", errors.get(0).getStringExtra("com.elrito.android.webbrowser.intent.extra.URL"));
        // The toast is compared to the app's string resource rather than a literal.
        assertEquals(app.getString(R.string.web_browser_error_message), ShadowToast.getTextOfLatestToast());
    }
}
