package com.galsavio.android.uvp.player.extensions;

import android.net.Uri;

import com.galsavio.android.uvp.player.core.PlayListManager;
import com.galsavio.android.uvp.player.exception.PlaybackException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import g.e.a.b.k_2;
import g.e.a.b.o0.h_2;
import g.e.a.b.o0.o_2;
import g.e.a.b.o0.u;
import g.e.a.b.p0.r;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Opens one HTTP request per open() call and streams its body. The fields below hold the state of
 * that single open, so an instance serves one transfer at a time.
 */
public class UVPHttpDataSource implements o_2 {
  /**
   * A skip buffer shared by all instances. getAndSet(null) hands it to one caller at a time, and
   * any concurrent caller allocates its own.
   */
  private static final AtomicReference<byte[]> sharedBuffer = new AtomicReference<>();

  private final String tag;
  private final Call.Factory callFactory;
  private final String userAgent;
  private final r<String> contentTypePredicate;
  private final u<? super UVPHttpDataSource> listener;
  private final CacheControl cacheControl;
  private final o_2.g_2 defaultRequestProperties;
  private final o_2.g_2 requestProperties;

  private h_2 dataSpec;
  private Response response;
  private InputStream inputStream;
  private boolean opened;

  private long bytesToSkip;
  private long bytesToRead;
  private long bytesSkipped;
  private long bytesRead;

  static{
    k_2.a("goog.exo.okhttp");
  }

  public UVPHttpDataSource(String tag, Call.Factory callFactory, String userAgent,
                           r<String> contentTypePredicate) {
    this(tag, callFactory, userAgent, contentTypePredicate, null);
  }

  public UVPHttpDataSource(String tag, Call.Factory callFactory, String userAgent,
                        r<String> contentTypePredicate, u<? super UVPHttpDataSource> listener) {
    this(tag, callFactory, userAgent, contentTypePredicate, listener, null, null);
  }

  public UVPHttpDataSource(String tag, Call.Factory callFactory, String userAgent, r<String> contentTypePredicate,
                        u<? super UVPHttpDataSource> listener, CacheControl cacheControl,
                        o_2.g_2 defaultRequestProperties) {
    this.tag = tag;
    g.e.a.b.p0.b.a(callFactory);
    this.callFactory = callFactory;
    this.userAgent = userAgent;
    this.contentTypePredicate = contentTypePredicate;
    this.listener = listener;
    this.cacheControl = cacheControl;
    this.defaultRequestProperties = defaultRequestProperties;
    this.requestProperties = new o_2.g_2();
  }

  @Override
  public Uri getUri() {
    return response == null ? null : Uri.parse(response.request().url().toString());
  }

  public Map<String, List<String>> getResponseHeaders() {
    return response == null ? null : response.headers().toMultimap();
  }

  @Override
  public void setRequestProperty(String name, String value) {
    requestProperties.a(name, value);
  }

  public void clearRequestProperty(String name) {
    requestProperties.a(name);
  }

  public void clearAllRequestProperties() {
    requestProperties.a();
  }

  @Override
  public long open(h_2 dataSpec) throws o_2.d_2 {
    // The counters are reset on every open, so a reused instance starts fresh. bytesToSkip and
    // bytesToRead are set only after the response checks pass.
    this.dataSpec = dataSpec;
    bytesRead = 0;
    bytesSkipped = 0;

    Request request = makeRequest(dataSpec);
    o_2.f_2 exception;

    try {
      // This blocks until headers arrive. A connection failure is reported to PlayListManager as a
      // warning before it is rethrown with type 1.
      response = FirebasePerfOkHttpClient.execute(callFactory.newCall(request));

      inputStream = response.body().byteStream();

    } catch (IOException e) {
        PlayListManager.getInstance().setWarning(tag, "Cannot Connect to URL", e.getMessage(), new PlaybackException("Cannot Connect to URL", e));
      throw new o_2.d_2("Unable to connect to " + dataSpec.a.toString(), e, dataSpec,
              1);
    }

    int responseCode = response.code();
    if (!response.isSuccessful()) {

      Map<String, List<String>> headers = request.headers().toMultimap();

      // The connection is closed before throwing, so a rejected response does not keep its body
      // open.
      closeConnection();

      exception =  new o_2.f_2(responseCode, headers, dataSpec);

        if (responseCode == 416) {
        exception.initCause(new g.e.a.b.o0.f_2(0));
      }

      throw exception;
    }

    MediaType contentType = response.body().contentType();
    String contentTypeString = contentType != null ? contentType.toString() : null;
    // A missing content type reaches the predicate as null, and the predicate may reject it.
    if (contentTypePredicate != null && !contentTypePredicate.a(contentTypeString)) {
      closeConnection();
      throw new o_2.e_2(contentTypeString, dataSpec);
    }

    // A 200 reply to a Range request means the server ignored the range and sent the body from
    // byte 0. For example, position 1000 with status 200 gives 1000 bytes to discard while
    // reading.
    bytesToSkip = responseCode == 200 && dataSpec.d != 0 ? dataSpec.d : 0;

    // A requested length takes precedence. Otherwise the count is the content length minus the
    // skipped bytes: 5000 minus 1000 gives 4000. -1 means the length is unknown.
    if (dataSpec.e != -1) {
      bytesToRead = dataSpec.e;
    } else {
      long contentLength = response.body().contentLength();
      bytesToRead = contentLength != -1 ? (contentLength - bytesToSkip) : -1;
    }

    // This is set only after every check passes, so close() after a failed open never notifies the
    // listener.
    opened = true;

    if (listener != null) {
      listener.onTransferStart(this, dataSpec);
    }

    return bytesToRead;
  }

