// Stand-in for the IMA SDK (ad service, not rebuilt): ImaSdkFactory. The stand-in loader fetches the VAST tag and reads its first linear ad; the stand-in manager plays it as a pre-roll through the app's VideoAdPlayer and reports the ad events.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

public class ImaSdkFactory {
    private static ImaSdkFactory instance;

    public static synchronized ImaSdkFactory getInstance() {
        if (instance == null) {
            instance = new ImaSdkFactory();
        }
        return instance;
    }

    public ImaSdkSettings createImaSdkSettings() {
        return new ImaSdkSettings();
    }

    public StreamDisplayContainer createStreamDisplayContainer() {
        return new StreamDisplayContainer();
    }

    public AdDisplayContainer createAdDisplayContainer() {
        return new AdDisplayContainer();
    }

    public CompanionAdSlot createCompanionAdSlot() {
        return new CompanionAdSlot();
    }

    public AdsRenderingSettings createAdsRenderingSettings() {
        return new AdsRenderingSettings();
    }

    public AdsRequest createAdsRequest() {
        return new AdsRequest();
    }

    /**
     * The context and settings are ignored here, unlike the IMA SDK, which configures its loader
     * from them; only the container's player is kept.
     */
    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        return new Loader(container);
    }

    /** One linear ad read from a VAST document. */
    static final class LinearAd implements Ad, AdPodInfo {
        String id;
        String system;
        String title;
        String description;
        String clickThrough;
        String mediaUrl;
        int width;
        int height;
        int bitrate;
        double duration;
        boolean skippable;

        public String getClickThroughUrl() {
            return clickThrough;
        }

        /**
         * One VAST id attribute serves as ad, creative and creative-ad id here, and the advertiser
         * name is the AdSystem text, whereas the IMA SDK reads the creative's own ids and the
         * Advertiser element.
         */
        @Override public String getAdId() { return id; }
        @Override public String getCreativeId() { return id; }
        @Override public String getCreativeAdId() { return id; }
        @Override public String getTitle() { return title; }
        @Override public String getDescription() { return description; }
        @Override public String getAdSystem() { return system; }
        @Override public String getAdvertiserName() { return system; }
        /**
         * Fixed here; the IMA SDK reports the selected media file's MIME type.
         */
        @Override public String getContentType() { return "video/mp4"; }
        @Override public String getDealId() { return ""; }
        @Override public String getSurveyUrl() { return null; }
        @Override public String getTraffickingParameters() { return ""; }
        @Override public String getUniversalAdIdRegistry() { return "unknown"; }
        @Override public String getUniversalAdIdValue() { return "unknown"; }
        /**
         * Always empty here because wrappers are not followed; the IMA SDK fills these from the
         * wrapper chain it resolves.
         */
        @Override public String[] getAdWrapperIds() { return new String[0]; }
        @Override public String[] getAdWrapperSystems() { return new String[0]; }
        @Override public String[] getAdWrapperCreativeIds() { return new String[0]; }
        @Override public boolean isSkippable() { return skippable; }
        @Override public boolean isLinear() { return true; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        @Override public int getVastMediaWidth() { return width; }
        @Override public int getVastMediaHeight() { return height; }
        @Override public int getVastMediaBitrate() { return bitrate; }
        @Override public double getDuration() { return duration; }
        @Override public AdPodInfo getAdPodInfo() { return this; }
        /**
         * Always empty here; the IMA SDK returns the companions parsed from the VAST response.
         */
        @Override public List<CompanionAd> getCompanionAds() { return new ArrayList<CompanionAd>(); }
        @Override public int getPodIndex() { return 0; }
        @Override public int getAdPosition() { return 1; }
        @Override public double getMaxDuration() { return duration; }
        @Override public int getTotalAds() { return 1; }
        @Override public boolean isBumper() { return false; }
    }

    static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    static int number(String value) {
        try {
            return value == null ? -1 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Reads the first linear ad of a VAST document; HH:MM:SS(.mmm) durations; skippable with a skip offset. */
    static LinearAd parse(String xml) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        NodeList ads = doc.getElementsByTagName("Ad");
        for (int i = 0; i < ads.getLength(); i++) {
            Element adElement = (Element) ads.item(i);
            NodeList linears = adElement.getElementsByTagName("Linear");
            NodeList files = adElement.getElementsByTagName("MediaFile");
            if (linears.getLength() == 0 || files.getLength() == 0) {
                continue;
            }
            // Takes the first MediaFile of the ad, whereas the IMA SDK chooses among media files
            // by type and bitrate.
            Element file = (Element) files.item(0);
            LinearAd ad = new LinearAd();
            ad.id = adElement.getAttribute("id");
            ad.system = text(adElement, "AdSystem");
            ad.title = text(adElement, "AdTitle");
            ad.description = text(adElement, "Description");
            ad.clickThrough = text(adElement, "ClickThrough");
            ad.mediaUrl = file.getTextContent().trim();
            ad.width = number(file.getAttribute("width"));
            ad.height = number(file.getAttribute("height"));
            ad.bitrate = number(file.getAttribute("bitrate"));
            ad.skippable = ((Element) linears.item(0)).hasAttribute("skipoffset");
            String[] parts = text((Element) linears.item(0), "Duration").split(":");
            ad.duration = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
            return ad;
        }
        // A response whose ads hold no Linear with a MediaFile, such as a wrapper, ends here; the
        // IMA SDK follows wrappers to their inline ads.
        throw new Exception("No linear ad in the VAST response");
    }

    static final class Loader implements AdsLoader {
        private final AdDisplayContainer container;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<AdsLoadedListener>();
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>();

        Loader(AdDisplayContainer container) {
            this.container = container;
        }

        @Override public void addAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.add(listener); }
        @Override public void removeAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.remove(listener); }
        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }
        @Override public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.remove(listener); }

        /**
         * Does nothing here; in the IMA SDK this tells the loader the content has finished so
         * post-rolls can play.
         */
        @Override
        public void contentComplete() {
        }

        @Override
        public void requestAds(final AdsRequest request) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(request.adTagUrl).openConnection();
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        in.close();
                        final LinearAd ad = parse(out.toString("UTF-8"));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                final Manager manager = new Manager(container.player, ad, handler);
                                for (AdsLoadedListener l : loadedListeners) {
                                    l.onAdsManagerLoaded(new AdsManagerLoadedEvent() {
                                        @Override
                                        public AdsManager getAdsManager() {
                                            return manager;
                                        }
                                    });
                                }
                            }
                        });
                    } catch (final Exception e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every failure, network or parse, becomes LOAD with
                                // INTERNAL_ERROR here, while the IMA SDK reports specific codes.
                                final AdError error = new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.INTERNAL_ERROR, String.valueOf(e.getMessage()));
                                for (AdErrorEvent.AdErrorListener l : errorListeners) {
                                    l.onAdError(new AdErrorEvent() {
                                        @Override
                                        public AdError getError() {
                                            return error;
                                        }

                                        @Override
                                        public Object getUserRequestContext() {
                                            // Always null here; the IMA SDK returns the context
                                            // set on the request.
                                            return null;
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            }, "IMA:AdsLoader").start();
        }
    }

    /** Plays one pre-roll: pause content, play the ad, report its quartiles, resume content. */
    static final class Manager implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {
        private final VideoAdPlayer player;
        private final LinearAd ad;
        private final Handler handler;
        private final List<AdEvent.AdEventListener> eventListeners = new CopyOnWriteArrayList<AdEvent.AdEventListener>();
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<AdErrorEvent.AdErrorListener>();
        private boolean started;
        private boolean done;
        private int quartile;

        private final Runnable poll = new Runnable() {
            @Override
            public void run() {
                if (done) {
                    return;
                }
                VideoProgressUpdate progress = player.getAdProgress();
                if (started && progress.getDuration() > 0) {
                    float fraction = progress.getCurrentTime() / progress.getDuration();
                    AdEvent.AdEventType[] quartiles = {AdEvent.AdEventType.FIRST_QUARTILE, AdEvent.AdEventType.MIDPOINT, AdEvent.AdEventType.THIRD_QUARTILE};
                    while (quartile < 3 && fraction >= (quartile + 1) * 0.25f) {
                        fire(quartiles[quartile++]);
                    }
                }
                handler.postDelayed(this, 250);
            }
        };

        Manager(VideoAdPlayer player, LinearAd ad, Handler handler) {
            this.player = player;
            this.ad = ad;
            this.handler = handler;
            player.addCallback(this);
        }

        /** Events reach the listeners from the main looper, after the call that caused them. */
        private void fire(final AdEvent.AdEventType type) {
            final AdEvent event = new AdEvent() {
                @Override
                public AdEventType getType() {
                    return type;
                }

                @Override
                public Ad getAd() {
                    return ad;
                }

                @Override
                public Map<String, String> getAdData() {
                    return null;
                }
            };
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AdEvent.AdEventListener l : eventListeners) {
                        l.onAdEvent(event);
                    }
                }
            });
        }

        @Override public void addAdEventListener(AdEvent.AdEventListener listener) { eventListeners.add(listener); }
        @Override public void removeAdEventListener(AdEvent.AdEventListener listener) { eventListeners.remove(listener); }
        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }
        @Override public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.remove(listener); }

        @Override
        public void init() {
            fire(AdEvent.AdEventType.LOADED);
        }

        /**
         * The settings are ignored here, unlike the IMA SDK, which applies bitrate, preloading and
         * UI options from them.
         */
        @Override
        public void init(AdsRenderingSettings settings) {
            init();
        }

        /**
         * No tracking pixels are sent here, and AD_PROGRESS, CLICKED and SKIPPABLE_STATE_CHANGED
         * never fire, unlike the IMA SDK.
         */
        @Override
        public void start() {
            fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
            player.loadAd(ad.mediaUrl);
            player.playAd();
            handler.postDelayed(poll, 250);
        }

        @Override
        public void onPlay() {
            if (!started && !done) {
                started = true;
                fire(AdEvent.AdEventType.STARTED);
            }
        }

        @Override
        public void onEnded() {
            finish(null);
        }

        private void finish(AdEvent.AdEventType last) {
            if (done) {
                return;
            }
            done = true;
            handler.removeCallbacks(poll);
            if (last != null) {
                fire(last);
            }
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
            fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }

        @Override
        public void pause() {
            player.pauseAd();
        }

        @Override
        public void skip() {
            player.stopAd();
            finish(AdEvent.AdEventType.SKIPPED);
        }

        @Override
        public void discardAdBreak() {
            player.stopAd();
            finish(null);
        }

        @Override
        public void destroy() {
            done = true;
            handler.removeCallbacks(poll);
            player.removeCallback(this);
            eventListeners.clear();
            errorListeners.clear();
        }

        @Override
        public List<Float> getAdCuePoints() {
            List<Float> cuePoints = new ArrayList<Float>();
            cuePoints.add(0f);
            return cuePoints;
        }
    }
}
