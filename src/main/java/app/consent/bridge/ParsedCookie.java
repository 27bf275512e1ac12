/*
 * Result of parsing: groups as JSON text, and the decoded geolocation.
 */
package app.consent.bridge;

public class ParsedCookie {

    public String groups;
    public String geolocation;
}
