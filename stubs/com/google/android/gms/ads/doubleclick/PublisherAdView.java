// Stand-in for the mobile-ads SDK's PublisherAdView (SDK not served): loads a plain placeholder, fetches nothing.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.s.e_2;

/**
 * loadAd answers through the listener on the main thread, from what the view and request hold at
 * that moment: with a unit id and a size the view shows a placeholder naming both and reports
 * onAdLoaded; without, it reports onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST); with the device offline,
 * onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR).
 */
public class PublisherAdView extends e_2 {
    private AdSize[] adSizes = new AdSize[0];
    private String adUnitId;
    private AdListener adListener;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes.clone();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        String unit = adUnitId;
        AdSize[] sizes = adSizes;
        boolean valid = request != null && unit != null && !unit.isEmpty() && sizes.length > 0;
        NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        answers.post(() -> {
            if (valid && online) {
                showPlaceholder(unit, sizes[0]);
            }
            AdListener listener = adListener;
            if (listener == null) {
                return;
            }
            if (!valid) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            } else if (!online) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
            } else {
                listener.onAdLoaded();
            }
        });
    }

    private void showPlaceholder(String unit, AdSize size) {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad " + unit + " " + size);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        float density = getResources().getDisplayMetrics().density;
        addView(label, new FrameLayout.LayoutParams((int) (size.getWidth() * density),
                (int) (size.getHeight() * density)));
    }
}
