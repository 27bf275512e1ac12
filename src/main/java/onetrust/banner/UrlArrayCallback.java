/*
 * Takes the JSON array string returned by a page script, appends the activity's field i to it, and
 * stores the result under URL_ARRAY_TO_DOWNLOAD through the activity's field a. It then calls
 * ConsentUtils.downloadIfStale, which runs only after the store succeeds.
 */
package onetrust.banner;

import android.util.Log;
import android.webkit.ValueCallback;

import com.onetrust.otpublisherssdk.OTPublishersSDKActivity;

import org.json.JSONArray;
import org.json.JSONException;

import app.common.text.format.MessageBuilder;
import app.consent.bridge.ConsentUtils;

public class UrlArrayCallback implements ValueCallback {
    public final OTPublishersSDKActivity activity;

    public UrlArrayCallback(OTPublishersSDKActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveValue(Object value) {
        final String imagesList = (String) value;
        String msg =  "url array : " + imagesList;
        // An empty or null result is ignored and leaves any stored array unchanged. Text that is
        // not a JSON array is logged, and nothing is stored or downloaded.
        if (!ConsentUtils.isEmptyValue(imagesList)) {
            try {
                JSONArray jsonArray = new JSONArray(imagesList);
                jsonArray.put(activity.i);
                msg =  "complete url array : " + jsonArray;
                activity.a.edit().putString("URL_ARRAY_TO_DOWNLOAD", jsonArray.toString()).apply();
                ConsentUtils.downloadIfStale(activity);
            } catch (JSONException e) {
                msg =  MessageBuilder.create("error while parsing url array with error =").append(e.getMessage()).toString();
                Log.e("OTPublishersSDKActivity", msg);
            }
        }
    }
}
