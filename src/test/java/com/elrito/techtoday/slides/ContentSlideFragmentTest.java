/*
 * Launches the app from SplashActivity into MainActivity against a ContentServer and an
 * OembedServer, moves the deck to a story, and reads that story's chunked_content RecyclerView row
 * by row. A row is read by scrolling to its adapter position and letting time pass with settle,
 * then taking the holder's class and the first non-empty text under it. Clicks and link touches go
 * through the views themselves, and the activity they start is read back from the application's
 * shadow. Some tests call BindingAdapters or ReviewViewModel directly without an activity. The
 * fixed qualifiers give a 360 by 640 dp screen, so row layout and link positions stay the same
 * from run to run.
 */
package com.elrito.techtoday.slides;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.elrito.android.webbrowser.WebBrowserActivity;
import com.elrito.techtoday.MainActivity;
import com.elrito.techtoday.R;
import com.elrito.techtoday.SingleContentActivity;
import com.elrito.techtoday.SplashActivity;
import com.elrito.techtoday.YoutubePlayerActivity;
import com.elrito.techtoday.binding.BindingAdapters;
import com.elrito.techtoday.model.Review;
import com.elrito.techtoday.model.meta.AdMobAd;
import com.elrito.techtoday.slides.content.chunks.GalleryViewHolder;
import com.elrito.techtoday.slides.content.chunks.ReviewViewModel;
import com.elrito.techtoday.slides.content.chunks.YoutubeVideoViewHolder;
import com.google.android.gms.ads.AdSize;
import host.StandIns;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import server.ContentServer;
import server.OembedServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ContentSlideFragmentTest {
    /**
     * Prefix of the extras on the browser intent; the tests append "URL", "TITLE" and "HTML" to
     * it.
     */
    private static final String BROWSER_EXTRA = "com.elrito.android.webbrowser.intent.extra.";
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer content;
    private OembedServer oembed;

    @Before
    public void startServers() throws Exception {
        // Every media source reports a length of 60,000 ms and no preparation delay, so players in
        // video and podcast rows can prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        content = StandIns.content();
        oembed = OembedServer.start(0);
        // Every oembed provider and the tweet source point at the same OembedServer, so all embeds
        // are answered by it.
        for (String host : new String[] {"facebook", "imgur", "instagram", "vimeo"}) {
            System.setProperty("oembed." + host + ".url", oembed.url());
        }
        System.setProperty("tweets.url", oembed.url());
    }

    @After
    public void stopServers() {
        content.stop();
        oembed.stop();
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of 50 ms of looper time, one second in all, each with a 10 ms real sleep
        // so that network threads can post their results.
        for (int i = 0; i < 20; i++) {
            // Time passes as on a device, so a re-bound row is laid out again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    /** The story list of the deck's slide at the given position, after the launcher has synced today's stories. */
    private RecyclerView story(int position) throws InterruptedException {
        // The app's launch intent, so SplashActivity starts as it would from the launcher.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent deck = null;
        // Up to 400 rounds for SplashActivity to start the deck, idling the looper each time.
        for (int i = 0; i < 400 && deck == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            deck = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deck).setup().get();
        settle();
        ViewPager pager = main.findViewById(R.id.pager);
        // false skips the scroll animation, so the page changes at once and settle only has to
        // wait for its content.
        pager.setCurrentItem(position, false);
        settle();
        // Asks the pager's adapter for the fragment at that position and takes the chunked_content
        // list from its view.
        Fragment slide = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return slide.getView().findViewById(R.id.chunked_content);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only non-empty texts are kept, depth first, with a view's own text before its
        // children's, so the first entry is the topmost text in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Each row of the list as its holder and first text, read from the top down. */
    private List<String> rows(RecyclerView list) throws InterruptedException {
        List<String> rows = new ArrayList<>();
        // Scrolls to each row in turn, since the list binds only rows near the screen and
        // findViewHolderForAdapterPosition returns null for the others.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            // For example "Heading1ViewHolder: The desk"; a holder with no text gives only its
            // class name.
            rows.add(holder.getClass().getSimpleName() + (texts.isEmpty() ? "" : ": " + texts.get(0)));
        }
        return rows;
    }

    /** The shown row whose holder is of the given class. */
    private View row(RecyclerView list, Class<?> holderClass) throws InterruptedException {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first matching holder wins, and rows further down are not scrolled to.
            if (holderClass.isInstance(holder)) return holder.itemView;
        }
        throw new AssertionError("no " + holderClass.getSimpleName());
    }

    private static View clickable(View view) {
        // Depth first: the view itself, then each child in order; returns null when nothing under
        // the view has a click listener.
        if (view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Touches the link whose text is given the way a finger would, so the text's movement method takes it. */
    private void touchLink(RecyclerView list, String text) throws InterruptedException {
        List<TextView> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            settle();
            texts.clear();
            // The list is refilled for each row, so only the current row's text views are tried.
            collectTextViews(list.findViewHolderForAdapterPosition(i).itemView, texts);
            if (touchLink(texts, text)) return;
        }
        fail("no link " + text);
    }

    private static boolean touchLink(List<TextView> texts, String text) {
        for (TextView textView : texts) {
            // Only Spanned text can carry ClickableSpans.
            if (!(textView.getText() instanceof Spanned)) continue;
            Spanned spanned = (Spanned) textView.getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                // Only a span whose text equals the asked text exactly is touched.
                if (!spanned.subSequence(start, end).toString().equals(text)) continue;
                Layout layout = textView.getLayout();
                int line = layout.getLineForOffset(start);
                // y is the middle of the line holding the span's start, in view coordinates, so
                // the total top padding is added to the layout's line positions; when no point on
                // that line matches, x ends at the view's width.
                float y = textView.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
                // The first point of the line that lands on the link's text.
                float x = 0;
                while (x < textView.getWidth() && (textView.getOffsetForPosition(x, y) < start || textView.getOffsetForPosition(x, y) >= end)) x++;
                // A down and an up at the same point, 50 ms apart, make a tap that the text's
                // movement method can turn into a click on the span.
                long now = SystemClock.uptimeMillis();
                textView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                textView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                return true;
            }
        }
        // false lets the caller go on to the next row.
        return false;
    }

    private static void collectTextViews(View view, List<TextView> texts) {
        // Unlike collectTexts, this keeps every TextView, empty or not, because links are found by
        // their spans, not by the first text.
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTextViews(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private String shownTexts(Activity activity) throws InterruptedException {
        settle();
        List<String> texts = new ArrayList<>();
        // Starts from the decor view, so every text in the window is included.
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    @Test
    public void aStoryShowsEveryChunkInOrder() throws Exception {
        // Rows of the slide at position 2, from top to bottom, each given as its holder class plus
        // its first text, as rows builds them.
        assertEquals(List.of(
                "ContentTopViewHolder: 0 images",
                "ContentTopInfoViewHolder: Summary of: A desk setup in pictures, sound and video",
                "ParagraphViewHolder: Our quiet keyboards story found the keyboard that sits on this desk, by the window.",
                "Heading1ViewHolder: The desk", "Heading2ViewHolder: The chair", "Heading3ViewHolder: The lamp",
                "ParagraphViewHolder: A lamp maker's shop made the lamp, which dims from the desk's own button.",
                "Heading4ViewHolder: The cables", "Heading5ViewHolder: The plant", "Heading6ViewHolder: The mug",
                "BlockQuoteViewHolder: A desk is a promise to sit down.\nOr to stand up.",
                "ListViewHolder: Raise the desk", "ListViewHolder: Oak top",
                "PullQuoteViewHolder: Stand for the calls, sit for the writing.",
                "ImageViewHolder: Standing, mostly.", "GalleryViewHolder: 2", "VideoViewHolder: 01:35",
                "PodCastViewHolder: Desk Talk, episode 12",
                "FacebookPostViewHolder", "FacebookVideoViewHolder", "ImgurViewHolder", "InstagramViewHolder",
                "VimeoViewHolder", "TwitterTweetViewHolder: Tweet 1000000000000000001, served by the local stand-in",
                "YoutubeVideoViewHolder", "IFrameViewHolder",
                // geekbox_chart, perf_chart, mediasource and three types the app does not know
                "UnsupportedChunkViewHolder", "UnsupportedChunkViewHolder", "UnsupportedChunkViewHolder",
                "UnsupportedChunkViewHolder", "UnsupportedChunkViewHolder", "UnsupportedChunkViewHolder",
                "AdMobViewHolder: Ad /7336/app/bottom_mpu 300x250"), rows(story(2)));
    }

    @Test
    public void aReboundTweetOrAdContainerShowsOnlyItsLatestContent() throws Exception {
        FrameLayout tweet = new FrameLayout(app);
        // Two tweets are loaded into one container back to back, and only the second may remain.
        BindingAdapters.loadTweet(tweet, 1000000000000000001L);
        BindingAdapters.loadTweet(tweet, 1000000000000000002L);
        // Waits up to 100 rounds of settle for the first child to appear.
        for (int i = 0; i < 100 && tweet.getChildCount() == 0; i++) settle();
        // One more settle, so anything still pending lands before the child count is checked.
        settle();
        List<String> texts = new ArrayList<>();
        collectTexts(tweet, texts);
        assertEquals(1, tweet.getChildCount());
        assertTrue(texts.toString(), texts.get(0).startsWith("Tweet 1000000000000000002,"));

        FrameLayout ad = new FrameLayout(app);
        // An ad with an empty unit id leaves the container GONE, and a non-empty id makes it
        // VISIBLE.
        BindingAdapters.loadAd(ad, new AdMobAd("", List.of(new AdSize(300, 250)), Map.of()));
        settle();
        assertEquals(View.GONE, ad.getVisibility());
        BindingAdapters.loadAd(ad, new AdMobAd("/7336/story", List.of(new AdSize(300, 250)), Map.of()));
        settle();
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    @Test
    public void aLinkToAStoryOpensItAndAnyOtherLinkTheBrowser() throws Exception {
        RecyclerView list = story(2);

        // A link to a story on the same site opens SingleContentActivity, with type, id and URL
        // taken from the link.
        touchLink(list, "Our quiet keyboards story");
        Intent single = shadowOf(app).getNextStartedActivity();
        assertEquals(SingleContentActivity.class.getName(), single.getComponent().getClassName());
        assertEquals("article", single.getStringExtra("content_type"));
        assertEquals("quiet-keyboards", single.getStringExtra("content_id"));
        assertEquals("https://www.technews.example/news/quiet-keyboards/", single.getStringExtra("content_url"));
        // Starting the intent shows that the linked story's title loads from the server.
        SingleContentActivity opened = Robolectric.buildActivity(SingleContentActivity.class, single).setup().get();
        assertTrue(shownTexts(opened).contains("Why quiet keyboards are back"));

        // An outside link opens WebBrowserActivity, with the link's URL carrying its ftag
        // fragment, the link text as the title, and no HTML extra.
        touchLink(list, "A lamp maker's shop");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://lamps.example/desk-lamp?finish=oak%26brass#ftag=CAD-11-10aab8j", browser.getStringExtra(BROWSER_EXTRA + "URL"));
        assertEquals("A lamp maker's shop", browser.getStringExtra(BROWSER_EXTRA + "TITLE"));
        assertNull(browser.getStringExtra(BROWSER_EXTRA + "HTML"));
    }

    @Test
    public void aReviewWithStarsButNoScoreShowsTheStarsWithoutARatingText() {
        // A review with only its star rating set: the view model passes on 4.5 stars and returns
        // null for the rating text.
        Review review = new Review();
        review.setStarRating(4.5f);
        ReviewViewModel model = new ReviewViewModel(review, app);
        assertEquals(4.5f, model.getStarRatingValue(), 0f);
        assertNull(model.getStarRatingDescriptionText());
    }

    @Test
    public void shareSendsTheTitleAndTheLinkWithItsFtag() throws Exception {
        RecyclerView list = story(2);
        ((View) list.getParent()).findViewById(R.id.share_button).performClick();

        // The share button is found in the list's parent, the slide's view, not in a row, and its
        // click starts an ACTION_SEND intent with the story title as subject and the link with its
        // ftag fragment as text.
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("A desk setup in pictures, sound and video", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://www.technews.example/news/desk-setup/#ftag=CAD-11-10aab8j", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aTappedGalleryChunkOpensTheGallery() throws Exception {
        // clickable takes the first view with a click listener inside the gallery row.
        clickable(row(story(2), GalleryViewHolder.class)).performClick();

        Intent single = shadowOf(app).getNextStartedActivity();
        assertEquals("gallery", single.getStringExtra("content_type"));
        assertEquals("g2", single.getStringExtra("content_id"));
        // The opened gallery g2 shows its first picture's caption.
        SingleContentActivity opened = Robolectric.buildActivity(SingleContentActivity.class, single).setup().get();
        assertTrue(shownTexts(opened).contains("Picture 1"));
    }

    @Test
    public void aTappedYoutubeChunkPlaysItsVideo() throws Exception {
        clickable(row(story(2), YoutubeVideoViewHolder.class)).performClick();

        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), player.getComponent().getClassName());
        YoutubePlayerActivity opened = Robolectric.buildActivity(YoutubePlayerActivity.class, player).setup().get();
        // The opened player shows the text yt-usb-c, so the value from the chunk reached it.
        assertTrue(shownTexts(opened).contains("yt-usb-c"));
    }
}
