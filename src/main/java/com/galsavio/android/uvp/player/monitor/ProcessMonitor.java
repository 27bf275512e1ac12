/*
 * Collects device build fields into a map and, for a playing video, checks its thread count and
 * heap growth and raises warnings through PlayListManager. One shared instance holds the memory
 * baseline and the time of the last memory warning, so every video id passed to analyze shares
 * them. An analyze call runs in order: the playing check, the thread-count check, and then, only
 * when metadata 602 exceeds 60,000, the memory checks and a bitrate-adjustment flag in
 * ObjectStore. A UVPAPIException from any step becomes a Metrics Error warning and is not
 * rethrown.
 */
package com.galsavio.android.uvp.player.monitor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.util.ObjectStore;
import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.exception.MonitoringException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for generating the Device Parameters and monitor
 * the metrics and raise warnings if they breach the threshold.
 */
public class ProcessMonitor {
    public static final String DEVICE = "DEVICE";
    public static final String DEVICE_BRAND = "BRAND";
    public static final String DEVICE_MANUFACTURER = "MANUFACTURER";
    public static final String DEVICE_MODEL = "MODEL";
    public static final String DEVICE_PRODUCT = "PRODUCT";
    public static final String DEVICE_API = "API";
    private static ProcessMonitor instance;
    private static final String logTag = ProcessMonitor.class.getName();
    /**
     * Heap total recorded by the first analyze call that passes the length check; -1 means nothing
     * is recorded yet.
     */
    private long baselineMemory = -1;
    /**
     * Starts at construction time, so no memory comparison runs in the first minute after the
     * instance exists; it changes only when a memory warning is raised.
     */
    private long lastWarningTime = System.currentTimeMillis();

    private ProcessMonitor() {
    }

    /**
     * @return device parameters
     */
    public static Map<String, String> getDeviceParameters() {
        // Each call builds a new map, and the API level is stored as a decimal string, so 33
        // becomes "33".
        Map<String, String> deviceParameters = new HashMap<String, String>();
        deviceParameters.put(DEVICE_BRAND, Build.BRAND);
        deviceParameters.put(DEVICE, Build.DEVICE);
        deviceParameters.put(DEVICE_MANUFACTURER, Build.MANUFACTURER);
        deviceParameters.put(DEVICE_MODEL, Build.MODEL);
        deviceParameters.put(DEVICE_PRODUCT, Build.PRODUCT);
        deviceParameters.put(DEVICE_API, Build.VERSION.SDK_INT + "");
        return deviceParameters;
    }

    /**
     * Returns Singleton Instance
     *
     * @return instance of ProcessMonitor
     */
    public static ProcessMonitor getInstance() {
        // Creation happens under the class lock, so concurrent first calls still produce a single
        // instance.
        synchronized (ProcessMonitor.class) {
            if (ProcessMonitor.instance == null) {
                ProcessMonitor.instance = new ProcessMonitor();
            }
        }
        return ProcessMonitor.instance;
    }

    public void analyze(String videoId) {
        try {
            // Videos that are not playing return here with no state changed.
            if (!UVPAPI.getInstance().isPlaying(videoId)) {
                return;
            }
            int maxThreshold = 10;
            int threadCount = PlayListManager.getInstance().getCustomThreadCount(videoId);
            // With the limit of 10, a count of 12 raises a warning whose detail is "Thread Count =
            // 12/10", while exactly 10 raises none.
            if (threadCount > maxThreshold) {
                PlayListManager.getInstance().setWarning(videoId, "High Thread Count", Util.concatenate("Thread Count = ", threadCount, "/", maxThreshold), new MonitoringException("High Thread Count", null));
                if (UVPAPI.getInstance().isDebugMode()) {
                    LogManager.getInstance().warn(ProcessMonitor.logTag, Util.concatenate("Thread Count = ", threadCount, "/", maxThreshold));
                }
            }
            boolean logMemory = false;
            VideoData data = Util.getVideoData(videoId);
            Context context = null;
            boolean streamLengthGreaterThanAMinute = false;
            if (data != null) {
                context = data.getContext();
                Object lengthObj = data.getMetadata(602);
                // When metadata 602 is present it must be a Long, or the cast throws.
                if (lengthObj != null && (Long) lengthObj > 60 * 1000) {
                    // Stream Length Greater than A Minute
                    streamLengthGreaterThanAMinute = true;
                }

            }
            if (streamLengthGreaterThanAMinute) {
                long currentTime = System.currentTimeMillis();
                // The first qualifying call only records the baseline, and later calls compare
                // only once more than a minute has passed since the last warning.
                if (baselineMemory > -1) {
                    if (currentTime - lastWarningTime > 60 * 1000) {
                        long currentMemory = Runtime.getRuntime().totalMemory();
                        // For example, a baseline of 50 MB and a total of 120 MB raise a warning
                        // and move the baseline to 120 MB, so the next doubling warning needs more
                        // than 240 MB.
                        if (currentMemory > baselineMemory * 2) {
                            baselineMemory = currentMemory;
                            logMemory = true;

                        }
                        // Tests the current total, not the stored baseline, against the memory
                        // class in bytes. For example, a class of 192 gives 201,326,592.
                        if (!logMemory && context != null) {
                            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                            if (activityManager != null) {
                                int memClass = activityManager.getMemoryClass();
                                if (currentMemory > memClass * 1024 * 1024) {
                                    logMemory = true;
                                }
                            }
                        }
                    }
                } else {
                    baselineMemory = Runtime.getRuntime().totalMemory();
                }
                if (logMemory) {
                    PlayListManager.getInstance().setWarning(videoId, "High Memory Usage", null, new MonitoringException("High Memory Usage", null));
                    lastWarningTime = currentTime;
                }
                // This check ignores the one-minute gate; metadata 415 must be a Double, and a
                // value above 80 stores 4 under the per-video postSeekBitrateAdjustment key.
                if (data.getMetadata(415) != null && (Double) data.getMetadata(415) > 80) {
                    ObjectStore.getInstance().put(Util.concatenate("UVP.postSeekBitrateAdjustment_", videoId), 4);
                }
            }
        } catch (UVPAPIException e) {
            PlayListManager.getInstance().setWarning(videoId, "Metrics Error", e.getMessage(), new MonitoringException("Metrics Error", e));
        }
    }

}
