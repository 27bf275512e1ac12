package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.dao.ApplicationData;
import com.galsavio.android.uvp.player.dao.ResourceConfiguration;
import com.galsavio.android.uvp.player.dao.SessionData;
import com.galsavio.android.uvp.player.dao.VideoData;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.regex.Matcher;

/**
 * Class that is responsible for performing url substitutions. URLs are parsed and various tokens are replaced. Tokens can be in [TOKEN], {TOKEN} or plain TOKEN formats. Token representation in
 * text is preceded by the \\.
 */
public final class UrlSubstition {
    /**
     * tokens to be replaced with the current timestamp
     */
    private static final String[] timestampTags = {"\\[timestamp\\]", "\\[TIMESTAMP\\]"};
    /**
     * These are regular expressions for replaceAll. The bracketed form is listed before the bare
     * "MPXREFID" so its brackets are replaced along with the name. If the bare form ran first,
     * "[MPXREFID]" would leave "[value]" behind.
     */
    private static final String[] mpxReferenceIdTags = {"\\[MPXREFID\\]", "MPXREFID", "\\{mediaReferenceId\\}"};
    /**
     * Token name for the Partner reference
     */
    public static final String PARTNER_TAG = "PARTNER";
    /**
     * Token representations to be replaced with partner Name
     */
    public static final String[] PARTNER_TAGS = {"\\[" + PARTNER_TAG + "\\]", PARTNER_TAG};
    /**
     * These are regex patterns for brace-wrapped tokens. Each match is removed, not given a value.
     */
    private static final String[] sessionTokens = {"\\{ptype\\}", "\\{VGUID\\}", "\\{SESSION\\}", "\\{SUB_SESSION\\}"};
    public static final String PPID_TAG = "ppid";
    public static final String CUSTOM_PARAMS = "cust_params";
    private static final String logTag = UrlSubstition.class.getName();

    /**
     * add the size parameter to the url. We will index into the url string and pick off the segments then concatenate
     *
     * @param url string url needing the size parameter added
     * @param sz  Size string in format "sz=640x480", defaults to "sz=640x483" when null
     *
     * @return new string for url with size parameter added
     */
    private static String addSizeParameter(String url, Object sz) {
        // This default is used when the resource gives no size.
        String sizeString = "sz=640x483";
        if (sz != null) {
            // The size value must be a String. Any other type throws ClassCastException, which
            // applySubstitutions catches, returning the url with only the substitutions done so
            // far.
            sizeString = (String) sz;
        }
        // A bare size gets the prefix, e.g. "640x360" becomes "sz=640x360".
        if (!sizeString.startsWith("sz=")) {
            sizeString = Util.concatenate("sz=", sizeString);
        }

        // Only the first "sz=" is replaced. For example, "a=1&sz=300x250&b=2" gives segment1
        // "a=1&" and segment2 "&b=2", so the result is "a=1&sz=640x483&b=2".
        int sz_position = url.indexOf("sz=");
        if (sz_position >= 0) {
            String segment1 = url.substring(0, sz_position);
            String segment2 = "";
            if (sz_position < url.length()) {
                // The scan stops at the next '&' or at the end, so segment2 is either empty or
                // starts with '&'.
                int amp = sz_position;
                while (amp < url.length()) {
                    if (url.charAt(amp) == '&') {
                        break;
                    }
                    amp++;
                }
                segment2 = url.substring(amp);
            }
            if (segment1.endsWith("&")) {
                return Util.concatenate(segment1, sizeString, segment2);
            } else if (segment1.endsWith("?")) {
                return Util.concatenate(segment1, sizeString, segment2);
            } else {
                // A separator is added because "sz=" follows other text directly.
                return Util.concatenate(segment1, "&", sizeString, segment2);
            }
        } else {
            // With no "sz=" present, the size is appended at the end, adding '&' unless the url
            // already ends with one.
            if (url.endsWith("&")) {
                return Util.concatenate(url, sizeString);
            } else {
                return Util.concatenate(url, "&", sizeString);
            }
        }
    }

