/*
 * Creates HTTP data sources backed by an OkHttp Call.Factory. The factory keeps a tag, user agent,
 * listener and optional CacheControl, and passes them into every UVPHttpDataSource it builds,
 * together with the default request properties the base class supplies.
 */
package com.galsavio.android.uvp.player.extensions;

import g.e.a.b.o0.o_2;
import g.e.a.b.o0.u;

import okhttp3.CacheControl;
import okhttp3.Call;

public final class UVPHttpDataSourceFactory extends o_2.b {

  private final String tag;
  private final Call.Factory callFactory;
  private final String userAgent;
  private final u<? super g.e.a.b.o0.e_2> listener;
  private final CacheControl cacheControl;
  
  public UVPHttpDataSourceFactory(String tag, Call.Factory callFactory, String userAgent,
                               u<? super g.e.a.b.o0.e_2> listener) {
    // The four-argument form passes a null CacheControl.
    this(tag, callFactory, userAgent, listener,  null);
  }

  public UVPHttpDataSourceFactory(String tag, Call.Factory callFactory, String userAgent,
                               u<? super g.e.a.b.o0.e_2> listener,
                               CacheControl cacheControl) {
    this.tag = tag;
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.listener = listener;
    this.cacheControl = cacheControl;
  }

  @Override
  protected  UVPHttpDataSource createDataSourceInternal(o_2.g_2 defaultRequestProperties) {
    // Each call builds a new source, but every source shares this factory's call factory, listener
    // and cache control.
    return new  UVPHttpDataSource(tag, callFactory, userAgent, null, listener, cacheControl,
            defaultRequestProperties);
  }

}
