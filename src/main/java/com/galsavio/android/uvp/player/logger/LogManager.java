/*
 * Logging singleton that only logs in debug mode. Each level method checks UVPAPI debug mode and a
 * category filter, then builds a '|'-separated line of level letter, escaped tag, escaped message
 * and up to five caller frames. writeLogLine splits and unescapes that line, and sends warnings
 * and errors to android.util.Log.
 */
package com.galsavio.android.uvp.player.logger;

import android.annotation.SuppressLint;
import android.util.Log;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.HashMap;
import java.util.Map;

public final class LogManager {

	final public static int VERBOSE=0;
	final public static int INFO=1;
	final public static int WARN=2;
	final public static int ERROR=3;
	final public static int DEBUG=4;
	public static final String APP_NAME_TAG = "applicationName";
	/**
	 * Keys are the level constants and each value mirrors its key; an empty map means no
	 * filtering.
	 */
	private final Map<Integer,Integer> categories;
	
	@SuppressLint("UseSparseArrays")
	private LogManager(){
		this.categories=new HashMap<>();
	}
	
	private static LogManager instance;
	
	/**
	 * With no categories added every level passes; otherwise only added levels pass, so after
	 * addCategory(WARN, ERROR) an info call is dropped.
	 */
	private boolean isCategoryEnabled(int category){
		if(categories.size()==0){
			return true;
		}else{
			for(Integer key:categories.keySet()){
				if(key==category){
					return true;
				}
			}
		}
		return false;
	}
	
	public static LogManager getInstance(){
		// Creation is locked on the class so concurrent first calls get the same instance.
		synchronized (LogManager.class) {
			if(instance==null){
				instance=new LogManager();
			}
		}
		return instance;
	}

	public void addCategory(Integer... category) {
		for(Integer eachCategory:category){
			if(!categories.containsKey(eachCategory)){
				categories.put(eachCategory, eachCategory);
			}
		}
	}
	
	public void verbose(String tag,String message){
		if(UVPAPI.getInstance().isDebugMode() && isCategoryEnabled(VERBOSE)){
			// Fields are joined with '|' and split again in writeLogLine; '%' and '|' inside the
			// tag or message are escaped first.
			writeLogLine(Util.concatenate("V|",escapeField(tag),"|",escapeField(message),"|",getCallerTrace()));
		}
	}
	
	public void debug(String tag,String message){
		if(UVPAPI.getInstance().isDebugMode() && isCategoryEnabled(DEBUG)){
			writeLogLine(Util.concatenate("D|",escapeField(tag),"|",escapeField(message),"|",getCallerTrace()));
		}
	}
	
	public void info(String tag,String message){
		if(UVPAPI.getInstance().isDebugMode() && isCategoryEnabled(INFO)){
			writeLogLine(Util.concatenate("I|",escapeField(tag),"|",escapeField(message),"|",getCallerTrace()));
		}
	}
	
	public void warn(String tag,String message){
		if(UVPAPI.getInstance().isDebugMode() && isCategoryEnabled(WARN)){
			writeLogLine(Util.concatenate("W|",escapeField(tag),"|",escapeField(message),"|",getCallerTrace()));
		}
	}
	
	public void error(String tag,String message){
		if(UVPAPI.getInstance().isDebugMode() && isCategoryEnabled(ERROR)){
			writeLogLine(Util.concatenate("E|",escapeField(tag),"|",escapeField(message),"|",getCallerTrace()));
		}
	}

	public void removeCategory(Integer... category) {
		for(Integer eachCategory:category){
			if(isCategoryEnabled(eachCategory)){
				categories.remove(eachCategory);
			}
		}
	}
	
	/**
	 * Clearing the map turns filtering off, so every level is enabled again.
	 */
	public void reset(){
		categories.clear();
	}
	
	// Collects up to five caller frames, skipping the logger's own frames.
	private String getCallerTrace() {
		StringBuilder sb = new StringBuilder();
		int count = 0;
		StackTraceElement[] traceElements = Thread.currentThread().getStackTrace();
		if (traceElements != null) {
			for (int i = 5; i < traceElements.length; ++i) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				// Each frame becomes "method:line", giving for example "play:120,onClick:45".
				sb.append(Util.concatenate(traceElements[i].getMethodName(),":",traceElements[i].getLineNumber()));
				++count;
				if (count == 5) {
					break;
				}
			}
		}
		return sb.toString();
	}

	private static String escapeField(String s) {
		// '%' is escaped before '|' so the "%7C" codes are not escaped twice: "a|b%" becomes
		// "a%7Cb%25". A null value passes through as null.
		return s == null ? null : s.replace("%", "%25").replace("|", "%7C");
	}

	private static String unescapeField(String s) {
		// Decoding runs in the reverse order of escapeField, so an original "%7C" (stored as
		// "%257C") comes back as "%7C" rather than '|'.
		return s.replace("%7C", "|").replace("%25", "%");
	}

	private void writeLogLine(String log) {
		if (UVPAPI.getInstance().isDebugMode()) {
			// A limit of -1 keeps trailing empty fields, so an empty caller trace still yields
			// four entries: level, tag, message and trace.
			String[] values=log.split("\\|", -1);
			// Index 0 is the level letter, which is never escaped.
			for (int i = 1; i < values.length; i++) {
				values[i] = unescapeField(values[i]);
			}
			switch (values[0]) {
				case "V":
					Util.concatenate(values[2], " @", values[3]);
					break;
				case "D":
					Util.concatenate(values[2], " @", values[3]);
					break;
				case "I":
					Util.concatenate(values[2], " @", values[3]);
					break;
				case "W":
					Log.w(values[1], Util.concatenate(values[2], " @", values[3]));
					break;
				case "E":
					Log.e(values[1], Util.concatenate(values[2], " @", values[3]));
					break;
			}
		}
	}
}
