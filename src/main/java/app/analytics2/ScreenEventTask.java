/*
 * Queued task with two modes, fixed by which constructor runs. The Bundle constructor sets kind 0,
 * whose execute clears a conditional user property on the host's service g. The Activity
 * constructor sets kind 1, whose execute sets the current screen for that activity. target holds
 * the Bundle or the Activity and is cast back according to kind.
 */
package app.analytics2;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.measurement.zzcc;
import com.google.android.gms.internal.measurement.zzee;

public final class ScreenEventTask extends BaseTask
{
	public final int kind;
	public final zzee host;
	public final String origin;
	public final String eventName;
	public final Object target;
	
	public ScreenEventTask(zzee host, Activity target, String eventName, String origin)
	{
		super(host, true);
		this.kind = 1;
		this.host = host;
		this.target = target;
		this.eventName = eventName;
		this.origin = origin;
	}
	
	public ScreenEventTask(zzee host, String eventName, String origin, Bundle target)
	{
		super(host, true);
		this.kind = 0;
		this.host = host;
		this.eventName = eventName;
		this.origin = origin;
		this.target = target;
	}	
	
	@Override
    public final void execute()
    {
		switch(kind) 
		{
			case 0:
				zzcc propertyService = host.g;
				Preconditions.j(propertyService);
				propertyService.clearConditionalUserProperty(eventName, origin, (Bundle)target);
				break;
			case 1:
				zzcc screenService = host.g;
                Preconditions.j(screenService);
                Activity activity = (Activity) target;
                // timestamp is inherited from BaseTask, and the Activity is passed wrapped in an
                // ObjectWrapper rather than as itself.
                screenService.setCurrentScreen(new ObjectWrapper(activity), eventName, origin, timestamp);
		}
    }
}
