/*
 * Builds key and value pairs for ad request parameters. Each format method makes a new KeyValue,
 * sets its key from one of the tag strings and fills its value from the arguments, leaving value
 * null where no branch assigns it. The string constants are parameter names, apart from the last,
 * which is a complete sz assignment.
 */
package com.galsavio.android.uvp.player.dao;

import com.galsavio.android.uvp.player.core.util.Util;

import java.util.List;

/**
 * Defines Constants used via the IMA or DAI process
 */
@SuppressWarnings("WeakerAccess")
public class Constants {
    public static final String AD_TAG_CUST_PARAMS = "cust_params";
    public static final String AD_TAG_PPID = "ppid";
    public static final String AD_TAG_DAI_SR = "dai-sr";
    public static final String AD_TAG_DESCRIPTION_URL = "description_url";
    public static final String AD_TAG_DAI_TFCD = "tfcd";
    public static final String AD_TAG_SZ = "sz";
    public static final String AD_TAG_IU = "iu";
    public static final String AD_TAG_PARTNER = "partner";
    public static final String AD_TAG_DAI_OV = "dai-ov";
    public static final String AD_TAG_DAI_DLID = "dai-dlid";
    public static final String AD_TAG_DAI_OS = "dai-os";
    public static final String AD_TAG_DAI_OT = "dai-ot";
    public static final String AD_TAG_DAI_AH = "dai-ah";
    public static final String AD_TAG_DAI_AOR = "dai-aor";
    public static final String AD_TAG_DAI_EXCL = "dai-excl";
    public static final String AD_TAG_COMPANION_SIZES = "ciu_szs";
    public static final String AD_TAG_MUTED_AD_SZ_OVERRIDE = "sz=640x483";

    /**
     * Type 4 joins pairs with the URL-encoded separators %3D and %26, and type 5 joins them with a
     * raw = and &. For keys a, b and values 1, 2 this appends a%3D1%26b%3D2 or a=1&b=2 to value,
     * which starts as null. Lists of unequal size add nothing and leave value null, and any other
     * type leaves key null and value empty.
     */
    public KeyValue formatCUST_PARAMS(int type, List<String> key, List<String> value) {
        KeyValue keyValue = new KeyValue();
        switch (type) {
            case 4:
                keyValue.key = AD_TAG_CUST_PARAMS;
                if (key.size() == value.size()) {
                    for (int i = 0; i < key.size(); i++) {
                        if (i == 0) {
                            keyValue.value = Util.concatenate(keyValue.value, key.get(i), "%3D", value.get(i));
                        } else {
                            keyValue.value = Util.concatenate(keyValue.value, "%26", key.get(i), "%3D", value.get(i));
                        }
                    }
                }
                break;
            case 5:
                keyValue.key = AD_TAG_CUST_PARAMS;
                if (key.size() == value.size()) {
                    for (int i = 0; i < key.size(); i++) {
                        if (i == 0) {
                            keyValue.value = Util.concatenate(keyValue.value, key.get(i), "=", value.get(i));
                        } else {
                            keyValue.value = Util.concatenate(keyValue.value, "&", key.get(i), "=", value.get(i));
                        }
                    }
                }
                break;
            default:
                keyValue.value = "";
                break;
        }
        return keyValue;
    }

    /**
     * Width and height are joined as w:h, and a side that is zero or below is left out: 1280 and
     * 720 give 1280:720, 1280 and 0 give 1280:, and with both at zero or below the value stays
     * null.
     */
    public KeyValue formatDAI_SR(long w, long h) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = AD_TAG_DAI_SR;
        if (w > 0 && h > 0) {
            keyValue.value = Util.concatenate(w, ":", h);
        } else if (w > 0) {
            keyValue.value = Util.concatenate(w, ":");
        } else if (h > 0) {
            keyValue.value = Util.concatenate(":", h);
        }
        return keyValue;
    }

    public KeyValue formatIU(String url) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = AD_TAG_IU;
        keyValue.value = url;
        return keyValue;
    }

    public KeyValue formatPARTNER(String partner) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = AD_TAG_PARTNER;
        keyValue.value = partner;
        return keyValue;
    }

    public KeyValue formatPPID(String ppid) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = AD_TAG_PPID;
        keyValue.value = ppid;
        return keyValue;
    }

    /**
     * There is no range check here, unlike formatDAI_SR: 640 and 480 give 640x480, and 0 and 0
     * give 0x0.
     */
    public KeyValue formatSZ(int w, int h) {
        KeyValue keyValue = new KeyValue();
        keyValue.key = AD_TAG_SZ;
        keyValue.value = Util.concatenate(w, "x", h);
        return keyValue;
    }

    /**
     * Key value pair definition
     */
    public class KeyValue {
        /**
         * KeyValue is an inner class, so code outside Constants needs a Constants instance to
         * create one; both fields are public, mutable and null until a format method sets them.
         */
        public String key;
        public String value;

        public KeyValue() {
            super();
        }
    }
}
