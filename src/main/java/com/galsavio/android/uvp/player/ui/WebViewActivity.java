package com.galsavio.android.uvp.player.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsavio.android.uvp.player.core.util.Util;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

/**
 * Abtract class for a simple web popup.  This is for developer comvenience.
 */
public abstract class WebViewActivity extends Activity implements KeyEvent.Callback {

  public static final String PLAYER_ID_TAG = "PLAYERID";
  public static final String URL_TAG = "URL";

  private static final String logTag = WebViewActivity.class.getName();
  private String playerId;

  /**
   * Called from the web dialog when the user presses the back arrow.
   * @param view View for the web dialog
   */
  @SuppressWarnings("UnusedParameters")
  public void closeWebView(View view) {
    // The activity finishes before playback resumes. Errors are logged even outside debug mode,
    // and a null playerId reaches play() if initialize was never called.
    finish();

    try {
      UVPAPI.getInstance().play( playerId, true );
    } catch (Exception e) {
      String msg = Util.concatenate("Exception (112): ", e.getMessage());
      LogManager.getInstance().error(logTag, msg);
    }

  }

  /**
   * Initializes the web view.
   *
   * @param webView web view to be initialized
   * @return the URL string passed in the intent
   * @throws Exception when a critical error occurs
   */
  @SuppressLint({"SetJavaScriptEnabled","ObsoleteSdkInt"})
  protected String initialize(WebView webView) throws Exception {

    // A WebView with no user agent is rejected before any setting is applied.
    if (webView.getSettings().getUserAgentString() == null) {
      throw new Exception("Undefined User Agent");
    }

    webView.setWebViewClient(new WebViewClient());
    webView.setWebChromeClient(new WebChromeClient());

    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setDisplayZoomControls(true);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    webView.getSettings().setAppCacheEnabled(false);

    // Uses a hardware layer from KitKat on and a software layer below it.
    if (Util.getAPILevel() >= Build.VERSION_CODES.KITKAT) {
      webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    else
    {
      webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // The intent carries the player id and the url. Read these extra values from the intent.
    Intent intent = getIntent();
    // getExtras() returns null when the intent has no extras, so both extras are required.
    Bundle bundle = intent.getExtras();

    // closeWebView later resumes this same player.
    playerId = bundle.getString(PLAYER_ID_TAG);

    // pause the video
    UVPAPI.getInstance().pause( playerId, true );

    return bundle.getString(URL_TAG);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // initialize() sets playerId again.
    playerId = null;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
