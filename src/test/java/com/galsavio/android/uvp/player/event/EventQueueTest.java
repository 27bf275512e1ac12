/*
 * Checks that the event queue stores one player's tracked events on disk and reads them all back
 * while a second player with its own tracking list is running. Both players start offline tracking
 * before playback. The first player's queue folder is placed in the cache directory through its
 * offline settings, and the clip plays until the subscriber sees that player's 2/2 event. The
 * queue is then read for that player and filtered to type 2; it must hold 2/1 then 2/2, each
 * element carrying video data.
 */
package com.galsavio.android.uvp.player.event;

import static com.galsavio.android.uvp.player.uvp_api.UVPAPITest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.event.dao.EventHandlerInterface;
import com.galsavio.android.uvp.player.offline.Downloader;
import com.galsavio.android.uvp.player.offline.dao.DownloaderSettings;
import com.galsavio.android.uvp.player.ui.SurfaceView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventQueueTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so the subscriber can add entries while waitFor reads them on the test
     * thread.
     */
    private final List<String> done = new CopyOnWriteArrayList<String>();
    private final EventHandlerInterface subscriber = event -> done.add(event.getPlayerId() + " " + event.getType() + "/" + event.getSubType());
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(new File("stubs/server/data"), 0);
        // Subscribes to type 2 only. tearDown removes the same subscriber, so it does not outlive
        // this instance's list.
        UVPAPI.getInstance().subscribeToEvents(subscriber, 2);
    }

    @After
    public void tearDown() throws Exception {
        UVPAPI.getInstance().unSubscribeFromEvents(subscriber);
        server.stop();
    }

    @Test
    public void aPlayersEventsArePersistedAndAllReadBackAfterAnotherPlayerStartsItsQueue() throws Exception {
        EventQueue queue = EventQueue.getInstance();
        String playerId = UUID.randomUUID().toString();
        String other = UUID.randomUUID().toString();
        // DefaultDecision is an inner class, so it is created through the queue instance. The list
        // gives the event types tracked for this player: 2 here, 10 for the other.
        UVPAPI.getInstance().startOfflineTracking(playerId, queue.new DefaultDecision(), Arrays.asList(2));
        UVPAPI.getInstance().startOfflineTracking(other, queue.new DefaultDecision(), Arrays.asList(10));
        try {
            ResourceConfiguration rc = new ResourceConfiguration(context);
            rc.setMetadata(110, "clip-1");
            rc.setMetadata(611, true);
            rc.setProvider(ResourceConfiguration.URL_PROVIDER);
            rc.setMetadata(103, server.url("/hls/short.m3u8"));
            UVPAPI.getInstance().createInlinePlayer(playerId, new SurfaceView(context));
            UVPAPI.getInstance().addResourcesToPlaylist(playerId, rc);
            // The queue's file lies in the player's offline index folder, here in the test's cache folder.
            DownloaderSettings settings = new DownloaderSettings();
            ReflectionHelpers.setField(settings, "downloadPath", context.getCacheDir().getPath());
            UVPAPI.getInstance().setOfflineSettings(playerId, settings);
            // Created before play, so the folder exists when events are first written.
            new File(Downloader.getInstance().getIndexPath(playerId)).mkdirs();
            UVPAPI.getInstance().play(playerId, true);
            UVPAPI.getInstance().playResources(playerId);
            waitFor(() -> done.contains(playerId + " 2/2"), 30000);

            EventQueue.EventQueueElement[] queued = queue.getQueue(playerId);
            assertNotNull(queued);
            List<String> types = new ArrayList<String>();
            for (EventQueue.EventQueueElement element : queued) {
                // The other player's types are queued for every player too.
                if (element.uvpEvent.getType() == 2) types.add("2/" + element.uvpEvent.getSubType());
                assertNotNull(element.videoData);
            }
            // Exactly the two type-2 events, in this order; events of other types were skipped in
            // the loop.
            assertEquals(Arrays.asList("2/1", "2/2"), types);
        } finally {
            // Runs even on failure: the queue file is deleted and both players' tracking is
            // stopped, since EventQueue is a single shared instance.
            queue.deleteQueue(playerId);
            UVPAPI.getInstance().stopOfflineTracking(playerId);
            UVPAPI.getInstance().stopOfflineTracking(other);
        }
    }
}
