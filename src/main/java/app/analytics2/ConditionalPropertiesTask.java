/*
 * Queued task that asks the measurement service in the host's field g for the conditional user
 * properties matching origin and name, with results going to listener. If the task fails, listener
 * is handed null instead, so it is answered either way.
 */
package app.analytics2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzbz;
import com.google.android.gms.internal.measurement.zzcc;
import com.google.android.gms.internal.measurement.zzee;

public final class ConditionalPropertiesTask extends BaseTask
{
	public final zzee host;
	public final String origin;
	public final String name;
	public final zzbz listener;
	
	public ConditionalPropertiesTask(zzee host, String origin, String name, zzbz listener)
	{
		super(host, true);
		this.host = host;
		this.origin = origin;
		this.name = name;
		this.listener = listener;
	}
	
	@Override
    public final void execute()
    {
        zzcc service = host.g;
        Preconditions.j(service);
        service.getConditionalUserProperties(origin, name, listener);
	}
	
	@Override
    public final void onFailure()
    {
        listener.K(null);
    }
}
