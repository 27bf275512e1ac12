/* Stand-in for the analytics SDK's privacy statuses (see d_2.java). */
package g.a.a;

public enum r0 {
    MOBILE_PRIVACY_STATUS_OPT_IN,
    MOBILE_PRIVACY_STATUS_OPT_OUT
}
