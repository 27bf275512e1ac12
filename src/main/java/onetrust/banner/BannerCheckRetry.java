/*
 * Runnable that scheduleBannerRetry posts to repeat a check after a delay, carrying the attempt
 * count forward so the retry limit still applies.
 */
package onetrust.banner;

import android.webkit.WebView;

public class BannerCheckRetry implements Runnable {
    public final ConsentWebViewClient owner;
    public final WebView view;
    public final int attempt;

    public BannerCheckRetry(ConsentWebViewClient owner, WebView view, int attempt) {
        this.owner = owner;
        this.view = view;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        // Mode 2 retries the banner-loaded check; every other mode retries the alert notice check.
        if (owner.mode == 2) {
            owner.checkBannerLoaded(view, attempt);
        } else {
            owner.checkAlertNotice(view, attempt);
        }
    }
}
