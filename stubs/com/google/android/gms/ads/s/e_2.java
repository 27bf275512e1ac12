// Stand-in for the mobile-ads SDK's base ad view under the short names the code uses (SDK not served).
package com.google.android.gms.ads.s;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Loads answer on the main thread through {@link #answers}. The callers run {@code b()} then
 * {@code a()} before dropping a view: {@code b()} cancels an answer not yet given, {@code a()}
 * also removes what the view shows.
 */
public class e_2 extends FrameLayout {
    protected final Handler answers = new Handler(Looper.getMainLooper());

    public e_2(Context context) {
        super(context);
    }

    public void b() {
        answers.removeCallbacksAndMessages(null);
    }

    public void a() {
        b();
        removeAllViews();
    }
}
