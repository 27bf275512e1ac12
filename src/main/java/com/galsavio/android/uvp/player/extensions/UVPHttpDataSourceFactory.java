package com.galsavio.android.uvp.player.extensions;

import g.e.a.b.o0.o_2;
import g.e.a.b.o0.u;

import o.d_2;
import o.e_2;

/**
 * Builds UVPHttpDataSource instances that share these settings. No content-type predicate is
 * passed, so any content type is accepted.
 */
public final class UVPHttpDataSourceFactory extends o_2.b {

  private final String tag;
  private final e_2.a_2 callFactory;
  private final String userAgent;
  private final u<? super g.e.a.b.o0.e_2> listener;
  private final d_2 cacheControl;
  
  public UVPHttpDataSourceFactory(String tag, e_2.a_2 callFactory, String userAgent,
                               u<? super g.e.a.b.o0.e_2> listener) {
    this(tag, callFactory, userAgent, listener,  null);
  }

  public UVPHttpDataSourceFactory(String tag, e_2.a_2 callFactory, String userAgent,
                               u<? super g.e.a.b.o0.e_2> listener,
                               d_2 cacheControl) {
    this.tag = tag;
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.listener = listener;
    this.cacheControl = cacheControl;
  }

  @Override
  protected  UVPHttpDataSource createDataSourceInternal(o_2.g_2 defaultRequestProperties) {
    return new  UVPHttpDataSource(tag, callFactory, userAgent, null, listener, cacheControl,
            defaultRequestProperties);
  }

}
