package app.consent.network;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import app.consent.bridge.ConsentUtils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Issues the consent requests: script downloads into the app's files and consent-log posts. A
 * request that cannot be built throws at once; the request itself runs in the background.
 */
public class ConsentRequestSender {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public final Context context;

    public ConsentRequestSender(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Downloads one file and stores it under the last segment of its URL. Flow 1 fetches fileName
     * from baseUrl; flow 2 fetches url, a listed address resolved against baseUrl. Type 1 is a
     * script, type 2 a JSON template.
     */
    public void send(String baseUrl, String fileName, String url, int type, final int flow) {
        HttpUrl base = HttpUrl.get(baseUrl.trim() + fileName);
        final HttpUrl target = flow == 2 ? base.resolve(url) : base;
        if (target == null) {
            throw new IllegalArgumentException("invalid url " + url);
        }
        List<String> segments = target.pathSegments();
        final String name = segments.get(segments.size() - 1);
        final String kind = type == 2 ? "template" : "script";
        CLIENT.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ConsentRequestSender", kind + " download failed = " + target + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        new ConsentUtils().writeJsToFile(context, name, r.body().string());
                    } else {
                        Log.e("ConsentRequestSender", kind + " download failed = " + target + " " + r.code());
                    }
                }
            }
        });
    }

    /**
     * Posts a consent log as JSON.
     */
    public void send(String body, final String url) {
        Request request = new Request.Builder().url(url.trim()).post(RequestBody.create(body, JSON)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("ConsentRequestSender", "consent log failed = " + url + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    Log.e("ConsentRequestSender", "consent log failed = " + url + " " + response.code());
                }
                response.close();
            }
        });
    }
}
