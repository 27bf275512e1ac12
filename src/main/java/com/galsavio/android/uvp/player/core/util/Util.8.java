package com.galsavio.android.uvp.player.core.util;
import android.content.Context;
import com.galsavio.android.uvp.player.core.VideoPlayer;
import com.galsavio.android.uvp.player.core.dao.VideoPlayerInterface;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.statistics.PlaybackStatistics;
import com.galsavio.android.uvp.player.ui.VR360TextureView;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.galsavio.android.uvp.player.uvp_api.UVPAPIException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Util {
	private static final String logTag = Util.class.getName();
	private static final int[] CONTINUE_PLAYBACK_CODES = {404, 403, 410};
	private static long lastCheckTime = 0;
	
	/**
	 * Destroys the player and clears out references
	 */
	public static void destroy(String playerId, boolean cleanMemory) throws UVPAPIException {
		// A null playerId throws. An id with no registered player still goes through the cleanup
		// steps.
		if(playerId != null ) {
			long startTime = System.currentTimeMillis();
			if (Util.getPlayer(playerId) != null ) {
				// A failure while releasing is logged only in debug mode and then swallowed, so
				// memory cleanup and load-time removal below still run.
				try {
					VideoPlayerInterface player = Util.getPlayer(playerId);
					if (player instanceof VR360TextureView){
						((VR360TextureView) player).release();
					}
					else{
						((VideoPlayer) player).disable();
						((VideoPlayer) player).release();
					}
					if (UVPAPI.getInstance().isDebugMode()) 
			        	LogManager.getInstance().debug(logTag, concatenate("Time to Destroy Player: ", playerId, " is ", (System.currentTimeMillis() - startTime), " mSecs"));
				}
				catch (Exception x) {
					if (UVPAPI.getInstance().isDebugMode()) 
			        	LogManager.getInstance().error(logTag, concatenate("Exception (39): ", x.getMessage()));
				}
			}
			
			//clean up the resources on exit
			if (cleanMemory) {
				Util.unloadVideo(playerId);
			}
						
			//remove load times
			ObjectStore.getInstance().remove(concatenate("UVP.loadTime_", playerId));
			//wait out the rest of 100 ms since the start
			Util.delay(100 - (System.currentTimeMillis() - startTime));
		}
		else {
			throw new UVPAPIException("Player ID Not Set");
		}
	}
	
	/**
	 * Load binary data from Url
	 */
	public static byte[] loadByteContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers) throws Exception {
		return loadByteContentFromUrl(playerId, context, urlOrResourceId, headers, -1);
	}	
	
	public static String loadContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers) throws Exception {
		return loadContentFromUrl(playerId, context, urlOrResourceId, headers, -1);		
	}

	//maxBytes of -1 reads the whole body, otherwise at most maxBytes are peeked
	public static byte[] loadByteContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers, final long maxBytes) throws Exception {
		String url = addProtocol(playerId, urlOrResourceId);
		OkHttpClient client = Util.getHttpClient(playerId, false);
		Request.Builder requestBuilder = new Request.Builder();

		// A User-Agent is added only when the caller's headers lack one. The caller's headers are
		// then added as given.
		if(headers == null || !hasHeader(headers, "User-Agent")) {
			String userAgent = Util.getUserAgent(context);
			if(userAgent != null) {
				requestBuilder.a("User-Agent", userAgent);
			}
		}

		if(headers != null) {
			for(String key : headers.keySet()) {
				requestBuilder.a(key, headers.get(key));
			}
		}

		addSystemCookies(requestBuilder, url);
		final Map<String, Object> results = new HashMap<String, Object>();

		requestBuilder.b(url);
		requestBuilder.cacheControl(CacheControl.n);

		Request request = requestBuilder.build();

		if (UVPAPI.getInstance().isDebugMode()) {
			for (String header : request.d().a()) {
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.a(header)));
			}
		}

		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
                	results.put("EXCEPTION", e);
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {
			    		if(response.h()) {
			    			ResponseBody body;
			    			if(maxBytes == -1L) {
			    				body = response.body();
			    			}
			    			else {
			    				// peekBody reads at most maxBytes without consuming the response.
			    				// A value of -1 takes the whole body instead.
			    				body = response.peekBody(maxBytes);
			    			}
			    			if(body != null) {
			    				byte[] content = body.bytes();
			    				body.close();
			    				results.put("CONTENT", content);
			    			}
			    		}

			    		// CODE is stored last because the waiting loop stops as soon as it
			    		// appears, so CONTENT must already be in place by then.
			    		results.put("CODE", response.d());
			    	}
			    	catch(Exception e) {
			    		// CODE is set to -1 before rethrowing so the waiting caller stops at once
			    		// and rethrows this wrapped exception instead of waiting out the 30 s.
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
				}
		  });

		long startTime = System.currentTimeMillis();
		// Blocks the calling thread, checking every 10 ms, until a callback stores CODE or 30000
		// ms pass. On timeout CODE stays null and no exception is stored, so the method returns
		// null.
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: loadByteContentFromUrl");
		}

		if(results.get("EXCEPTION") != null) {
			throw (Exception) results.get("EXCEPTION");
		}
		if(results.get("CONTENT") == null) {
			return null;
		}
		return (byte[]) results.get("CONTENT");
	}

	//maxBytes of -1 reads the whole body, otherwise at most maxBytes are peeked
	public static String loadContentFromUrl(final String playerId, Context context, String urlOrResourceId, final Map<String, String> headers, final long maxBytes) throws Exception {
		if(!urlOrResourceId.startsWith("http://") && !urlOrResourceId.startsWith("https://")) {
			if(urlOrResourceId.startsWith("asset://")) {
				String assetName = urlOrResourceId.substring(8);
				StringBuilder builder = new StringBuilder();
				InputStream stream = context.getAssets().open(assetName);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				String line;
				while((line = reader.readLine()) != null) {
					// readLine drops line terminators, so the lines are joined with nothing
					// between them.
					builder.append(line);
				}
				reader.close();
				return builder.toString();
			}
			if(urlOrResourceId.startsWith("file://")) {
				String filePath = urlOrResourceId.substring(7);
				StringBuilder builder = new StringBuilder();
				FileInputStream stream = new FileInputStream(filePath);
				BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
				String line;
				while((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
				return builder.toString();
			}
			// Any other scheme yields an empty string and no request is made. A null
			// urlOrResourceId throws NullPointerException at the first startsWith.
			return "";
		}

		String url = addProtocol(playerId, urlOrResourceId);
		OkHttpClient client = Util.getHttpClient(playerId, false);
		Request.Builder requestBuilder = new Request.Builder();

		// Same User-Agent rule as the byte loader.
		if(headers == null || !hasHeader(headers, "User-Agent")) {
			String userAgent = Util.getUserAgent(context);
			if(userAgent != null) {
				requestBuilder.a("User-Agent", userAgent);
			}
		}

		if(headers != null) {
			for(String key : headers.keySet()) {
				requestBuilder.a(key, headers.get(key));
			}
		}

		addSystemCookies(requestBuilder, url);
		final Map<String, Object> results = new HashMap<String, Object>();

		requestBuilder.b(url);

		Request request = requestBuilder.build();

		if (UVPAPI.getInstance().isDebugMode()) {
			for (String header : request.d().a()) {
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.a(header)));
			}
		}

		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {
			    		if(response.h()) {
			    			ResponseBody body;
			    			if(maxBytes == -1L) {
			    				body = response.body();
			    			}
			    			else {
			    				body = response.peekBody(maxBytes);
			    			}
			    			if(body != null) {
			    				String content = body.string();
			    				body.close();
			    				results.put("CONTENT", content);
			    			}
			    		}

			    		results.put("CODE", response.d());
			    	}
			    	catch(Exception e) {
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
				}
		  });

		long startTime = System.currentTimeMillis();
		// Same wait as the byte loader, but the EXCEPTION entry is never read here. Failures,
		// timeouts and responses without content all come back as an empty string.
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: loadContentFromUrl");
		}

		if(results.get("CONTENT") == null) {
			return "";
		}
		return (String) results.get("CONTENT");
	}

	public static String httpHeader(final String playerId, String url, final String headerName, Map<String, String> headers) throws IOException {
		OkHttpClient client = Util.getHttpClient(playerId, false);
		final Map<String, Object> results = new HashMap<String, Object>();

		Request.Builder requestBuilder = new Request.Builder();
		

		if(headers == null || !hasHeader(headers, "User-Agent")) {
			// This method takes no Context, so getUserAgent receives null.
			String userAgent = Util.getUserAgent(null);
			if(userAgent != null) {
				requestBuilder.a("User-Agent", userAgent);
			}
		}
		
		addSystemCookies(requestBuilder, url);			

		requestBuilder.b(url);
		requestBuilder.b();
		
		Request request = requestBuilder.build();
		
		if (UVPAPI.getInstance().isDebugMode()) {
			Iterator<String> it = request.d().a().iterator();
			while (it.hasNext()) {
				String header = it.next();
				LogManager.getInstance().debug(logTag, concatenate("Header: ", header, " -> ", request.a(header)));				
			}
		}
		
		
		FirebasePerfOkHttpClient.enqueue(client.newCall(request), new Callback() {
                @Override public void onFailure(Call call, IOException e) {
                	results.put("CODE", -1);
                	results.put("CONTENT", null);
                	results.put("EXCEPTION", e);                	
			    }

			    @Override public void onResponse(Call call, Response response) throws IOException {
			    	results.put("CONTENT", null);
			    	try {    
			    		if(response.g() != null) {
			    			Iterator<String> names = response.g().a().iterator();
			    			while(names.hasNext()) {
			    				String name = names.next();
			    				// Header names are compared case-insensitively and the first match
			    				// wins. The caller gets null when no header matches or no response
			    				// arrives within 30 s.
			    				if(name.toUpperCase().equals(headerName.toUpperCase())) {
			    					results.put(concatenate("HEADER.", headerName), response.a(name));
			    					break;
			    				}
			    			}
			    		}
			    		
			    		results.put("CODE", response.d());
			    	}
			    	catch(Exception e) {
			    		IOException x = new IOException(e);
			    		results.put("EXCEPTION", x);
			    		results.put("CODE", -1);
			    		throw x;
			    	}
				}
		  });	
			
		
		long startTime = System.currentTimeMillis();
		while (results.get("CODE") == null && (System.currentTimeMillis() - startTime) <= 30000 ) {
			delay(10);
			if (UVPAPI.getInstance().isDebugMode()) 
	        	LogManager.getInstance().debug(logTag, "Waiting for Response: httpHeader");
		}
		
		if(results.get("EXCEPTION") != null) {
			throw (IOException) results.get("EXCEPTION");
		}
		return (String) results.get(concatenate("HEADER.", headerName));		
	}

	private static boolean containsAdList(List<Map<String, String>> adList) {
		for(Map<String, String> adMap : adList) {
			if(containsAdEntry(adMap)) {
				return true;
			}
		}

		return false;
	}
	
	private static boolean containsAdEntry(Map<String, String> adMap) {
		Iterator<String> keys = adMap.keySet().iterator();
		while(keys.hasNext()) {
			String key = keys.next();
			// A key counts only if it starts with "AD", matched case-sensitively, and its value is
			// not blank. Values under such keys must be non-null or trim() throws.
			if(key.startsWith("AD") && (adMap.get(key).trim().length() > 0)) {
				return true;
			}
		}
				
		return false;
	}
	
	private static List<Map<String, String>> parseAd(String playerId, Context context, Node firstElement, int wrapperPos, int wrapperTotal, boolean firstAd) throws Exception {
		// Only the first InLine or Wrapper child of an Ad element is used. Every returned map is
		// tagged with the Ad's id attribute, which DOM returns as "" when absent. Returns null for
		// a non-Ad node or for an Ad with neither child.
		if(firstElement.getNodeType() == Node.ELEMENT_NODE && firstElement.getNodeName().equals("Ad")) {
			Element adElement = (Element) firstElement;
			String curID = adElement.getAttribute("id");	
			NodeList nodeList = adElement.getChildNodes();				
			for(int n = 0; n < nodeList.getLength(); n++) {
				Node nd = nodeList.item(n);
				if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("InLine")) {
					List<Map<String, String>> list = parseAdNode(nd, wrapperPos, wrapperTotal, firstAd);
					Iterator<Map<String, String>> allAdsForScreens = list.iterator();
					
					while(allAdsForScreens.hasNext()) {
						Map<String, String> adDataForScreen = allAdsForScreens.next();
						adDataForScreen.put("ID", curID);
					}
					return list;
				}
				else if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("Wrapper")) {
					List<Map<String, String>> list = parseWrapper(playerId, context, nd, wrapperPos, wrapperTotal, firstAd);							
					Iterator<Map<String, String>> allAdsForScreens = list.iterator();
					
					while(allAdsForScreens.hasNext()) {
						Map<String, String> adDataForScreen = allAdsForScreens.next();
						adDataForScreen.put("ID", curID);
					}
					return list;
				}
			}
		}
		
		return null;		
	}
	
	//Recursively parse VAST XML Wrappers and collect all Creative Structures 
	private static List<Map<String, String>> parseWrapper(String playerId, Context context, Node firstElement, int wrapperPos, int wrapperTotal, boolean firstAd) throws Exception {
		
		List<Map<String, String>> returnList = new ArrayList<Map<String, String>>();
		NodeList nodeList = firstElement.getChildNodes();		
		for(int n = 0; n < nodeList.getLength(); n++) {
			Node nd = nodeList.item(n);
			if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("VASTAdTagURI")) {
				NodeList ndURIList = ((Element) nd).getChildNodes();
				for (int intURINode = 0; intURINode < ndURIList.getLength(); intURINode++) {
					Node ndURI = ndURIList.item(intURINode);
					Map<String, String> currentMap;
					if (isValidUriPrefix(ndURI.getNodeValue())) {
						// Follows the wrapped tag one level deeper, with wrapperPos + 1 and the
						// same wrapperTotal. The value is trimmed before the fetch, but
						// isValidUriPrefix sees it untrimmed.
						List<List<Map<String, String>>> ndWrapperList = parseVastAds(playerId, context, ndURI.getNodeValue().trim(), wrapperPos + 1, wrapperTotal, firstAd);
						if (ndWrapperList != null) {								
							Iterator<List<Map<String, String>>> iter = ndWrapperList.iterator();
							while (iter.hasNext()) {
								List<Map<String, String>> currentAd = iter.next();
								Iterator<Map<String, String>> curIter = currentAd.iterator();
								while (curIter.hasNext()) {
									currentMap = curIter.next();
									//inject data in this node if any returned
									returnList.add(currentMap);
									boolean hasAdData = containsAdList(returnList);
									if(hasAdData && UVPAPI.getInstance().isDebugMode()) { 
							        	LogManager.getInstance().debug(logTag, "VAST Wrapper based Creative");
									}
									
									// With firstAd set, parsing stops as soon as any collected map
									// holds a non-blank AD entry. Otherwise maps from all tags and
									// Creatives are kept in document order.
									if(firstAd && hasAdData) {
										return returnList;
									}
								}
							}
						}
					}
				}
			}
			else if (nd.getNodeType() == Node.ELEMENT_NODE && nd.getNodeName().equals("Creatives")) {
				NodeList creativeList = ((Element) nd).getChildNodes();
				for(int i = 0; i < creativeList.getLength(); i++) {
					Node creative = creativeList.item(i);
					if(creative.getNodeType() == Node.ELEMENT_NODE && creative.getNodeName().equals("Creative")) {
						// Each Creative element adds one map, even one with no AD entry.
						Map<String, String> currentMap = parseLinearCreative(creative, wrapperPos, wrapperTotal, firstAd);
						returnList.add(currentMap);
						if(firstAd && containsAdList(returnList)) {
							return returnList;
						}
					}
				}
			}			
		}
		return returnList;
	}
	
	public static void updatePlaybackStatistics(VideoData videoData, PlaybackStatistics pStats) {
		if(pStats != null && videoData != null) {
			// Missing statistics default to 0, except 418 and 422 below, which stay null. Each
			// present value must be a Long or the cast throws ClassCastException.
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 419, (pStats.getStatistic(419) == null) ? 0L : ((Long)pStats.getStatistic(419)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 416, (pStats.getStatistic(416) == null) ? 0L : ((Long)pStats.getStatistic(416)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 417, (pStats.getStatistic(417) == null) ? 0L : ((Long)pStats.getStatistic(417)).longValue());
			
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 600, (pStats.getStatistic(600) == null) ? 0L : ((Long)pStats.getStatistic(600)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 601, (pStats.getStatistic(601) == null) ? 0L : ((Long)pStats.getStatistic(601)).longValue());

			videoData.setMetadata(Util.getInternalMethodKeyTag(), 406, (pStats.getStatistic(406) == null) ? 0L : ((Long)pStats.getStatistic(406)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 402, (pStats.getStatistic(402) == null) ? 0L : ((Long)pStats.getStatistic(402)).longValue());
		    
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 403, (pStats.getStatistic(403) == null) ? 0L : ((Long)pStats.getStatistic(403)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 404, (pStats.getStatistic(404) == null) ? 0L : ((Long)pStats.getStatistic(404)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 704, (pStats.getStatistic(704) == null) ? 0L : ((Long)pStats.getStatistic(704)).longValue());
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 418, (pStats.getStatistic(418) == null) ? null : Long.valueOf(((Long)pStats.getStatistic(418)).longValue()));
			videoData.setMetadata(Util.getInternalMethodKeyTag(), 422, (pStats.getStatistic(422) == null) ? null : Long.valueOf(((Long)pStats.getStatistic(422)).longValue()));	
		}
	}
}