  @Override
  public void close() throws o_2.d_2 {
    // A repeated close() does nothing.
    if (opened) {
      opened = false;
      if (listener != null) {
        listener.onTransferEnd(this);
      }
      closeConnection();
    }
  }

  @Override
  public int read(byte[] buffer, int offset, int readLength) throws o_2.d_2 {
    try {
      // This returns at once after the first read has finished skipping.
      skipToPosition();

      return readInternal(buffer, offset, readLength);
    } catch (IOException e) {
      throw new o_2.d_2(e, dataSpec,
              2);
    }
  }

  private Request makeRequest(h_2 dataSpec) {
    long position = dataSpec.d;
    long length = dataSpec.e;
    boolean allowGzip = dataSpec.a(1);

    HttpUrl url = HttpUrl.parse(dataSpec.a.toString());
    Request.Builder builder = new Request.Builder().url(url);
    if (cacheControl != null) {
      builder.cacheControl(cacheControl);
    }

    // Default properties are applied before the per-instance ones.
    if (defaultRequestProperties != null) {
      for (Map.Entry<String, String> header : defaultRequestProperties.b().entrySet()) {
        builder.header(header.getKey(), header.getValue());
      }
    }

    for (Map.Entry<String, String> header : requestProperties.b().entrySet()) {
      builder.header(header.getKey(), header.getValue());
    }

    // The header is omitted only for a whole-resource request. Position 100 with length 50 gives
    // "bytes=100-149", and position 100 with length -1 gives "bytes=100-".
    if (!(position == 0 && length == -1)) {
      String rangeRequest = "bytes=" + position + "-";
      if (length != -1) {
        rangeRequest += (position + length - 1);
      }
      builder.addHeader("Range", rangeRequest);
    }
    if (userAgent != null) {
      builder.addHeader("User-Agent", userAgent);
    }
    // Without gzip permission the body is requested uncompressed.
    if (!allowGzip) {
      builder.addHeader("Accept-Encoding", "identity");
    }

    byte[] body = dataSpec.b_3;
    if (body != null) {
      builder.post(RequestBody.create((MediaType) null, body));
    }
    return builder.build();
  }

  // Discards bytes until the requested start position is reached.
  private void skipToPosition() throws IOException {
    if (bytesSkipped == bytesToSkip) {
      return;
    }

    byte[] skipBuffer = sharedBuffer.getAndSet(null);
    if (skipBuffer == null) {
      skipBuffer = new byte[4096];
    }

    while (bytesSkipped != bytesToSkip) {
      // Each chunk is at most the buffer length of 4096, so the int cast cannot overflow.
      int readLength = (int) Math.min(bytesToSkip - bytesSkipped, skipBuffer.length);
      int read = inputStream.read(skipBuffer, 0, readLength);
      // Interruption is checked after every chunk, so a cancelled load stops between reads.
      if (Thread.interrupted()) {
        throw new InterruptedIOException();
      }
      if (read == -1) {
        throw new EOFException();
      }
      bytesSkipped += read;
      if (listener != null) {
        listener.onBytesTransferred(this, read);
      }
    }

    // The buffer is returned to the pool only on normal completion. After an exception it is
    // dropped.
    sharedBuffer.set(skipBuffer);
  }

  private void closeConnection() {
    // Requires a non-null response. Callers reach this only after execute has succeeded.
    response.body().close();
    response = null;
    inputStream = null;
  }

  private int readInternal(byte[] buffer, int offset, int readLength) throws IOException {
    // A zero-length request returns 0 before any end-of-data check.
    if (readLength == 0) {
      return 0;
    }

    if (bytesToRead != -1) {
      long bytesRemaining = bytesToRead - bytesRead;
      if (bytesRemaining == 0) {
        return -1;
      }
      // This clamps the read so it never goes past bytesToRead. The result is at most readLength,
      // so the cast is exact.
      readLength = (int) Math.min(readLength, bytesRemaining);
    }

    int read = inputStream.read(buffer, offset, readLength);
    // When the length is known, an early end of stream is an error. When it is unknown, -1 signals
    // the end.
    if (read == -1) {
      if (bytesToRead != -1) {
        throw new EOFException();
      }
      return -1;
    }

    bytesRead += read;
    if (listener != null) {
      listener.onBytesTransferred(this, read);
    }
    return read;
  }
}
