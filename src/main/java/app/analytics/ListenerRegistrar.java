/*
 * Registers an EventLogger on the measurement SDK at construction; that logger reads this object's
 * sink for every event it forwards.
 */
package app.analytics;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.connector.AnalyticsBridge;

public final class ListenerRegistrar {
    public final AnalyticsBridge.Listener sink;

    public ListenerRegistrar(AppMeasurementSdk sdk, AnalyticsBridge.Listener sink) {
        this.sink = sink;
        sdk.registerOnMeasurementEventListener(new EventLogger(this));
    }
}
