/* Stand-in for the audience-measurement SDK's publisher settings (see Analytics.java). */
package com.comscore;

public final class PublisherConfiguration {

    public final String publisherId;
    public final String publisherSecret;
    public final String applicationName;

    private PublisherConfiguration(Builder builder) {
        publisherId = builder.publisherId;
        publisherSecret = builder.publisherSecret;
        applicationName = builder.applicationName;
    }

    @Override
    public String toString() {
        return "PublisherConfiguration(" + publisherId + ", " + applicationName + ")";
    }

    public static final class Builder {
        private String publisherId;
        private String publisherSecret;
        private String applicationName;

        public Builder publisherId(String publisherId) {
            this.publisherId = publisherId;
            return this;
        }

        public Builder publisherSecret(String publisherSecret) {
            this.publisherSecret = publisherSecret;
            return this;
        }

        public Builder applicationName(String applicationName) {
            this.applicationName = applicationName;
            return this;
        }

        public PublisherConfiguration build() {
            return new PublisherConfiguration(this);
        }
    }
}
