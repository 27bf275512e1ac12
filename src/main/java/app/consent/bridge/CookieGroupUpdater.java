package app.consent.bridge;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cookie string is a list of key=value pairs separated by '&', whose "groups" value
 * is a URL encoded list of groupId:status pairs separated by ','.
 *
 * This class is responsible for updating the group consent, given a group Id and its consent
 * status. Also, it updates the groups listed in groupNames.
 */
public class CookieGroupUpdater {

    public final String[] groupNames;
    public final String cookieString;

    public CookieGroupUpdater(String cookieString, String[] groupNames) {
        this.cookieString = cookieString;
        this.groupNames = groupNames;
        String debugMessage = "optanonCookieString = " + this.cookieString;
    }

    /**
     * Method to update the group consent in the cookie string.
     *
     * @param groupId      group id that needs to be updated.
     * @param updateStatus update status. Indicates the status of the group.
     * @return the updated cookie string, or null if it has no groups.
     */
    public String updateGroupConsent(String groupId, boolean updateStatus)
            throws UnsupportedEncodingException {
        // Returns null for empty, "null" or "undefined" input, and also, further down, when there
        // is no non-empty groups value.
        if (ConsentUtils.isEmptyValue(cookieString)) {
            return null;
        }

        if (cookieString.contains("groups")) {
            String[] itemsInCookieString = cookieString.split("&");
            Map<String, String> keyValueMap = new HashMap<>();
            for (int i = 0; i < itemsInCookieString.length; i++) {
                String[] keyValue = itemsInCookieString[i].split("=");
                if (keyValue.length == 2) {
                    keyValueMap.put(keyValue[0], keyValue[1]);
                } else {
                    String debugMessage = "Wrong keyValue map: " + itemsInCookieString[i];
                }
            }

            String encodedGroup = keyValueMap.get("groups");
            String group;
            if (!ConsentUtils.isEmptyValue(encodedGroup)) {
                group = URLDecoder.decode(encodedGroup, "UTF-8");
            } else {
                group = null;
                Log.e("OCParser", "getting group empty");
            }

            if (!TextUtils.isEmpty(group)) {
                String encQuoteUpdatedGroup = null;
                // Ids listed in groupNames match case-sensitively, while groupId matches ignoring
                // case. Both get the same status.
                List<String> groupNameList = Arrays.asList(groupNames);
                String[] groupArray = group.split(",");
                for (int i = 0; i < groupArray.length; i++) {
                    String[] keyValue = groupArray[i].split(":");
                    if (keyValue.length == 2) {
                        // Example: "C1:0,C2:1" with groupId "c1" and status true becomes
                        // "C1:1,C2:1".
                        if (groupNameList.contains(keyValue[0])) {
                            groupArray[i] = updateStatus ? (keyValue[0] + ":1")
                                    : (keyValue[0] + ":0");
                        } else if (groupId.equalsIgnoreCase(keyValue[0])) {
                            groupArray[i] = updateStatus ? (keyValue[0] + ":1")
                                    : (keyValue[0] + ":0");
                        }
                    } else {
                        // Malformed entries are kept unchanged in the rebuilt list.
                        String debugMessage = "Wrong keyValue map: " + groupArray[i];
                    }
                }

                StringBuilder groupToUpdate = new StringBuilder();
                for (String temp : groupArray) {
                    groupToUpdate.append(temp).append(',');
                }

                // Removes the trailing comma added by the loop above.
                if (groupToUpdate.length() > 0) {
                    groupToUpdate.deleteCharAt(groupToUpdate.length() - 1);
                }

                String updatedGroup = groupToUpdate.toString();
                if (!ConsentUtils.isEmptyValue(updatedGroup)) {
                    // URLEncoder turns ':' and ',' into %3A and %2C, e.g. "C1:1,C2:1" becomes
                    // "C1%3A1%2CC2%3A1".
                    updatedGroup = URLEncoder.encode(updatedGroup, "UTF-8");
                    encQuoteUpdatedGroup = updatedGroup;
                } else {
                    Log.e("OCParser", "getting updated group empty");
                    return null;
                }
                // Every occurrence of the original encoded groups text anywhere in the cookie
                // string is replaced, not only the groups value.
                return cookieString.replace(encodedGroup, encQuoteUpdatedGroup);
            }
        }

        return null;
    }

}
