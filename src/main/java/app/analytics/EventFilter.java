/*
 * Holds an event-name allow-list and an output listener, and hooks an EventForwarder into the
 * measurement SDK that reads both on every event.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.HashSet;

import app.connector.AnalyticsBridge;

public final class EventFilter {

    public final AnalyticsBridge.Listener sink;

    public final HashSet<String> allowedEvents;

    public EventFilter(AppMeasurementSdk sdk, AnalyticsBridge.Listener sink) {
        this.sink = sink;
        // Starts empty, so the forwarder drops every event until names are added here.
        this.allowedEvents = new HashSet<>();
        sdk.registerOnMeasurementEventListener(new EventForwarder(this));
    }
}
