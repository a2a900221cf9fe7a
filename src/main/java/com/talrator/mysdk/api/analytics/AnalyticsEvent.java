/*
 * One analytics event: its name, who raised it (the SDK or the user) and its parameters.
 */
package com.talrator.mysdk.api.analytics;

import androidx.annotation.NonNull;

import java.util.Map;

public class AnalyticsEvent {

    private final String name;
    private final String source;
    private final Map<String, Object> params;

    public AnalyticsEvent(String name, String source, Map<String, Object> params) {
        this.name = name;
        this.source = source;
        this.params = params;
    }

    @Override
    @NonNull
    public String toString() {
        return "AnalyticsEvent{name='" + name + "', source='" + source + "', params=" + params + '}';
    }
}
