/*
 * Drives a podcast chunk's play/pause button under Robolectric and checks that clicks start and
 * stop the view model's media player and that the button's drawable changes. The holder gets its
 * data parsed from JSON. After each step the main looper is idled, so queued work and binding
 * updates run before the asserts.
 */
package com.elrito.techtoday.slides.content.chunks;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.FrameLayout;
import com.elrito.techtoday.databinding.BodyChunkPodcastBinding;
import com.elrito.techtoday.model.chunks.PodCastData;
import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PodCastViewHolderTest {
    @Test
    public void podcastChunkStartsAndStopsItsStreamAndItsButtonFollows() {
        // Gives every source a 60 000 ms duration with no preparation delay, so the shadow player
        // can prepare and play without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BodyChunkPodcastBinding binding = BodyChunkPodcastBinding.inflate(activity.getLayoutInflater(), new FrameLayout(activity), false);
        PodCastViewHolder holder = new PodCastViewHolder(binding);
        holder.assignPodCastData(new Gson().fromJson("{\"name\":\"Tech talk\",\"url\":\"http://localhost/talk.mp3\"}", PodCastData.class));
        // Lets the binding apply pending updates, so the drawable captured next is the one shown
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
        Drawable idle = binding.playPauseButton.getDrawable();

        binding.playPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binding.getViewModel().getMediaPlayer().isPlaying());
        // The view model notifies its new button image and the binding puts it on the button.
        assertNotSame(idle, binding.playPauseButton.getDrawable());

        // A second click on the same button must stop playback; this step checks only the player
        // state, not the drawable.
        binding.playPauseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(binding.getViewModel().getMediaPlayer().isPlaying());
    }
}
