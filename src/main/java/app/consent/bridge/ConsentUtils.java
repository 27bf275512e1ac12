/*
 * Helpers for the consent bridge: empty-value and file-name string checks, a parent group id
 * lookup from data kept in the SDK's private SharedPreferences, and a download of the consent
 * script throttled to once every six hours. downloadIfStale chooses a flow from the stored JS name
 * and application id, then either sends each stored URL through ConsentRequestSender or calls
 * downloadScriptTemplate, with lastPathSegment supplying the file name. The download timestamp is
 * saved only after a flow reports success, so a failed download is tried again on the next call.
 */
package app.consent.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.consent.network.ConnectivityChecker;
import app.consent.network.ConsentRequestSender;

public class ConsentUtils {

    /**
     * Removes the first casing of ".js" found, checking lowercase first, then ".JS" and the two
     * mixed forms. Every occurrence of that casing goes, so "app.js" gives "app" and "a.js/b.js"
     * gives "a/b". Null or empty input is returned unchanged.
     */
    public static String stripJsSuffix(String jsFileName) {
        if (TextUtils.isEmpty(jsFileName))
            return jsFileName;

        if (jsFileName.contains(".js")) {
            return jsFileName.replace(".js", "");
        } else if (jsFileName.contains(".JS")) {
            return jsFileName.replace(".JS", "");
        } else if (jsFileName.contains(".Js")) {
            return jsFileName.replace(".Js", "");
        } else if (jsFileName.contains(".jS")) {
            return jsFileName.replace(".jS", "");
        }

        return jsFileName;
    }

    /**
     * Treats null, empty and the literal strings "null" and "undefined" as empty, so those
     * literals, when passed in from JavaScript, count as missing values.
     */
    public static boolean isEmptyValue(String value) {
        return TextUtils.isEmpty(value)
                || value.equals("null")
                || value.equals("undefined");
    }

    /**
     * Method that iterates over the CustomGroup Ids and parses the map obtained
     * and determines the parent group id.
     *
     * @return Parent group id (the first one found), null if not found.
     */
    public String findParentId(Context context) {

        // fetch custom group ids for config binding
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        String[] otCCPAGroupIdArray = null;
        SharedPreferences preferences = context.getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference",
                Context.MODE_PRIVATE);
        // The custom group ids are stored as a JSON array string. A parse error is only logged and
        // leaves the array null, which makes the method return null below.
        String customGroupIds = preferences
                .getString("KEY_CCPA_CUSTOM_GROUP_IDS", null);

        if (customGroupIds != null) {
            try {
                JSONArray customGroupIdJson = new JSONArray(customGroupIds);
                otCCPAGroupIdArray = new String[customGroupIdJson.length()];
                for (int i = 0; i < customGroupIdJson.length(); i++) {
                    otCCPAGroupIdArray[i] = customGroupIdJson.optString(i);
                }
            } catch (JSONException jsonException) {
                Log.e("Utils", "JSON exception = " + jsonException.toString());
            }
        }

        // verify inputs are present
        if (otCCPAGroupIdArray == null || otCCPAGroupIdArray.length == 0) {
            return null;
        }

        // Reads the map that DomainParentParser writes under this key. The empty default means
        // nothing is stored yet, which returns null.
        String domainParentMapString = sharedPreferences
                .getString("DOMAIN_PARENT_ID_MAP", "");

        if (domainParentMapString.isEmpty()) {
            return null;
        }

        String groupId;
        try {
            JSONObject parentGroupMap = new JSONObject(domainParentMapString);
            String parentId = null;
            // Every custom group id must be in the map with a non-empty parent, or the result is
            // null. The first parent found wins, and a later different parent is ignored. For ids
            // a and b, a→P with b→Q returns P, and a→P with b→p also returns P because the
            // comparison ignores case.
            for (int i = 0; i < otCCPAGroupIdArray.length; i++) {
                groupId = otCCPAGroupIdArray[i];
                if (!parentGroupMap.has(groupId)) {
                    String debugMessage = "groupId not there in list. Id = " + groupId;
                    return null; // id not there in the map
                }

                String parentIdCandidate = parentGroupMap.getString(groupId);

                if (!TextUtils.isEmpty(parentIdCandidate)) {
                    if (parentId == null) { // if first id or only one id
                        String debugMessage = "PArent Id set = " + parentIdCandidate;
                        parentId = parentIdCandidate;
                    } else if (parentId.equalsIgnoreCase(parentIdCandidate)) { // same parentId present
                        continue;
                    } else { // different parent id present
                        String debugMessage = "GroupId has multiple parent Id. New parentId = " + parentIdCandidate;
                    }
                } else {
                    String debugMessage = "parentId Empty for id = " + groupId;
                    return null; // case where no parentId
                }
            }

            return parentId;
        } catch (JSONException jsonException) {
            Log.e("Utils", "JSON exception = " + jsonException.toString());
        }

