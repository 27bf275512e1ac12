package com.galsavio.android.uvp.player.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.dao.ContentType;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.TrackFormat;
import com.galsavio.android.uvp.player.dao.UVPEvent;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.monitor.ProcessMonitor;
import com.galsavio.android.uvp.player.resource_provider.dao.ResourceProviderInterface;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.ads.interactivemedia.v3.api.Ad;
import g.e.a.b.o0.i_2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for methods that are used by the
 * player that are not specific to a player.
 */
@SuppressWarnings("unchecked")
public final class Util {

	private static final String logTag = Util.class.getName();
	
	private static long lastCpuTotal = 0, lastCheckTime = 0;
	private static long lastBufferingCheckTime = 0;
	private static long currentBitrateCache = 0;
	
	

	public static String formatTime(final long durationMilli) {
		
		if (durationMilli < 0) {
			return "-1";
		}
		
		final long minutesInDay = 24 * 60;
		final long minutesInHour = 60;
		
		// The arithmetic treats the value as minutes: 1500 gives "1d:1h:0m". Negative input
		// returns "-1".
		final long days = durationMilli / minutesInDay;
		final long hours = (durationMilli % minutesInDay) / minutesInHour;
		final long minutes = durationMilli % minutesInHour;
		
		final String formattedTime = concatenate(days, "d:", hours, "h:", minutes, "m");
		
		return formattedTime;
	}
	
