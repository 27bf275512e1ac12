/*
 * Runs MobileAPI, built by the module factories over a main Realm and a temp Realm, against a
 * ContentServer started for each test, and checks what the sync methods store and the order of
 * their callbacks. Each callback appends a word to events, and a change listener on the main Realm
 * counts commits. Tests wait on those counters through await, which idles the main looper until a
 * condition holds or ten seconds pass. setUp empties the main Realm and waits for that first
 * commit, so each test starts with commits at 1, and each later step marks one stored sync.
 */
package com.elrito.techtoday.services.mobileapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.elrito.techtoday.di.MobileAPIModule;
import com.elrito.techtoday.di.MobileAPIModule_ProvideMobileApiFactory;
import com.elrito.techtoday.di.PersistenceModule;
import com.elrito.techtoday.di.PersistenceModule_ProvideMainRealmFactory;
import com.elrito.techtoday.di.PersistenceModule_ProvideTempRealmFactory;
import com.elrito.techtoday.model.BodyChunk;
import com.elrito.techtoday.model.BodyChunkType;
import com.elrito.techtoday.model.Content;
import com.elrito.techtoday.model.ContentType;

import host.StandIns;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmResults;
import okhttp3.ResponseBody;
import retrofit2.Call;
import server.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileAPITest {

    private ContentServer server;
    private Realm mainRealm;
    private Realm tempRealm;
    private MobileAPI api;
    /**
     * Raised by the change listener added in setUp: 1 after deleteAll, 2 after the first sync, 3
     * after the second.
     */
    private int commits;
    /**
     * Copy-on-write list, since the network answers on other threads while the test thread reads
     * the list in await.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandIns.content();
        Context context = RuntimeEnvironment.getApplication();
        PersistenceModule persistence = new PersistenceModule(context);
        api = MobileAPIModule_ProvideMobileApiFactory.create(new MobileAPIModule(), () -> context,
                PersistenceModule_ProvideMainRealmFactory.create(persistence),
                PersistenceModule_ProvideTempRealmFactory.create(persistence)).get();
        // Realm handles from the same PersistenceModule that the api's providers use; the tests
        // read the stored content back through them.
        mainRealm = PersistenceModule_ProvideMainRealmFactory.provideMainRealm(persistence);
        tempRealm = PersistenceModule_ProvideTempRealmFactory.provideTempRealm(persistence);
        // Empties the main Realm so stories kept from an earlier test can't change the counts;
        // this commit is the first one the listener sees.
        mainRealm.executeTransaction(Realm::deleteAll);
        // Added after deleteAll has run, so the count rises only once the change notification is
        // delivered on the looper, which is why await waits for commits == 1.
        mainRealm.addChangeListener(realm -> commits++);
        await(() -> commits == 1);
    }

    @After
    public void tearDown() {
        // Clears a content API URL set as a system property, so it can't carry into the next test.
        System.clearProperty("com.elrito.techtoday.content_api_url");
        server.stop();
        mainRealm.close();
        tempRealm.close();
    }

    @Test
    public void syncMainContentListReplacesTheStoredStories() throws Exception {
        api.syncMainContentList(listCallback());
        await(() -> commits == 2);
        // A second sync of the same list; the count of six afterwards shows that the stories are
        // replaced, not added twice.
        api.syncMainContentList(listCallback());
        await(() -> commits == 3);

        RealmResults<Content> stories = mainRealm.where(Content.class).findAll();
        assertEquals(6, stories.size());
        StringBuilder kinds = new StringBuilder();
        for (Content story : stories) kinds.append(story.getId()).append(':').append(story.getContentType()).append(' ');
        // Ids and types in stored order: three articles, then one review, one gallery and one
        // video.
        assertEquals("a1:Article a2:Article a3:Article r1:Review g1:Gallery v1:Video ", kinds.toString());
        Content article = stories.get(0);
        assertEquals(11, article.getBodyChunks().size());
        assertEquals(BodyChunkType.Paragraph, article.getBodyChunks().get(0).getType());
        assertEquals(BodyChunkType.PullQoute, article.getBodyChunks().get(10).getType());
        // Chunk 29 of the third story has a type the app doesn't know, so it is kept as
        // Unsupported with null data.
        BodyChunk unknown = stories.get(2).getBodyChunks().get(29);
        assertEquals(BodyChunkType.Unsupported, unknown.getType());
        assertNull(unknown.getData());
        Content review = stories.get(3);
        assertEquals(4, review.getReview().getSubRatings().size());
        // The editor's choice date is compared as epoch milliseconds, so no time zone enters the
        // check.
        assertEquals(1797465600000L, review.getReview().getEditorsChoiceDate().getTime());
        // The list callback has no success hook, so two good syncs leave only two "started"
        // entries.
        assertEquals("[started, started]", events.toString());
    }

    @Test
    public void syncContentItemStoresAKnownItemAndReports404ForAnUnknownOne() throws Exception {
        api.syncContentItem(ContentType.Review, "acme-phone-x", itemCallback());
        // Two events: onStarted, then the outcome.
        await(() -> events.size() == 2);
        assertEquals("[started, success r1]", events.toString());
        // The item is looked up in the temp Realm, not the main one, by its type field and slug.
        Content stored = tempRealm.where(Content.class)
                .equalTo(ContentType.Companion.getRealmObjectFieldName(), ContentType.Review.getTypeName())
                .equalTo("slug", "acme-phone-x").findFirst();
        assertEquals("r1", stored.getId());

        // A slug the server doesn't know: events 2 and 3 are "started" and then the 404, and
        // nothing is stored under that slug.
        api.syncContentItem(ContentType.Review, "acme-phone-x-review", itemCallback());
        await(() -> events.size() == 4);
        assertEquals("unsuccessful 404", events.get(3));
        assertNull(tempRealm.where(Content.class).equalTo("slug", "acme-phone-x-review").findFirst());
    }

    @Test
    public void syncAgainstAStoppedServerReportsFailureAndKeepsTheStories() throws Exception {
        api.syncMainContentList(listCallback());
        await(() -> commits == 2);
        // After one good sync the server is stopped, so the second call fails while the six
        // stories from the first remain.
        server.stop();
        api.syncMainContentList(listCallback());
        // Three events in all: started, started, failure.
        await(() -> events.size() == 3);

        assertEquals("failure", events.get(2));
        assertEquals(6, mainRealm.where(Content.class).findAll().size());
    }

    private MobileAPI.SyncCallback<ContentListResponse> listCallback() {
        return new MobileAPI.SyncCallback<ContentListResponse>() {
            @Override public void onStarted(Call<ContentListResponse> call) { events.add("started"); }
            @Override public void onFailure(Call<ContentListResponse> call, Throwable t) { events.add("failure"); }
            @Override public void onResponseUnsuccessful(Integer code, ResponseBody error) { events.add("unsuccessful " + code); }
        };
    }

    private MobileAPI.SyncItemCallback<ContentItemResponse> itemCallback() {
        return new MobileAPI.SyncItemCallback<ContentItemResponse>() {
            @Override public void onStarted(Call<ContentItemResponse> call) { events.add("started"); }
            @Override public void onFailure(Call<ContentItemResponse> call, Throwable t) { events.add("failure"); }
            @Override public void onResponseUnsuccessful(Integer code, ResponseBody error) { events.add("unsuccessful " + code); }
            @Override public void onSuccess(Content item) { events.add("success " + item.getId()); }
        };
    }

    /** Runs the main looper until the condition holds; the network answers on other threads. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // A ten-second limit; once it passes with the condition still false, assertTrue fails the
        // test with "timed out".
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the callbacks and Realm notifications that were posted to the main
            // looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
