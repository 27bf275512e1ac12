package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

/**
 * Holds three id/time pairs: cross-domain, single-domain and session. Ids start null and times
 * start at 0.
 */
public class TrackingId {

	private String crossDomainId= null;
	private Long crossDomainTime;

	private String singleDomainId= null;
	private Long singleDomainTime;

	private String sessionId= null;
	private Long sessionTime;
	
	// default times
	{
		crossDomainTime= 0L;
		singleDomainTime= 0L;
		sessionTime= 0L;
	}

	public TrackingId(){
		
	}

	/**
	 * @return the crossDomainId
	 */
	public String getCrossDomainId() {
		return crossDomainId;
	}

	/**
	 * @return the crossDomainTime
	 */
	public Long getCrossDomainTime() {
		return crossDomainTime;
	}

	/**
	 * @return the sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	/**
	 * @return the sessionTime
	 */
	public Long getSessionTime() {
		return sessionTime;
	}

	/**
	 * @return the singleDomainId
	 */
	public String getSingleDomainId() {
		return singleDomainId;
	}

	/**
	 * @return the singleDomainTime
	 */
	public Long getSingleDomainTime() {
		return singleDomainTime;
	}

	/**
	 * @param crossDomainId the crossDomainId to set
	 */
	public void setCrossDomainId(String crossDomainId) {
		this.crossDomainId = crossDomainId;
	}

	/**
	 * @param crossDomainTime the crossDomainTime to set
	 */
	public void setCrossDomainTime(Long crossDomainTime) {
		this.crossDomainTime = crossDomainTime;
	}

	/**
	 * @param sessionId the sessionId to set
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * @param sessionTime the sessionTime to set
	 */
	public void setSessionTime(Long sessionTime) {
		this.sessionTime = sessionTime;
	}

	/**
	 * @param singleDomainId the singleDomainId to set
	 */
	public void setSingleDomainId(String singleDomainId) {
		this.singleDomainId = singleDomainId;
	}

	/**
	 * @param singleDomainTime the singleDomainTime to set
	 */
	public void setSingleDomainTime(Long singleDomainTime) {
		this.singleDomainTime = singleDomainTime;
	}
	
	@Override
	public String toString() {
		return Util.concatenate("XD:", crossDomainId, " [", crossDomainTime, "], SD:", singleDomainId,
				" [", singleDomainTime, "], SE:", sessionId, " [", sessionTime, "]");
	}
	
}
