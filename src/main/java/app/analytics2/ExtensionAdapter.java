/*
 * Extension adapter for zzka messages: hasExtensions accepts a message info only when it is a
 * zzka, and the other two overrides read the ExtensionResult kept in that message's zza field.
 */
package app.analytics2;

import com.google.android.gms.internal.measurement.zzka;
import com.google.android.gms.internal.measurement.zzli;

public final class ExtensionAdapter extends TypeAdapter
{
	@Override
	public final void makeImmutable(Object obj)
    {
        ExtensionResult extensionResult = ((zzka)obj).zza;
		throw null;
    }
	
	@Override
    public final boolean hasExtensions(zzli info)
    {
        return info instanceof zzka;
    }
    @Override
    public final ExtensionResult getExtensions(Object obj)
    {
        ExtensionResult extensionResult = ((zzka)obj).zza;
		throw null;
    }
}
