/*
 * Classifies a URL as DASH, HLS, other or unsupported by looking for lowercase substrings held in
 * three token lists. addToken and removeToken change the lists only when their method argument
 * equals Util.getInternalMethodKeyTag(), and otherwise they silently do nothing. getType only
 * reads the lists, so it returns TYPE_UNSUPPORTED for every URL until tokens have been added. The
 * type constants also serve as the type argument of addToken, getTokens and removeToken.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Content Type Class Determines the type of content
 */
public final class ContentType {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_HLS = 1;
    public static final int TYPE_OTHER = 2;
    public static final int TYPE_UNSUPPORTED = -1;

    private final List<String> hlsTokens = new ArrayList<>();
    private final List<String> dashTokens = new ArrayList<>();
    private final List<String> otherTokens = new ArrayList<>();

    /**
     * Add token list to type
     *
     * @param method method name
     * @param type   0 for dash, 1 for hls, 2 for other
     * @param tokens vararg token list
     */
    public void addToken(String method, int type, String... tokens) {
        final String key = Util.getInternalMethodKeyTag();
        // A wrong method key drops the whole call without notice, and a null method throws
        // NullPointerException here.
        if (method.equals(key)) {
            switch (type) {
                case TYPE_DASH:
                    for (String token : tokens) {
                        // Tokens are stored lowercased and only once, so adding MPD and then mpd
                        // keeps a single mpd; a null token throws NullPointerException.
                        token = token.toLowerCase();
                        if (!dashTokens.contains(token)) {
                            dashTokens.add(token);
                        }
                    }
                    break;
                case TYPE_HLS:
                    for (String token : tokens) {
                        token = token.toLowerCase();
                        if (!hlsTokens.contains(token)) {
                            hlsTokens.add(token);
                        }
                    }
                    break;
                case TYPE_OTHER:
                    for (String token : tokens) {
                        token = token.toLowerCase();
                        if (!otherTokens.contains(token)) {
                            otherTokens.add(token);
                        }
                    }
                    break;
                default:
                    // nothing to do
                    break;
            }
        }
    }

    /**
     * Gets the token list based on the provided type
     *
     * @param type type of token list
     *
     * @return token list by type
     */
    public List<String> getTokens(int type) {
        // Returns the live list, not a copy, so changes made by the caller skip both the key check
        // and the lowercasing done in addToken; an unknown type returns null.
        List<String> tokens = null;
        switch (type) {
            case TYPE_DASH:
                tokens = dashTokens;
                break;
            case TYPE_HLS:
                tokens = hlsTokens;
                break;
            case TYPE_OTHER:
                tokens = otherTokens;
                break;
            default:
                // nothing to do
                break;
        }
        return tokens;
    }

    /**
     * Determines the content type
     *
     * @param url URL to evaluate
     *
     * @return content type
     */
    public int getType(String url) {
        // Lowercasing the URL lets it match the lowercased tokens, which makes the test
        // case-insensitive.
        url = url.toLowerCase();
        int type = TYPE_UNSUPPORTED;
        // Lists are checked HLS, then DASH, then other, and the first substring hit wins: with
        // m3u8 as an HLS token and mpd as a DASH token, a URL ending in manifest.mpd?f=m3u8 is
        // classed as HLS.
        for (String token : hlsTokens) {
            if (url.contains(token)) {
                type = TYPE_HLS;
                break;
            }
        }
        if (type == TYPE_UNSUPPORTED) {
            for (String token : dashTokens) {
                if (url.contains(token)) {
                    type = TYPE_DASH;
                    break;
                }
            }

            if (type == TYPE_UNSUPPORTED) {
                for (String token : otherTokens) {
                    if (url.contains(token)) {
                        type = TYPE_OTHER;
                        break;
                    }
                }
            }
        }
        return type;
    }

    /**
     * Removes token lists by type
     *
     * @param method token method
     * @param type   0 for dash, 1 for hls, 2 for other
     * @param tokens vararg token list, null clears the whole list
     */
    public void removeToken(String method, int type, String... tokens) {
        final String key = Util.getInternalMethodKeyTag();
        if (method.equals(key)) {
            // Only an explicit null array clears a list. removeToken(key, TYPE_HLS) with no tokens
            // passes an empty array and removes nothing, so clearing needs a (String[]) null
            // argument.
            if (tokens == null) {
                switch (type) {
                    case TYPE_DASH:
                        dashTokens.clear();
                        break;
                    case TYPE_HLS:
                        hlsTokens.clear();
                        break;
                    case TYPE_OTHER:
                        otherTokens.clear();
                        break;
                    default:
                        // nothing to do
                        break;
                }
            } else {
                switch (type) {
                    case TYPE_DASH:
                        for (String token : tokens) {
                            // Lowercased to match how addToken stored it; since addToken keeps no
                            // duplicates, a single remove takes the token out completely.
                            token = token.toLowerCase();
                            if (dashTokens.contains(token)) {
                                dashTokens.remove(token);
                            }
                        }
                        break;
                    case TYPE_HLS:
                        for (String token : tokens) {
                            token = token.toLowerCase();
                            if (hlsTokens.contains(token)) {
                                hlsTokens.remove(token);
                            }
                        }
                        break;
                    case TYPE_OTHER:
                        for (String token : tokens) {
                            token = token.toLowerCase();
                            if (otherTokens.contains(token)) {
                                otherTokens.remove(token);
                            }
                        }
                        break;
                    default:
                        // nothing to do
                        break;
                }
            }
        }
    }
}
