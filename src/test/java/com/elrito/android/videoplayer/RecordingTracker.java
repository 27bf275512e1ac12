package com.elrito.android.videoplayer;

import com.elrito.android.videoplayer.y.BaseVideoTracker;
import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.collections.CollectionsKt;

/** The player's tracker in these tests: the engine loads it by name and it records the content hooks it is called with. */
public class RecordingTracker extends BaseVideoTracker {
    static final List<String> calls = new CopyOnWriteArrayList<String>();

    @Override
    public List<Integer> getEventSubscriptions() {
        return CollectionsKt.listOf(1, 2, 4);
    }

    // Raw Map: the erasure overrides both the interface's and the base class's generic forms.
    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public boolean send(Map parameterMap, UVPEvent uvpEvent, ApplicationData applicationData, SessionData sessionData, VideoData videoData) {
        return super.send((Map<String, ?>) parameterMap, uvpEvent, applicationData, sessionData, videoData);
    }

    @Override
    protected void onContentStarted(Map<String, ?> parameterMap, ApplicationData applicationData, SessionData sessionData, VideoData videoData, int playlistPosition) {
        calls.add("start");
    }

    @Override
    protected void onContentQuartileReached(Quartile quartileReached, Map<String, ?> parameterMap, ApplicationData applicationData, SessionData sessionData, VideoData videoData, int playlistPosition) {
        calls.add(quartileReached.name());
    }

    @Override
    protected void onContentEnded(Map<String, ?> parameterMap, ApplicationData applicationData, SessionData sessionData, VideoData videoData, int playlistPosition) {
        calls.add("end");
    }
}
