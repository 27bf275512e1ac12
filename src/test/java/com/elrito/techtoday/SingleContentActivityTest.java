package com.elrito.techtoday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.elrito.android.webbrowser.WebBrowserActivity;
import host.StandIns;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SingleContentActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = StandIns.content();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private SingleContentActivity open(String type, String id, String url) throws InterruptedException {
        // Null values are still put as extras, so content_url is null when no link is given.
        Intent intent = new Intent(app, SingleContentActivity.class)
                .putExtra("content_type", type)
                .putExtra("content_id", id)
                .putExtra("content_url", url);
        SingleContentActivity activity = Robolectric.buildActivity(SingleContentActivity.class, intent).setup().get();
        // Forty rounds with 10 ms sleeps give other threads about 400 ms to post results. The
        // activity is returned whether or not loading is done.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return activity;
    }

    /**
     * Appends each TextView's text in depth-first tree order to the given list and returns that
     * same list.
     */
    private static List<String> texts(View view, List<String> texts) {
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static List<String> shown(SingleContentActivity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    @Test
    public void anItemFetchedFromTheContentApiIsKeptInTheTemporaryStore() throws Exception {
        assertTrue(shown(open("article", "usb-c-everything", null)).contains("USB-C on everything, seen from social media"));

        // With the server stopped, the second open can only show the title from what the first
        // open kept.
        server.stop();
        assertTrue(shown(open("article", "usb-c-everything", null)).contains("USB-C on everything, seen from social media"));
    }

    @Test
    public void aReviewNotFoundIsAskedForAgainWithoutReviewInItsId() throws Exception {
        assertTrue(shown(open("review", "acme-phone-x-review", null)).contains("Acme Phone X review"));
    }

    @Test
    public void anUnknownItemOpensItsLinkInTheBrowserOrElseSaysItCouldNotBeFetched() throws Exception {
        SingleContentActivity withLink = open("article", "no-such-story", "https://www.technews.example/news/no-such-story/");
        // The browser start is read from the application's started activities.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.technews.example/news/no-such-story/", browser.getStringExtra("com.elrito.android.webbrowser.intent.extra.URL"));
        assertTrue(withLink.isFinishing());

        SingleContentActivity withoutLink = open("article", "no-such-story", null);
        // Without a URL, the same missing item ends in the error toast instead of a browser start.
        assertEquals(app.getString(R.string.error_fetching_content), ShadowToast.getTextOfLatestToast());
        assertTrue(withoutLink.isFinishing());
    }

    @Test
    public void anItemThatCannotBeFetchedOfflineSaysSoAndCloses() throws Exception {
        // The server is stopped before the activity opens, so its fetch cannot reach it.
        server.stop();
        SingleContentActivity offline = open("article", "no-such-story", null);
        assertEquals(app.getString(R.string.error_fetching_content), ShadowToast.getTextOfLatestToast());
        assertTrue(offline.isFinishing());
    }
}
