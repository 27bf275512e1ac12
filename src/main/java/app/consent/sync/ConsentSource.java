/*
 * Contract for a handler that reads one page value and stores it.
 */
package app.consent.sync;

public interface ConsentSource {
    String getDataPath();

    void process(String value);

    String getTag();

    String getEvalScript();
}
