package com.galsavio.android.uvp.player.core.util;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import com.galsavio.android.uvp.player.exception.ResourceProviderException;
import com.galsavio.android.uvp.player.logger.LogManager;
import com.galsavio.android.uvp.player.uvp_api.UVPAPI;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import g.e.a.b.b;
import g.e.a.b.g0.k_2;
import g.e.a.b.g0.p_2;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import o.c;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class Util {

    private static final String logTag = com.galsavio.android.uvp.player.core.util.Util.class.getName();

    private static final int[] httpErrorCodes = {HttpURLConnection.HTTP_UNAUTHORIZED, HttpURLConnection.HTTP_BAD_METHOD, HttpURLConnection.HTTP_NOT_ACCEPTABLE, HttpURLConnection.HTTP_PROXY_AUTH, HttpURLConnection.HTTP_LENGTH_REQUIRED, HttpURLConnection.HTTP_PRECON_FAILED, HttpURLConnection.HTTP_ENTITY_TOO_LARGE, HttpURLConnection.HTTP_REQ_TOO_LONG, HttpURLConnection.HTTP_BAD_REQUEST, HttpURLConnection.HTTP_PAYMENT_REQUIRED};
    private static long lastBufferingCheckTime = 0;
    private static long currentBitrateCache = 0;

    private static List<Map<String, String>> parseAdNode(Node adNode, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {

        List<Map<String, String>> creativeList = new ArrayList<Map<String, String>>();
        List<String> impressionList = new ArrayList<String>();
        String title = null;
        String system = null;
        String description = null;

        NodeList elements = adNode.getChildNodes();
        boolean firstCreativeAdded = false;
        boolean secondCreativeAdded = false;
        for (int i = 0; i < elements.getLength(); i++) {
            Node elementNode = elements.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("AdTitle")) {
                Element titleElement = (Element)elementNode;
                if (titleElement.hasChildNodes()) {
                    for (int j = 0; j < titleElement.getChildNodes().getLength(); j++) {
                        title = titleElement.getChildNodes().item(j).getNodeValue();
                        if (title != null && title.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("AdSystem")) {
                Element systemElement = (Element)elementNode;
                if (systemElement.hasChildNodes()) {
                    for (int j = 0; j < systemElement.getChildNodes().getLength(); j++) {
                        system = systemElement.getChildNodes().item(j).getNodeValue();
                        if (system != null && system.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Description")) {
                Element desElement = (Element)elementNode;
                if (desElement.hasChildNodes()) {
                    for (int j = 0; j < desElement.getChildNodes().getLength(); j++) {
                        description = desElement.getChildNodes().item(j).getNodeValue();
                        if (description != null && description.length() > 0) {
                            // Read the first value, don't need multiple states
                            break;
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Impression")) {
                Element impressionElement = (Element)elementNode;
                if (impressionElement.hasChildNodes()) {
                    for (int j = 0; j < impressionElement.getChildNodes().getLength(); j++) {
                        String uri = impressionElement.getChildNodes().item(j).getNodeValue();
                        if (isValidUriPrefix(uri)) {
                            impressionList.add(uri.trim());
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Creatives")) {
                Map<String, String> localMediaMap = new HashMap<String, String>();
                Element elem = (Element)elementNode;
                NodeList crList = elem.getChildNodes();
                for (int n = 0; n < crList.getLength(); n++) {
                    Node iNode = crList.item(n);
                    if (iNode.getNodeType() == Node.ELEMENT_NODE && iNode.getNodeName().equals("Creative")) {
                        if (!firstCreativeAdded) {
                            Map<String, String> creativeDic = parseLinearCreative(iNode, curdepth, maxdepth, parseFirstAdOnly);
                            Element localMedia = (Element)iNode;
                            creativeDic.put("CID", localMedia.getAttribute("id"));
                            for (String imp : impressionList) {
                                creativeDic.put(concatenate("IMP", currentBitrateCache++), imp);
                            }
                            creativeDic.put("TTL", title);
                            creativeDic.put("DESC", description);
                            creativeDic.put("SYS", system);

                            if (parseFirstAdOnly && creativeDic.size()>0) {
                                localMediaMap.putAll(creativeDic);
                                firstCreativeAdded = true;
                            }

                        } else if (!secondCreativeAdded) {
                            Map<String, String> creativeDic2 = parseLinearCreative(iNode, curdepth, maxdepth, parseFirstAdOnly);
                            localMediaMap.putAll(creativeDic2);
                            if (parseFirstAdOnly && creativeDic2.size()>0) {
                                localMediaMap.putAll(creativeDic2);
                                secondCreativeAdded = true;
                            }
                        }
                    }
                }
                if (firstCreativeAdded) {
                    creativeList.add(localMediaMap);
                }
            }
        }

        boolean activeViewFound = false;
        NodeList elements2 = adNode.getChildNodes();
        for (int i = 0; i < elements2.getLength(); i++) {
            Node elementNode = elements2.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Extensions")) {
                NodeList elements3 = elementNode.getChildNodes();
                for (int j = 0; j < elements3.getLength(); j++) {
                    Node elementNode3 = elements3.item(j);
                    if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("Extension")) {
                        Element extensionElement = (Element)elementNode3;
                        String type = extensionElement.getAttribute("type");
                        if (type != null && type.equals("activeview")) {
                            NodeList elements4 = extensionElement.getChildNodes();
                            for (int k = 0; k < elements4.getLength(); k++) {
                                Node elementNode4 = elements4.item(k);
                                if (elementNode4.getNodeType() == Node.ELEMENT_NODE && elementNode4.getNodeName().equals("CustomTracking")) {
                                    // the scan goes on inside the CustomTracking children
                                    elements4 = elementNode4.getChildNodes();
                                    for (int l = 0; l < elements4.getLength(); l++) {
                                        Node elementNode5 = elements4.item(l);
                                        if (elementNode5.getNodeType() == Node.ELEMENT_NODE && elementNode5.getNodeName().equals("Tracking")) {
                                            Element trackElement = (Element)elementNode5;
                                            String event = trackElement.getAttribute("event");
                                            if (trackElement.hasChildNodes()) {
                                                for (int m = 0; m < trackElement.getChildNodes().getLength(); m++) {
                                                    String uri = trackElement.getChildNodes().item(m).getNodeValue();
                                                    if (!activeViewFound && isValidUriPrefix(uri)) {
                                                        creativeList.get(0).put(concatenate("EXTTRK", event, currentBitrateCache++), uri.trim());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            activeViewFound = true;
                            break;
                        }
                    }
                }
            }
        }

        return creativeList;
    }

    private static Map<String, String> parseLinearCreative(Node creativeNode, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {
        Map<String, String> feedDic = new HashMap<String, String>();
        NodeList elements = creativeNode.getChildNodes();
        for (int i = 0; i < elements.getLength(); i++) {
            Node elementNode = elements.item(i);
            if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("Linear")) {
                Element linearElement = (Element)elementNode;
                if (linearElement.hasAttribute("skipoffset")) {
                    feedDic.put("SKIP_OFS", linearElement.getAttribute("skipoffset"));
                }
                NodeList elements2 = linearElement.getChildNodes();
                for (int j = 0; j < elements2.getLength(); j++) {
                    Node elementNode2 = elements2.item(j);
                    if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("Duration")) {
                        Element durationElement = (Element)elementNode2;
                        if (durationElement.hasChildNodes()) {
                            feedDic.put("DUR", durationElement.getChildNodes().item(0).getNodeValue());
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("MediaFiles")) {
                        Element mediaElement = (Element)elementNode2;
                        NodeList elements3 = mediaElement.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("MediaFile")) {
                                Element mediaFileElement = (Element)elementNode3;
                                String bitRate = mediaFileElement.getAttribute("bitrate");
                                String type = mediaFileElement.getAttribute("type");
                                String validMimeTypes = "video/mpeg|video/mp4|video/3gpp|application/x-mpegURL|application/dash+xml|video/webm";
                                String[] validTypes = validMimeTypes.split("\\|");
                                for (String t : validTypes) {
                                    if (t.toLowerCase().equals(type.toLowerCase())) {
                                        if (elementNode3.hasChildNodes()) {
                                            for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                                String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                                if (isValidUriPrefix(uri)) {
                                                    feedDic.put(concatenate("AD", bitRate), uri.trim());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("VideoClicks")) {
                        Element clicksElement = (Element)elementNode2;
                        NodeList elements3 = clicksElement.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("ClickThrough")) {
                                Element trackingElement = (Element)elementNode3;
                                String id = trackingElement.getAttribute("id");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("CLK", id, currentBitrateCache++), uri.trim());
                                        }
                                    }
                                }
                            } else if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("ClickTracking")) {
                                Element trackingElement = (Element)elementNode3;
                                String id = trackingElement.getAttribute("id");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("CLK_TRK", id, currentBitrateCache++), uri.trim());
                                        }
                                    }
                                }
                            }
                        }
                    } else if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("TrackingEvents")) {
                        Element eventsElement = (Element)elementNode2;
                        NodeList elements3 = eventsElement.getChildNodes();
                        int tracking_index = 0;
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("Tracking")) {
                                Element trackingElement = (Element)elementNode3;
                                String event = trackingElement.getAttribute("event");
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("TRK", event, tracking_index++), uri.trim());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (elementNode.getNodeType() == Node.ELEMENT_NODE && elementNode.getNodeName().equals("CompanionAds")) {
                NodeList elements2 = elementNode.getChildNodes();
                for (int j = 0; j < elements2.getLength(); j++) {
                    Node elementNode2 = elements2.item(j);
                    if (elementNode2.getNodeType() == Node.ELEMENT_NODE && elementNode2.getNodeName().equals("Companion")) {
                        Element elementComp = (Element)elementNode2;
                        String width = elementComp.hasAttribute("width") ? elementComp.getAttribute("width") : "0";
                        String height = elementComp.hasAttribute("height") ? elementComp.getAttribute("height") : "0";
                        String type = elementComp.hasAttribute("type") ? elementComp.getAttribute("type") : null;
                        NodeList elements3 = elementComp.getChildNodes();
                        for (int k = 0; k < elements3.getLength(); k++) {
                            Node elementNode3 = elements3.item(k);
                            if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("StaticResource")) {
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("COMP", "_", width, "x", height), uri.trim());
                                        }
                                    }
                                }
                            } else if (elementNode3.getNodeType() == Node.ELEMENT_NODE && elementNode3.getNodeName().equals("CompanionClickThrough")) {
                                if (elementNode3.hasChildNodes()) {
                                    for (int m = 0; m < elementNode3.getChildNodes().getLength(); m++) {
                                        String uri = elementNode3.getChildNodes().item(m).getNodeValue();
                                        if (isValidUriPrefix(uri)) {
                                            feedDic.put(concatenate("COMP_CLK", "_", width, "x", height), uri.trim());
                                        }
                                    }
                                }
                            }
                            feedDic.put(concatenate("COMP_TYP", "_", width, "x", height), type);
                        }
                    }
                }
            }
        }
        return feedDic;
    }

    // Drops everything up to the end of the first tag from "<VAST" on and puts a bare <VAST> in front
    private static String normalizeVastXml(String xmlObj) {
        String normalized = xmlObj;
        int closing = normalized.indexOf(">", normalized.indexOf("<VAST"));
        if (closing > -1) {
            if (normalized.length() > closing + 1) {
                normalized = normalized.substring(closing + 1);
            } else {
                normalized = "";
            }
        }
        return concatenate("<VAST>", normalized);
    }

    private static List<List<Map<String, String>>> parseVastAds(String incomingUrl, Context ctx, String theUrl, int curdepth, int maxdepth, boolean parseFirstAdOnly) throws Exception {
        if (curdepth >= maxdepth) {
            return null;
        }
        ByteArrayInputStream inStream = null;
        try {
            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(
                        logTag,
                        concatenate(
                                "Parse VAST: ",
                                "Depth=",curdepth,
                                "/",maxdepth,
                                " Url=",theUrl
                                )
                );
            }

            String content = loadContentFromUrl(incomingUrl, ctx, theUrl);
            content = normalizeVastXml(content);

            if (UVPAPI.getInstance().isDebugMode()) {
                if (content.length()<200) {
                    LogManager.getInstance().debug(
                            logTag,
                            "Empty VAST Response"
                    );

                } else {
                    LogManager.getInstance().debug(
                            logTag,
                            concatenate("VAST Response: ", content.substring(0, 200))
                    );
                }
            }

            List<List<Map<String, String>>> adDicArray = new ArrayList<List<Map<String, String>>>();
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            inStream = new ByteArrayInputStream(content.getBytes());
            Document doc = db.parse(inStream);
            NodeList adList = doc.getElementsByTagName("Ad");
            for (int i = 0; i < adList.getLength(); i++) {
                List<Map<String, String>> adResp = parseAd(incomingUrl, ctx, adList.item(i), curdepth, maxdepth, parseFirstAdOnly);
                if (adResp != null) {
                    adDicArray.add(adResp);
                }
                if (parseFirstAdOnly) {
                    if (adDicArray.size()>0) {
                        break;
                    }
                }
            }
            closeInputStream(inStream);
            return adDicArray;
        } catch(Exception ex) {
            closeInputStream(inStream);
            throw new ResourceProviderException(ex.getMessage(), null);
        }
    }


    private static String replaceCacheBusting(String content) {
        return content.replace("[CACHEBUSTING]", getRandomNumber(12));
    }

    private static String followRedirects2(String incomingUrl, String ua, String startUrl, int curDepth, int maxDepth) {
        String finalUrl = startUrl;
        if (finalUrl != null) {
            finalUrl = addProtocol(incomingUrl, finalUrl);
            if (curDepth < 0) {
                return finalUrl;
            }

            if (UVPAPI.getInstance().isDebugMode()) {
                LogManager.getInstance().debug(
                        logTag,
                        concatenate(
                                "Following Redirect: ", finalUrl
                        )
                );
            }

            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(finalUrl).openConnection());
                conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
                conn.addRequestProperty("Connection", "Close");
                if (ua != null) {
                    conn.addRequestProperty("User-Agent", ua);
                }

                switch (conn.getResponseCode()) {
                    case HttpURLConnection.HTTP_OK:
                        finalUrl = conn.getURL().toString();
                        finalUrl = addProtocol(incomingUrl, finalUrl);
                        return finalUrl;

                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                    case HttpURLConnection.HTTP_SEE_OTHER:
                        final String location = addProtocol(incomingUrl, conn.getHeaderField("Location"));
                        finalUrl = followRedirects2(incomingUrl, ua, location, curDepth - 1, maxDepth);
                }
            } catch(Exception ex) {
                // on failure the last resolved URL is returned
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        return finalUrl;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean ensureSecurityProvider(int level) {
        if (getAPILevel() < Build.VERSION_CODES.KITKAT) {
            return false;
        }

        try {
            switch (level) {
                case 1:
                    k_2.a(b.e);
                    return true;

                case 2:
                    k_2.a(b.f);
                    return true;

                case 3:
                    k_2.a(b.d);
                    return true;
                default:
                    return true;
            }
        }
        catch (p_2 ex) {
            return false;
        }
    }

    public static String emptyIfNull(String in) {
        return (in == null) ? "" : in;
    }

    public static String encodeValues(String in) {
        return in;
    }

    private static c createEmptyResult(String img) {
        return null;
    }

    public static String getContentTypeString(int i) {
        switch (i) {
            case 0:
                return "DASH";

            case 1:
                return "HLS";

            case 2:
                return "OTHER";

            case -1:
                return "Unknown";
        }
        return "";
    }
}
