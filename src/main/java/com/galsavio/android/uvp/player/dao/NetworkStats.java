/*
 * Holds the outcome of one network check, a ping or a get, as set through its setters and
 * summarized by toString. The type and the creation time are fixed at construction; every other
 * field starts at a default and is filled in through a setter.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.io.Serializable;

public class NetworkStats implements Serializable {
  public static final int STAT_PING = 0;
  public static final int STAT_GET = 1;

  private final long checkTime;
  private String url;
  private String error;
  private String ip;
  private String host;
  private String net;
  private int dnsTime;
  private int statTime;
  private final int type;
  private String content;

  public NetworkStats(int type) {
    this.net = "NO_CONNECTION";
    // Until a setter runs, both timings read -1 and getNet reads NO_CONNECTION, and those are the
    // values toString prints for a check that never recorded them.
    this.dnsTime = -1;
    this.statTime = -1;
    this.type = type;
    // Taken once, in milliseconds since the epoch, when the object is constructed, so it marks
    // when the object was created, not when the check finished.
    this.checkTime = System.currentTimeMillis();
  }

  public long getCheckTime() {
    return checkTime;
  }

  public String getContent() {
    return content;
  }

  public int getDnsTime() {
    return dnsTime;
  }

  public String getError() {
    return error;
  }

  public String getHost() {
    return host;
  }

  public String getIP() {
    return ip;
  }

  public String getNet() {
    return net;
  }

  public int getStatTime() {
    return statTime;
  }

  public int getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public void setDNSTime(int dnsTime) {
    this.dnsTime = dnsTime;
  }

  public void setError(String error) {
    this.error = error;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setIP(String ip) {
    this.ip = ip;
  }

  public void setNet(String net) {
    this.net = net;
  }

  public void setStatTime(int statTime) {
    this.statTime = statTime;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @Override
  public String toString() {
    // Any type other than STAT_PING is labeled "get", and content is left out of the summary.
    return Util.concatenate("TYPE: ", (getType() == STAT_PING) ? "ping" : "get", ", TIME: ", checkTime,
                                 ", URL: ", url, ", NET: ", net, ", HOST: ", host, ", IP: ", ip, ", ERROR: ", error,
                                 ", DNS Time: ", dnsTime, ", Stat Time: ", statTime);
  }
}