        // Reached only when the map string is not valid JSON.
        return null;
    }

    /**
     * Returns true when the last successful download is more than six hours old (21,600,000 ms) or
     * never happened, even if nothing is fetched, and false otherwise. A stored JS name with no
     * application id selects the old single-file flow, and both values present select the URL
     * array flow. An empty JS name selects neither, so nothing downloads but the method still
     * returns true.
     */
    public static boolean downloadIfStale(Context context) {

        ConnectivityChecker checker = new ConnectivityChecker();
        boolean isConnected = checker.isConnected(context);

        SharedPreferences sharedPreferences = context
                .getSharedPreferences("com.onetrust.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE);
        String urlArray = sharedPreferences.getString("URL_ARRAY_TO_DOWNLOAD", "");
        String jsName = sharedPreferences.getString("JS_TO_LOAD", "");
        String appId = sharedPreferences.getString("APPLICATION_ID_TO_LOAD", "");

        long timeNow = System.currentTimeMillis();
        long lastDownload = sharedPreferences.getLong("LAST_DOWNLOADED_TIMESTAMP", 0);

        long sixHourInMillis = 6 * 60 * 60 * 1000;

        if (lastDownload < (timeNow - sixHourInMillis) || lastDownload == 0) {

            int state = -1;
            int downloadResult = -1;
            final int URL_ARRAY_FLOW = 2;
            final int OLD_FLOW = 1;

            if (!isEmptyValue(jsName) && isEmptyValue(appId)) {
                state = OLD_FLOW;
            } else if (!isEmptyValue(jsName) && !isEmptyValue(appId)) {
                state = URL_ARRAY_FLOW;
            }

            if (state == URL_ARRAY_FLOW) { // URL array flow

                // Needs both connectivity and a stored URL array. Without either, downloadResult
                // stays -1 and the timestamp is not moved forward.
                if (isConnected && !ConsentUtils.isEmptyValue(urlArray)) {
                    try {

                        JSONArray uArray = new JSONArray(urlArray);
                        boolean sendFailed = false;
                        for (int i = 0; i < uArray.length(); i++) {

                            try {
                                ConsentRequestSender sender = new ConsentRequestSender(context);
                                // Each array entry is sent against the base URL from this system
                                // property, or its default when the property is unset.
                                sender.send(System.getProperty("com.elrito.techtoday.consent_script_url", " https://scripts.example/scripttemplates/"), "otSDKStub.js",
                                        uArray.get(i).toString(), 1, 2);
                            } catch (Exception e) {
                                Log.e("Utils", "Network call error = " + e.getMessage());
                                // An exception on any entry stops the remaining sends.
                                sendFailed = true;
                                break;
                            }
                        }

                        // only a complete download counts
                        if (!sendFailed) {
                            downloadResult = 1;
                        }

                    } catch (Exception e) {
                        // An unparseable URL array or an error reading an entry ends up here and
                        // counts as failure.
                        downloadResult = -1;
                        Log.e("Utils",
                                "error while evaluating URLArray" + e.getMessage());
                    }
                }
            } else if (state == OLD_FLOW) {

                try {
                    // The file name is the URL's last path segment. A malformed jsName throws here
                    // and is logged, leaving the result at -1.
                    String fileName = lastPathSegment(jsName);
                    // When offline nothing is fetched, and the result stays -1.
                    if (isConnected) {
                        downloadResult = downloadScriptTemplate(context, jsName, fileName);
                    }
                } catch (MalformedURLException e) {
                    Log.e("Utils", "error in old flow url with e =" + e.getMessage());
                }
            }

            // Only success moves the timestamp forward, so a failed or skipped download is retried
            // on the next call.
            if (downloadResult == 1) {
                sharedPreferences.edit().putLong("LAST_DOWNLOADED_TIMESTAMP", timeNow).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Writes the content into the app's private files directory under jsFileName, replacing any
     * existing file. Returns 1 on success, or -1 after logging any exception.
     */
    public int writeJsToFile(Context context, String jsFileName, String jsFileContent) {
        File file = new File(context.getFilesDir(), jsFileName);
        try (FileOutputStream outputStream = context.openFileOutput(jsFileName, Context.MODE_PRIVATE)) {
            outputStream.write(jsFileContent.getBytes());
            outputStream.close();
            return 1;
        } catch (Exception e) {
            Log.e("Utils", "Write JS to file failed = " + e.getMessage());
        }

        return -1;
    }

    /**
     * Download the script and its en.json template.
     *
     * @param context    application context.
     * @param jsUrl      JS Url.
     * @param jsFileName JS file name, the last segment of the url.
     */
    public static int downloadScriptTemplate(Context context, String jsUrl, String jsFileName) {
        String language;
        String strippedUrl;

        // A null or empty name, including a null from lastPathSegment, returns -1 before any
        // request is made.
        if (TextUtils.isEmpty(jsFileName))
            return -1;

        // Download JS.
        ConsentRequestSender jsSender = new ConsentRequestSender(context);
        // The script's base URL is jsUrl with every occurrence of the file name removed. For
        // example, a URL ending /x/app.js with name app.js gives a base ending /x/.
        jsSender.send(jsUrl.replace(jsFileName, ""), jsFileName, null,
                1, 1);

        // Download JSON.
        ConsentRequestSender sender = new ConsentRequestSender(context);
        language = "en";
        // The template sits in a folder named after the script, so the base is the same URL
        // without .js, plus a slash. For example, a URL ending /x/app.js fetches the template from
        // one ending /x/app/en.json.
        strippedUrl = stripJsSuffix(jsUrl);

        sender.send(strippedUrl + "/", language + ".json", jsFileName,
                2, 1);
        // Returns 1 once both send calls have returned, whatever the outcome of the requests.
        return 1;
    }

    /**
     * Extract the path segment from url.
     *
     * @param url url param.
     * @return returns the last segment.
     */
    public static String lastPathSegment(String url) throws MalformedURLException {
        // The URL constructor throws MalformedURLException for an unparseable url. A URL with an
        // empty path returns null.
        URL requestURI = new URL(url);
        String path = requestURI.getPath();
        if (TextUtils.isEmpty(path))
            return null;

        List<String> pathSegmentList = new ArrayList<>();
        // split drops trailing empty strings, so the path /a/b/ yields b, while a path of just /
        // yields no segments and null.
        String[] urlSegments = path.split("/");
        Collections.addAll(pathSegmentList, urlSegments);

        if (pathSegmentList.size() > 0) {
            return pathSegmentList.get(pathSegmentList.size() - 1);
        }

        return null;
    }

}
