/*
 * Relays every measurement event except those with a null or crash origin, or an excluded name, to
 * the bridge listener as message code 3, with name, timestamp and the SDK's parameter bundle.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;

import app.receiver.BridgeListener;

public final class EventLogger implements AppMeasurementSdk.OnEventListener {
    public final ListenerRegistrar registrar;

    public EventLogger(ListenerRegistrar registrar) {
        this.registrar = registrar;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        // The null check comes first, so equals is never called on a null origin.
        if (origin == null || origin.equals("crash") || CacheEntry.excludedEvents.contains(name)) {
            return;
        }

        final Bundle data = new Bundle();
        data.putString("name", name);
        data.putLong("timestampInMillis", timestamp);
        data.putBundle("params", params);
        ((BridgeListener) registrar.sink).onMessage(3, data);
    }
}
