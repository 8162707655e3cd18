/*
 * Relays measurement events whose names are in the filter's allow-list to the bridge listener as
 * message code 2, carrying only the event name, replaced by the result of zzgr.a when that result
 * is non-null.
 */
package app.analytics;

import android.os.Bundle;

import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.android.gms.measurement.internal.zzgr;

import java.util.HashSet;

import app.receiver.BridgeListener;

public final class EventForwarder implements AppMeasurementSdk.OnEventListener {

    public final EventFilter filter;

    public EventForwarder(EventFilter filter) {
        this.filter = filter;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle params, long timestamp) {
        // The set is read on each event, so names added later take effect at once.
        if (!filter.allowedEvents.contains(name)) {
            return;
        }

        final Bundle forwardBundle = new Bundle();
        final HashSet<String> excludedEvents = CacheEntry.excludedEvents;
        final String translatedEvent = zzgr.a(name);
        // Falls back to the raw name when zzgr.a returns null; the sink must be a BridgeListener
        // or the cast that follows throws ClassCastException.
        forwardBundle.putString("events", translatedEvent != null ? translatedEvent : name);
        ((BridgeListener) filter.sink).onMessage(2, forwardBundle);
    }
}
