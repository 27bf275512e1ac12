/*
 * Checks whether the alert notice should show once a consent page finishes loading in a WebView,
 * and reports the answer through listener.onAlertNoticeDecision. Mode 2 first polls
 * bannerCheckScript until the page reports the banner as loaded, then evaluates showBannerScript
 * through BannerLoadCallback; other modes evaluate showBannerScript directly. An unready or empty
 * result is retried every 500 ms through scheduleBannerRetry and BannerCheckRetry. In modes 1 and
 * 2 it gives up with a false decision after the per-mode limit. Page navigation is intercepted and
 * passed to listener.onScriptLoaded instead of loading.
 */
package onetrust.banner;

import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.common.text.format.MessageBuilder;
import app.consent.bridge.ConsentCallback;
import app.consent.bridge.ConsentUtils;

public class ConsentWebViewClient extends WebViewClient {
    /**
     * Retry limits per mode. Attempts start at 0, and each failure schedules attempt + 1 after 500
     * ms, so mode 2 polls for about 14.5 s (29 delays) and mode 1 for about 4.5 s (9 delays)
     * before deciding false.
     */
    private static final int MAX_RETRY_BANNER = 30;
    private static final int MAX_RETRY_ALERT = 10;
    public ConsentCallback listener;
    public String bannerCheckScript;
    public String showBannerScript;
    public int mode;
    public boolean forceLoad = false;

    public ConsentWebViewClient(ConsentCallback listener, int mode, boolean forceLoad) {
        this.listener = listener;
        this.mode = mode;
        this.forceLoad = forceLoad;
        bannerCheckScript = "OneTrust.GetDomainData().IsBannerLoaded";
        String msg = "force load banner = " + forceLoad;
        // With forceLoad the notice follows only the domain data's ShowAlertNotice flag; without
        // it, a true IsAlertBoxClosedAndValid() also suppresses the notice.
        if (forceLoad) {
            showBannerScript = "OneTrust.GetDomainData().ShowAlertNotice";
        } else {
            showBannerScript = "OneTrust.GetDomainData().ShowAlertNotice && !OneTrust.IsAlertBoxClosedAndValid()";
        }
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        super.onPageFinished(view, url);
        String msg = "onPageFinished url = " + url;
        boolean shouldCheck = !ConsentUtils.isEmptyValue(url) && ("ot://ignored".equalsIgnoreCase(url)
                || url.startsWith("file://"));
        if (shouldCheck) {
            if (mode == 2) {
                checkBannerLoaded(view, 0);
            } else {
                checkAlertNotice(view, 0);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // show a white background when the page could not be loaded
        view.setBackgroundColor(view.getContext().getResources().getColor(com.onetrust.otpublisherssdk.a_2.otColorWhite));
        String msg = "failed to load url = " + failingUrl + ", errorCode = " + errorCode + ", description = " + description;
        Log.e("OTWebViewClient", msg);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String msg = "shouldOverrideUrlLoading, url = " + url;
        if (listener != null) {
            listener.onScriptLoaded(view, url);
        }
        // Returning true stops the WebView from navigating by itself, so the URL reaches only the
        // listener; with a null listener it is dropped.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (request != null) {
            String msg = MessageBuilder.create("shouldOverrideUrlLoading, request url = ").append(request.getUrl()).toString();
            if (listener != null) {
                listener.onScriptLoaded(view, String.valueOf(request.getUrl()));
            }
        }
        return true;
    }


    public static void scheduleBannerRetry(ConsentWebViewClient client, WebView view, int attempt) {
        // Example: in mode 1, a failure on attempt 9 schedules attempt 10, which reports false at
        // once instead of posting another retry. Modes other than 1 and 2 have no limit.
        if ((client.mode == 1 && attempt >= MAX_RETRY_ALERT)
                || (client.mode == 2 && attempt >= MAX_RETRY_BANNER)) {
            client.listener.onAlertNoticeDecision(false);
        } else {
            // evaluateJavascript callbacks arrive on the UI thread, so this Handler binds to that
            // thread's Looper and the retry runs there.
            Handler handler = new Handler();
            handler.postDelayed(new BannerCheckRetry(client, view, attempt), 500);
        }
    }

    public final void checkBannerLoaded(final WebView view, final int attempt) {
        // evaluateJavascript exists only from KitKat on. Older devices use javascript: URLs
        // instead, where values go to the page's evalObj interface rather than to this callback,
        // and no retry is scheduled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(bannerCheckScript, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    final String bannerLoaded = (String) value;
                    String msg = "Banner loaded = " + bannerLoaded;
                    if (!ConsentUtils.isEmptyValue(bannerLoaded)) {
                        if ("true".equalsIgnoreCase(bannerLoaded)) {
                            // forceLoad decides true as soon as the banner is loaded, without
                            // evaluating showBannerScript.
                            if (forceLoad) {
                                listener.onAlertNoticeDecision(true);
                                return;
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                view.evaluateJavascript(showBannerScript, new BannerLoadCallback(ConsentWebViewClient.this));
                            }
                        } else {
                            // A result other than "true" means the banner is not ready yet, so the
                            // check runs again with the next attempt number.
                            scheduleBannerRetry(ConsentWebViewClient.this, view, attempt + 1);
                        }
                    } else {
                        msg = MessageBuilder.create("Got null on evaluating = ").append(bannerCheckScript).toString();
                        scheduleBannerRetry(ConsentWebViewClient.this, view, attempt + 1);
                    }
                }
            });
        } else {
            // The view stays hidden for 2 seconds while the page settles. Then both script values
            // are pushed through evalObj and the view is shown again; this branch makes no
            // listener call itself.
            view.setVisibility(View.GONE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl("javascript:evalObj.evaluateIsConsentGiven(JSON.stringify(OneTrust.IsAlertBoxClosedAndValid()))");
                    view.loadUrl("javascript:evalObj.evaluateShowAlertNotice(JSON.stringify(OneTrust.GetDomainData().ShowAlertNotice))");
                    view.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }

    public final void checkAlertNotice(final WebView view, final int attempt) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.evaluateJavascript(showBannerScript, new ValueCallback() {
                @Override
                public void onReceiveValue(Object value) {
                    final String bannerLoaded = (String) value;
                    String msg = "Banner loaded = " + bannerLoaded;
                    // Unlike checkBannerLoaded, any non-empty answer is final: only "true" shows
                    // the notice, and only an empty result is retried.
                    if (!ConsentUtils.isEmptyValue(bannerLoaded)) {
                        if ("true".equalsIgnoreCase(bannerLoaded)) {
                            listener.onAlertNoticeDecision(true);
                        } else {
                            listener.onAlertNoticeDecision(false);
                        }
                    } else {
                        scheduleBannerRetry(ConsentWebViewClient.this, view, attempt + 1);
                    }
                }
            });
        } else {
            // Same pre-KitKat fallback as in checkBannerLoaded.
            view.setVisibility(View.GONE);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.loadUrl("javascript:evalObj.evaluateIsConsentGiven(JSON.stringify(OneTrust.IsAlertBoxClosedAndValid()))");
                    view.loadUrl("javascript:evalObj.evaluateShowAlertNotice(JSON.stringify(OneTrust.GetDomainData().ShowAlertNotice))");
                    view.setVisibility(View.VISIBLE);
                }
            }, 2000);
        }
    }
}