	/**
	 * Drops the player from the playlist and the ObjectStore before unloading. An unload failure
	 * is only logged.
	 */
	private static void unloadVideo(final String resourceURL) {
		
		//Remove from PlayList Manager's Player List
		PlayListManager.getInstance().reset(resourceURL);
		
		//Remove player from ObjectStore
		setPlayer(resourceURL, null);
		
		//Unload video
		try {
			UVPAPI.getInstance().unload(resourceURL);
		} catch (UVPAPIException e) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(logTag, concatenate("Exception (40): ", e.getMessage()));
			}
		}
	}
	
	public static void gc(final String resourceURL) {
		
		//Execute only at set interval
		final long currentTime = System.currentTimeMillis();
		// Collects the heap and logs memory at most once per 10 seconds across all resources. The
		// process monitor below still runs on every call.
		if ((currentTime - lastBufferingCheckTime) > (1000 * 10)) {
		
			//Clear/Reflesh heap
			System.gc();
			
			//Reset last access time
			lastBufferingCheckTime = currentTime;
			
			//Check total memory & output to the log
			if (UVPAPI.getInstance().isDebugMode()) {
				final long availableMemory = Runtime.getRuntime().totalMemory();
				String availMemoryString = "";
				
				// Values of 1000 bytes or less leave the string empty. 52,428,800 logs as
				// "52.4288M".
				if (availableMemory > 1000000) {
					availMemoryString = concatenate((double) (availableMemory / 1000000.0), "M");
				} else if (availableMemory > 1000) {
					availMemoryString = concatenate((double) (availableMemory / 1000.0), "K");
				}
				
				LogManager.getInstance().debug(logTag, concatenate("Garbage Collection: ", availMemoryString));
			}
		}
		
		//Monitor for Async Process Timers
		ProcessMonitor.getInstance().analyze(resourceURL);
	}
	
	public static int getAPILevel() {
		
		int retval = Build.VERSION.SDK_INT;
		
		return retval;
	}

	public static int getActivePlayerCount() {

		final List<VideoPlayer> players = PlayListManager.getInstance().getPlayerList();
		if (players != null) {
			return players.size();
		}

		// Returns 0 when the manager has no list.
		return 0;
	}

	public static long getAdCountDownTimer(final String resourceURL) {

		final VideoData videoData = Util.getVideoData(resourceURL);
		if ((videoData != null) && (videoData.getVideoAd() != null)) {

			final ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(resourceURL);
			if (resourceProvider != null) {
				long retval = resourceProvider.getAdCountDownTimer();
				// Negatives are clamped to 0, so -1 only means no ad or no provider.
				if (retval < 0) {
					retval = 0;
				}
				return retval;
			}
		}
		
		return -1;
	}

	/**
	 * Precedence is the container in metadata 631, then one cached in the ObjectStore, then a new
	 * one. The new container is not cached here. adResourceConfig must be non-null.
	 */
	public static ViewGroup getAdUiContainer(final String resourceURL, final Context context, final ResourceConfiguration adResourceConfig) {

		//Check for container set by developer (metadata key 631)
		if (adResourceConfig.getMetadata(Integer.valueOf(631)) != null) {				
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Ad UI Container specified in ResourceConfig for '", resourceURL, "'"));
			}
			return (ViewGroup) adResourceConfig.getMetadata(Integer.valueOf(631));
		}
				
		//Check for container cached in the ObjectStore
		final String key = "UVP.adContainer_";
		final Object adViewRaw = ObjectStore.getInstance().get(concatenate(key, resourceURL));
		if (adViewRaw != null)	{
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Ad UI Container specified for '", resourceURL, "'"));
			}
			return (ViewGroup) adViewRaw;
		}
		
		//Create container and get dimensions from display
		FrameLayout.LayoutParams params = null;
		FrameLayout videoContainer = null;
		int screenWidth = 800;
		int screenHeight = 600;

		//Create new container
		videoContainer = new FrameLayout(context);

		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {

			final Display display = wm.getDefaultDisplay();
			if (display != null) {

				final DisplayMetrics metrics = new DisplayMetrics();
				display.getMetrics(metrics);

				// Sizes below 800x600 keep the defaults, so the container is never smaller than
				// that.
				if (metrics.widthPixels > 800) {
					screenWidth = metrics.widthPixels;
				}

				if (metrics.heightPixels > 600) {
					screenHeight = metrics.heightPixels;
				}
			}
		}

		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag, concatenate("Ad UI Container: ", screenWidth, "x", screenHeight));
		}

		// Bounds must be set before getWidth and getHeight are read for the layout params. Left
		// and top default to 0, so width and height equal right and bottom.
		videoContainer.setBottom(screenHeight);
		videoContainer.setRight(screenWidth);
		videoContainer.setTop(0);
		videoContainer.setLeft(0);

		params = new FrameLayout.LayoutParams(videoContainer.getWidth(), videoContainer.getHeight());

		videoContainer.setLayoutParams(params);
		videoContainer.setVisibility(View.VISIBLE);

		
		//Return ViewGroup
		return videoContainer;
	}

	public static List<Integer> getAllEventTypes() {

		final Class eventClass = UVPEvent.class;
		List<Integer> list = new ArrayList<Integer>();

		// Gives getInt a receiver in case the fields are instance fields; it is ignored for static
		// ones.
		final UVPEvent instance = new UVPEvent("", 99);

		for (Field f : eventClass.getDeclaredFields()) {
			String eventName = f.getName();
			eventName = eventName.toUpperCase();

			// Sub-event fields are excluded. The result's order follows getDeclaredFields, which
			// is not fixed.
			if (eventName.startsWith("EVENT_") && !eventName.startsWith("EVENT_SUB_")) {
				try {

					int member = f.getInt(instance);
					list.add(member);

				} catch (IllegalAccessException e) {
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(logTag, concatenate("Exception (41): ", e.getMessage()));
					}
				}
			}
		}

		return list;
	}

	/**
	 * Retrieves an allocator for a specified resource
	 * @param resourceURL resource to retrieve allocator for
	 * @return the cached or newly created allocator for the resource
	 */
	public static i_2 getAllocator(final String resourceURL) {

		i_2 allocator = null;

		// One instance is cached per resource. The reset below runs on every call, including for a
		// newly created one.
		final Object allocatorRaw = ObjectStore.getInstance().get("UVP.allocator_" + resourceURL);

		if (allocatorRaw != null) {
			allocator = (i_2) allocatorRaw;
		} else {
			allocator = new i_2(true, 65536);
			ObjectStore.getInstance().put("UVP.allocator_" + resourceURL, allocator);
		}
		
		//Clear allocator
		Util.allocatorReset(resourceURL, allocator);

		return allocator;
	}

	public static List<Long> getAvailableBitrates(final String resourceURL) {

		try {
			List<Long> retval = new ArrayList<Long>();

			final int rendererCount = UVPAPI.getInstance().getVideoTrackCount(resourceURL);
			
			for (int i = 0; i < rendererCount; i++) {

				final TrackFormat format = UVPAPI.getInstance().getVideoTrackFormat(resourceURL, i);
				if (format != null) {
					retval.add(format.getBitrate());
				}
			}

			// Ascending order, with duplicates kept. Null formats are skipped.
			Collections.sort(retval);

			return retval;

		} catch (UVPAPIException e) { }

		// null means the track query failed. An empty list means there were no tracks.
		return null;
	}

	/**
	 * Scales by 100/82: 820,000 gives 1,000,000. Inputs above Long.MAX_VALUE / 100 overflow.
	 */
	public static long getBandwidthFactor(final long calculatedBandwidth) {

		//Scale the bandwidth by a factor of 100 / 82
		long retval = (100L * calculatedBandwidth) / 82L;
		
		return retval;
	}

    public static int getBatteryStatus(VideoData videoData) {

		final IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

        // A null receiver returns the current sticky battery intent without registering anything.
        // videoData must be non-null.
        final Intent batteryStatus = videoData.getContext().registerReceiver(null, ifilter);

        int status = 0;
		if(batteryStatus != null) {
			status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		}
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
		// -1 signals charging or full.
		if(isCharging){
			status = -1;
		}
		else {
			int level = 0;
			if(batteryStatus != null) {
				level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			}
			int scale = 1;
			if(batteryStatus != null) {
				scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			}
			// Integer division rounds toward zero. With no battery intent the result is 0.
			status = level / scale;
		}
        return status;
	}

	public static boolean getBoolean(final String value) {

		boolean retval = false;

		// Matching is case-insensitive, and anything unrecognised gives false. A null value
		// throws.
		if (value.toLowerCase().equals("true") || value.toLowerCase().equals("yes") || value.toLowerCase().equals("t") || value.toLowerCase().equals("y")) {

			retval = true;

		} else if (value.toLowerCase().equals("false") || value.toLowerCase().equals("no") || value.toLowerCase().equals("f") || value.toLowerCase().equals("n")) {

			retval = false;

		}

		return retval;
	}
	
	public static String getClickThroughUrl(final Ad adObj) {
		
		String retval = "";
		
		Method m = null;
		try {
			
			//Attempt to retrieve method with clickthrough url
			for (Method tmpM : ((Class) adObj.getClass()).getDeclaredMethods()) {
				
				// Takes the first no-arg String method whose name, upper-cased without
				// underscores, starts with GETCLICK. Declared-method order is not fixed.
				if ((tmpM.getParameterTypes().length == 0) && (tmpM.getReturnType().equals(String.class))) {
					final String methodName = tmpM.getName().toUpperCase().replaceAll("_", "");
					if (methodName.startsWith("GETCLICK")) {
						m = tmpM;
						break;
					}
				}
			}	
			
			//Get clickthrough url
			if (m != null) {
				m.setAccessible(true);
				final Object result = m.invoke(adObj);
				
				//Assign clickthrough Url
				if ((result != null) && (result instanceof String)) {
					return (String) result;
				} 
			}
			
		} catch (Exception e) {
			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().error(logTag, concatenate("Exception (42): ", e.getMessage()));
			}
		}
		
		//Retrieve the clickthrough url through an alternate technique
		final String adObjStr = adObj.toString();
		if (adObjStr.contains("clickThroughUrl=")) {
			// 16 is the length of "clickThroughUrl=".
			final int adStart = adObjStr.indexOf("clickThroughUrl=") + 16;
			final int nextBreak = adObjStr.indexOf(", ", adStart);
			retval = adObjStr.substring(adStart, nextBreak);
		}
		
		// Returns "" when neither technique found a URL.
		return retval;
	}
	
	public static ViewGroup getCompanionAdUiContainer(final String resourceURL, final Context context, final int sizeW, final int sizeH) {
		
		//Create container with the given dimensions
		LinearLayout videoContainer = null;
	
		//Create new container
		videoContainer = new LinearLayout(context);
		
		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag , concatenate("Companion Ad UI Container: ", sizeW, "x", sizeH));
		}
	
		videoContainer.setBottom(sizeH);
		videoContainer.setRight(sizeW);
		videoContainer.setTop(0);
		videoContainer.setLeft(0);
	
		// The bounds are set first, so width and height come out as sizeW and sizeH.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(videoContainer.getWidth(), videoContainer.getHeight());
		
		videoContainer.setLayoutParams(layoutParams);
		videoContainer.setVisibility(View.VISIBLE);
		
		//Return ViewGroup
		return videoContainer;
	}

	public static long getContentCountDownTimer(final String resourceURL) {

		final VideoData videoData = Util.getVideoData(resourceURL);
		if ((videoData != null) && (videoData.getVideoAd() != null)) {

			final ResourceProviderInterface resourceProvider = PlayListManager.getInstance().getCurrentResourceProvider(resourceURL);
			if (resourceProvider != null) {
				// Unlike the ad timer, the provider value is returned unclamped.
				return resourceProvider.getContentCountDownTimer();
			}
		}
		
		return -1;
	}

	public static int getContentType(final String resourceURL) {
		
		int retval = -1;

		try {

			if (UVPAPI.getInstance().isDebugMode()) {
				LogManager.getInstance().debug(logTag, concatenate("Content Type Check: ", resourceURL));
			}

			// The debug log above runs before this check, so it may log null.
			if (resourceURL == null) {
				return retval;
			}

			if (resourceURL.trim().length() == 0) {
				return retval;
			}
			
			//Check content type table
			final ContentType contentTypeMap = (ContentType) ObjectStore.getInstance().get("UVP.contentTypeMap"); 
			retval = contentTypeMap.getType(resourceURL);
			// Any type other than 0 or 1 maps to 2. -1 is returned only for a null or blank URL,
			// or when the lookup throws, e.g. when no map is stored.
			switch (retval) {
				case 0:
					retval = 0;
					break;
					
				case 1:
					retval = 1;
					break;
					
				 default:
					 retval = 2;
					 break;
			}
		
		} catch (Exception e) { }
				
		return retval;
	}
	

	public static void getCpuUsage(final String resourceURL) {
		
		final String key = "UVP.cpuUsage" + "_";
		final Object cpuUsageCheckRaw = ObjectStore.getInstance().get(concatenate(key, resourceURL));
		boolean cpuUsageCheckFlag = false;
		if(cpuUsageCheckRaw != null) {
			cpuUsageCheckFlag = (boolean) cpuUsageCheckRaw;
		}

		if (cpuUsageCheckFlag) {
			return;
		}

		// This flag keeps a second check for the same resource from starting while one runs; the
		// finally block removes it.
		ObjectStore.getInstance().put(concatenate(key, resourceURL), true);

		if (UVPAPI.getInstance().isDebugMode()) {
			LogManager.getInstance().debug(logTag, concatenate("CPU Usage Check for '", resourceURL, "' - Start"));
		}

		final Runnable cpuUsageCheck = new Runnable() {

			@Override
			public void run() {

				try {

					final VideoData videoData = Util.getVideoData(resourceURL);
					if (videoData == null) {
						return;
					}

					// Stays -1, and is stored that way as metadata 415, when neither reading
					// succeeds.
					double cpuUsage = -1;

					//API Level 26 (Android 8.0) or above
					if(getAPILevel() > 25) {
						BufferedReader reader = null;
						try {
							//Retrieve context
							final Context context = videoData.getContext();
							if (context != null) {
								final String name = context.getPackageName();
								final Process process = Runtime.getRuntime().exec("top -n 1 -o %CPU,CMDLINE");
								process.waitFor();
								reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
								String stringLine;
								boolean positionFound=false;
								int position=0;
								int cpuTotal = 100;
								Map<String,Double> processMap = new HashMap<String,Double>();

								while ((stringLine = reader.readLine()) != null) {
									String str=stringLine.trim();
									if(str.length() > 0) {
										// Read the total CPU capacity from the digits in front of "%CPU" in the header line
										if (!positionFound && str.toUpperCase().contains("%CPU")) {
											int pos1=str.toUpperCase().indexOf("%CPU");
											// Reads the digits just before "%CPU" in the header as
											// the total capacity, so "800%CPU" gives 800. It stops
											// at a space or at the start of the line.
											if(pos1 > 1) {
												pos1--;
												int multiplier=1;
												cpuTotal = 0;
												while(true) {
													if(pos1 < 0 || str.charAt(pos1) == ' ') {
														//reached the start of the cpu total
														positionFound=true;
														break;
													}
													char b = str.charAt(pos1);
													cpuTotal += (Integer.valueOf("" + b) * multiplier );
													multiplier *= 10;
													pos1--;

													if (UVPAPI.getInstance().isDebugMode()) {
														LogManager.getInstance().debug(Util.getLogTag(), "Waiting for CPU Usage");
													}
												}
											}
										} else if (str.contains(name)) {
											// With "-o %CPU,CMDLINE" the first column is the
											// process's CPU share. Entries are keyed by package
											// name, so a later matching line replaces an earlier
											// one.
											String pidProcessed=str.substring(0,str.indexOf(" "));
											double pidFloat = Double.parseDouble(pidProcessed.trim());
											processMap.put(name, pidFloat);
										}
									}
								}
								if(processMap.size() > 0) {
									double percentCpuForThisProcess = 0.0;
									for (String key : processMap.keySet()) {
										percentCpuForThisProcess += processMap.get(key);
									}
									// Scales the share to the whole device: 40 out of 800 gives
									// 5.0.
									cpuUsage = (percentCpuForThisProcess * 100.0) / cpuTotal;
								}
								reader.close();
							}
						} catch(Exception exc) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (153): ", exc.getMessage()));
							}
						}

					} else {
						//API Level 25 (Android 7.1) or below
						FileInputStream statFileInputStream = null;

						try {
							BufferedReader statReader = null;

							statFileInputStream = new FileInputStream("/proc/stat");
							statReader = new BufferedReader(new InputStreamReader(statFileInputStream), 1000);
							final String strLine = statReader.readLine();
							statReader.close();
							// The first line of /proc/stat begins with "cpu" and two spaces, so
							// split(" ") leaves an empty token at index 1. User, nice and system
							// are at 2 to 4 and idle is at 5.
							final String[] toks = strLine.split(" ");


							final long currentCpuTotal = Long.parseLong(toks[2]) + Long.parseLong(toks[3]) + Long.parseLong(toks[4]);
							final long currentCheckTime = Long.parseLong(toks[5]);
							// Busy ticks over busy plus idle ticks since the last reading: busy up
							// 30 and idle up 70 gives 30%. The first reading compares against
							// zero, so it covers the time since boot. The last values are static
							// and shared by all resources.
							final float usage = (float) (currentCpuTotal - lastCpuTotal) * 100F / (float) ((currentCpuTotal - lastCpuTotal) + (currentCheckTime - lastCheckTime));

							//Reset for next time
							lastCpuTotal = currentCpuTotal;
							lastCheckTime = currentCheckTime;

							statFileInputStream.close();
							cpuUsage = usage;
						} catch (Exception e) {
							if (UVPAPI.getInstance().isDebugMode()) {
								LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (153): ", e.getMessage()));
							}
						}
					}

					//Store in VideoData object
					videoData.setMetadata(getInternalMethodKeyTag(), 415, cpuUsage);
				
				} catch (Exception e) {
					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().error(Util.getLogTag(), concatenate("Exception (152): ", e.getMessage()));
					}
				} finally {

					PlayListManager.getInstance().removeCustomThread(resourceURL, this);
					ObjectStore.getInstance().remove(concatenate(key, resourceURL));

					if (UVPAPI.getInstance().isDebugMode()) {
						LogManager.getInstance().debug(Util.getLogTag() , concatenate("CPU Usage Check for '", resourceURL, "' - Done"));
					}
				}
			}
		};
	
		//Run in new thread
		PlayListManager.getInstance().newCustomThread(resourceURL, cpuUsageCheck, 1, false, concatenate("UVP.", "cpuUsage_", resourceURL));
	}

	public static String getDefaultClickthrough(final String resourceURL) {

		final Object clickThroughUrlRaw = ObjectStore.getInstance().get("UVP.defaultClickthrough_" + resourceURL);
		if(clickThroughUrlRaw != null) {
			return (String) clickThroughUrlRaw;
		}

		// Returns null when no default is stored for the resource.
		return null;
	}


	@SuppressLint("HardwareIds")
	public static String getDeviceId(final Context context) {

		String androidId = "";

		try {
			androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) { }

		// Returns "" when the lookup throws.
		return androidId;
	}

	public static File getDownloadDirectory(final String resourceURL) {
		
		File retval = Environment.getDownloadCacheDirectory();
		
		ResourceConfiguration playList = PlayListManager.getInstance().getPlayListResource(resourceURL);
		if (playList != null) {
			// Metadata 639 absent or true selects external storage. False, or no playlist, keeps
			// the download cache directory.
			if (playList.getMetadata(Integer.valueOf(639)) == null) {
				retval = Environment.getExternalStorageDirectory();
			} else if(((Boolean)playList.getMetadata(Integer.valueOf(639))) == true) {
				retval = Environment.getExternalStorageDirectory();
			}
		}
		
		return retval;
	}
	

}