    /**
     * Apply url substitutions for the application, session, video, and resource fields
     *
     * @param url             url to transform
     * @param applicationData application metadata object
     * @param sessionData     session metadata object
     * @param videoData       video metadata object
     * @param altPrefix       prefix of custom metadata keys to be added as url parameters
     * @param resource        resource configuration, may be null
     *
     * @return transformed url
     */
    public static String applySubstitutions(String url, ApplicationData applicationData,
                                            SessionData sessionData,
                                            VideoData videoData,
                                            String altPrefix,
                                            ResourceConfiguration resource) {
        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("Before URL Subtitutions: ", url));
        }

        // Any exception ends the remaining steps. The url keeps the substitutions made before it,
        // and the error is logged only in debug mode.
        try {
            /**
             * tokens to be replaced with values from applicationData and videoData
             */
            for (String partnerToken : PARTNER_TAGS) {
                // applicationData and videoData must not be null, or the catch below skips every
                // later step. A missing value removes the token. '$' and '\' in a value are
                // inserted literally.
                url = url.replaceAll(partnerToken, Matcher.quoteReplacement(Util.emptyIfNull(applicationData.getMetadata(ApplicationData.PARTNER))));
            }

            for (String mpxReferenceIdTag : mpxReferenceIdTags) {
                url = url.replaceAll(mpxReferenceIdTag, Matcher.quoteReplacement(Util.emptyIfNull(videoData.getContentExternalId())));
            }

            // session tokens are removed
            for (String sessionToken : sessionTokens) {
                url = url.replaceAll(sessionToken, "");
            }

            // The time is read once, so both timestamp forms get the same value.
            long timeStamp = System.currentTimeMillis();
            for (String timestampTag : timestampTags) {
                url = url.replaceAll(timestampTag, String.valueOf(timeStamp));
            }

            // This is a plain substring test, so "ppid" anywhere in the url stops the append.
            if (!url.contains(PPID_TAG) && Util.emptyIfNull(applicationData.getMetadata(ApplicationData.PPID)).length() > 0) {
                url = Util.concatenate(url, "&", PPID_TAG, "=", Util.urlEncode(Util.emptyIfNull(applicationData.getMetadata(ApplicationData.PPID))));
            }

            // Key 628 must hold a Boolean and key 629 the size.
            if ((resource != null) && (resource.getMetadata(628) != null) &&
                    (Boolean) resource.getMetadata(628)) {
                url = addSizeParameter(url, resource.getMetadata(629));
            }

            // If cust_params is absent, it is appended with the encoded application value, empty
            // if none. Otherwise the existing value is kept and extended.
            if (!url.contains(CUSTOM_PARAMS)) {
                url = Util.concatenate(url, "&", CUSTOM_PARAMS, "=", Util.urlEncode(Util.emptyIfNull(applicationData.getMetadata(ApplicationData.CUSTOM_PARAMS))));
            } else {
                String segment1 = splitAtParameter(url, CUSTOM_PARAMS, true);
                String segment2 = splitAtParameter(url, CUSTOM_PARAMS, false);
                String segment3 = "";
                // The value is cut at the first '&'. For "a=1&cust_params=k%3Dv&x=2" this gives
                // segment1 "a=1&", segment2 "=k%3Dv" and segment3 "&x=2". The "&" put before
                // segment3 yields "&&x=2", which the cleanup below collapses.
                int amp = segment2.indexOf("&");
                if (amp > -1) {
                    segment3 = segment2.substring(amp);
                    segment2 = segment2.substring(0, amp);
                }
                if (segment2.length() > 0) {
                    segment2 = Util.concatenate(segment2, Util.urlEncode("&"));
                }
                url = Util.concatenate(segment1, (segment1.endsWith("&") ? "" : "&"), CUSTOM_PARAMS,
                        (segment2.startsWith("=") ? "" : "="), segment2, Util.urlEncode(Util.emptyIfNull(applicationData.getMetadata(ApplicationData.CUSTOM_PARAMS))), "&", segment3);

            }

            // Keys that start with altPrefix become parameters, with the prefix stripped.
            // Non-String values are skipped, and session entries are added after application ones.
            // A null altPrefix ends processing through the catch.
            for (String key : applicationData.getCustomMetadata().keySet()) {
                if (key.startsWith(altPrefix)) {
                    String parameterName = key.substring(altPrefix.length());
                    if (applicationData.getCustomMetadata().get(key) instanceof String) {
                        url = Util.addParameterToUrl(url, parameterName, (String) applicationData.getCustomMetadata().get(key), "&", "=");
                    }
                }
            }

            for (String key : sessionData.getCustomMetadata().keySet()) {
                if (key.startsWith(altPrefix)) {
                    String parameterName = key.substring(altPrefix.length());
                    if (sessionData.getCustomMetadata().get(key) instanceof String) {
                        url = Util.addParameterToUrl(url, parameterName, (String) sessionData.getCustomMetadata().get(key), "&", "=");
                    }
                }
            }
            /**
             * clean up the string url
             */
            url = Util.replace(url, "&amp;", "&");
            // This collapses doubled separators left by the appends above.
            url = Util.replace(url, "&&", "&");
        } catch (Exception e) {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().error(logTag, Util.concatenate("Exception (36): ", e.getMessage()));
            }
        }

        if (UVPAPI.getInstance().isDebugMode()) {
            LogManager.getInstance().debug(logTag, Util.concatenate("After URL Subtitutions: ", url));
        }
        return url;
    }

    /**
     * splits the string based on a named parameter, before the parameter name or after returns string snippet
     *
     * @param source    String - string to split
     * @param parameter String - parameter name
     * @param before    boolean  true - return source before parameter, false - return source after parameter
     *
     * @return string snippet before or after parameter name otherwise null
     */
    private static String splitAtParameter(String source, String parameter, boolean before) {
        // Returns null when the parameter is absent. applySubstitutions calls this only after a
        // contains check.
        String ret = null;
        int pos = source.indexOf(parameter);
        if (pos > -1) {
            if (before) {
                ret = source.substring(0, pos);
            } else {
                ret = source.substring(pos + parameter.length());
            }
        }
        return ret;
    }

}
