package com.galsavio.android.uvp.player.core.util;

import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The OkHttp CookieJar
 */
public final class OkHttpCookieJar
    implements CookieJar {

    /**
     * Debug Logging Tag
     */
    private static final String logTag = OkHttpCookieJar.class.getName();

    /**
     * The cookie key
     */
    private final String key;

    /**
     * The Cookies
     */
    private final Map<String, Map<String, Cookie>> cookies;

    /**
     * The Empty Cookies
     */
    private final List<Cookie> emptyCookies;

    /**
     * The Valid Cookies
     */
    private final List<Cookie> validCookies;

    /**
     * Constructor
     *
     * @param key The key
     */
    private OkHttpCookieJar (final String key)
    {
        // Configure
        this.key = key;

        // Create the Map
        cookies = new HashMap<>();
        emptyCookies = new ArrayList<>();
        validCookies = new ArrayList<>();
    }

    /**
     * Gets the CookieJar
     *
     * @param id The id
     *
     * @return OkHttpCookieJar
     */
    public static OkHttpCookieJar getInstance (final String id)
    {
        // Check if we have one
        final OkHttpCookieJar cookieJar;
        synchronized(OkHttpCookieJar.class) {
            // Each id gets one jar, cached in ObjectStore under "UVP.cookieJar_<id>". Lookup and
            // creation share the class lock. ObjectStore.cleanup(null) drops this key, so the next
            // call builds a fresh, empty jar.
            final Object lCookieJar = ObjectStore.getInstance().get(Util.concatenate("UVP.cookieJar_", id));
            if (lCookieJar == null) {
                cookieJar = new OkHttpCookieJar(id);
                ObjectStore.getInstance().put(Util.concatenate("UVP.cookieJar_", id), cookieJar);
            } else {
                cookieJar = (OkHttpCookieJar) lCookieJar;
            }
        }

        // Debug logging
        if (UVPAPI.getInstance().isDebugMode()) {
            // Log the Cookie Jar
            LogManager.getInstance().debug(logTag, Util.concatenate("CookieJar for '", id, "'"));
        }

        // Return the CookieJar
        return cookieJar;
    }

    /**
     * Cleanup the CookieJar
     */
    public synchronized void cleanup ()
    {
        cookies.clear();
    }

    @Override
    public synchronized List<Cookie> loadForRequest (HttpUrl lRequest)
    {
        // validCookies is a single list reused by every call and cleared at the start of each;
        // each caller gets its own copy.
        if (cookies.size() > 0) {
            // Clear
            validCookies.clear();

            // Get the URL
            final String url = lRequest.toString();
            // Only the request host decides which cookies are returned.
            final String host = hostOf(url);

            // Get the current date
            final long lTime = System.currentTimeMillis();

            // Check if we have any matching Cookies
            Map<String, Cookie> lDomainCookies;
            Cookie lCookie;
            long lCookieTime;
            for (final String lDomain : cookies.keySet()) {
                if (domainMatches(host, lDomain)) {
                    lDomainCookies = cookies.get(lDomain);
                    if (lDomainCookies != null) {
                        final Iterator<String> keyIterator = lDomainCookies.keySet().iterator();
                        while (keyIterator.hasNext()) {
                            lCookie = lDomainCookies.get(keyIterator.next());
                            // Secure, path and host-only attributes must fit the request too.
                            if (!lCookie.matches(lRequest)) {
                                continue;
                            }
                            // A negative b() is treated as never expiring. Otherwise a value at or
                            // after now keeps the cookie and an earlier one deletes it. With now =
                            // 1000: 999 is dropped, while 1000 and -1 are kept.
                            lCookieTime = lCookie.expiresAt();
                            if (lCookieTime < 0) {
                                validCookies.add(lCookie);
                            } else {
                                if (lCookieTime >= lTime) {
                                    validCookies.add(lCookie);
                                } else {
                                    // Removal goes through the iterator, so the domain map can
                                    // change while it is being walked.
                                    keyIterator.remove();
                                }
                            }
                        }
                    }
                }
            }
            return new ArrayList<>(validCookies);
        }
        return emptyCookies;
    }

    /**
     * Extracts the host name of a URL
     *
     * @param url The URL
     *
     * @return String
     */
    private static String hostOf (final String url)
    {
        String host = url;
        final int schemeEnd = host.indexOf("://");
        if (schemeEnd >= 0) {
            host = host.substring(schemeEnd + 3);
        }
        int end = host.length();
        // The earliest of '/', '?' or '#' ends the authority, so "a.com?x/y" gives "a.com".
        for (final char c : new char[] {'/', '?', '#'}) {
            final int index = host.indexOf(c);
            if (index >= 0 && index < end) {
                end = index;
            }
        }
        host = host.substring(0, end);
        final int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        // A bracketed IPv6 literal loses its brackets and port here. The plain colon cut would
        // stop at the first colon inside the address.
        if (host.startsWith("[")) {
            final int close = host.indexOf(']');
            if (close > 0) {
                host = host.substring(1, close);
            }
        } else {
            final int colon = host.indexOf(':');
            if (colon >= 0) {
                host = host.substring(0, colon);
            }
        }
        return host.toLowerCase(Locale.US);
    }

    /**
     * Checks if a host belongs to a cookie domain
     *
     * @param host   The host
     * @param domain The cookie domain
     *
     * @return boolean
     */
    private static boolean domainMatches (final String host, final String domain)
    {
        if (domain == null || domain.isEmpty()) {
            return false;
        }
        String lDomain = domain.toLowerCase(Locale.US);
        // A leading dot is ignored, so ".example.com" and "example.com" match the same hosts.
        if (lDomain.startsWith(".")) {
            lDomain = lDomain.substring(1);
        }
        if (host.equals(lDomain)) {
            return true;
        }
        // The suffix must start at a label boundary: "a.example.com" matches "example.com", while
        // "badexample.com" does not.
        return host.endsWith(lDomain)
                && host.length() > lDomain.length()
                && host.charAt(host.length() - lDomain.length() - 1) == '.';
    }

    @Override
    public synchronized void saveFromResponse (HttpUrl lRequest, List<Cookie> lCookies)
    {
        // Put all Cookies
        Map<String, Cookie> lDomainCookies;
        for (final Cookie lCookie: lCookies) {
            // Cookies are grouped by a() and keyed by c() within a group. A later cookie with the
            // same pair replaces the earlier one. Expired cookies are only dropped when loading.
            lDomainCookies = cookies.get(lCookie.domain());
            if (lDomainCookies == null) {
                lDomainCookies = new HashMap<>();
                cookies.put(lCookie.domain(), lDomainCookies);
            }
            lDomainCookies.put(lCookie.name(), lCookie);
        }
    }
}
