// Replacement for the Cxense SDK's PageViewEvent (the SDK is not served): a page view of a site at a
// location, with the user's external ids and custom parameters.
package com.cxense.cxensesdk.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class PageViewEvent {
    public final String siteId;
    public final String location;
    public final Map<String, String> externalUserIds;
    public final Map<String, String> customParameters;

    private PageViewEvent(Builder builder) {
        siteId = builder.siteId;
        location = builder.location;
        externalUserIds = new LinkedHashMap<>(builder.externalUserIds);
        customParameters = new LinkedHashMap<>(builder.customParameters);
    }

    public static final class Builder {
        private final String siteId;
        private String location;
        private final Map<String, String> externalUserIds = new LinkedHashMap<>();
        private final Map<String, String> customParameters = new LinkedHashMap<>();

        public Builder(String siteId) {
            this.siteId = siteId;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder addExternalUserId(String type, String id) {
            externalUserIds.put(type, id);
            return this;
        }

        public Builder addCustomParameter(String key, String value) {
            customParameters.put(key, value);
            return this;
        }

        public PageViewEvent build() {
            return new PageViewEvent(this);
        }
    }
}
