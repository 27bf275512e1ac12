/*
 * Checks that a content read mark written through one Session is seen by a second Session built by
 * the same factory on the same default SharedPreferences, as a later run would build it.
 */
package com.elrito.techtoday.di.modules.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import com.elrito.techtoday.di.SessionModule;
import com.elrito.techtoday.di.SessionModule_ProvideSessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    @Test
    public void aReadMarkOutlivesTheSessionThatWroteIt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SessionModule_ProvideSessionFactory.provideSession(new SessionModule(), prefs).markContentRead("uuid-a1");

        // This fresh session sees only what the first one persisted, so uuid-a1 reads as read and
        // uuid-a2, never marked, reads as unread.
        Session reloaded = SessionModule_ProvideSessionFactory.provideSession(new SessionModule(), prefs);
        assertTrue(reloaded.isContentRead("uuid-a1"));
        assertFalse(reloaded.isContentRead("uuid-a2"));
        assertTrue(reloaded.isSessionValid());
    }
}
