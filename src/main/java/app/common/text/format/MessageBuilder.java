/*
 * Wraps a StringBuilder seeded with a start text; each append adds the part's string form and
 * returns the same builder, so calls chain before toString.
 */
package app.common.text.format;

/**
 * Builds a log message from its parts.
 */
public final class MessageBuilder {

    private final StringBuilder builder;

    private MessageBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static MessageBuilder create(String start) {
        return new MessageBuilder(start);
    }

    public MessageBuilder append(Object part) {
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
