// Stand-in for the mobile-ads SDK's ad size under the short name the code uses (SDK not served).
package com.google.android.gms.ads;

public class e_2 extends AdSize {
    public e_2(int width, int height) {
        super(width, height);
    }
}
