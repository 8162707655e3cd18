/*
 * Script function named "log" that evaluates its arguments in the calling environment and writes
 * them through the logger's c sink. A single argument is the message, logged at level 3. With more
 * arguments, the first is a priority mapped to a level, the second is the message and the rest are
 * extra values.
 */
package app.analytics2;

import com.google.android.gms.internal.measurement.zzai;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LogFunction extends zzai
{
	public final boolean forceLog;
	public final zzt logger;
	public final boolean loggingEnabled;
	
	public LogFunction(zzt logger, boolean loggingEnabled, boolean forceLog)
	{
		super("log");
		this.logger = logger;
		this.loggingEnabled = loggingEnabled;
		this.forceLog = forceLog;
	}
	
	@Override
	public final zzap b(zzg environment, List<zzap> list)
	{
		zzh.b("log", 1, list);
		if (list.size() == 1)
		{
			logger.c.c(3, environment.a(list.get(0)).e(), Collections.emptyList(), loggingEnabled, forceLog);
		} else
		{
			// Map the script's log priority onto the logger's level
			int priority = zzh.g(environment.a(list.get(0)).a());
			int level;
			// Priority 2 becomes level 4, 3 becomes 1, 5 stays 5 and 6 becomes 2; any other value,
			// such as 4, falls back to level 3.
			if (priority == 2)
			{
				level = 4;
			} else if (priority == 3)
			{
				level = 1;
			} else if (priority == 5)
			{
				level = 5;
			} else if (priority == 6)
			{
				level = 2;
			} else
			{
				level = 3;
			}
			String str = environment.a(list.get(1)).e();
			if (list.size() == 2)
			{
				logger.c.c(level, str, Collections.emptyList(), loggingEnabled, forceLog);
			} else
			{
				ArrayList<String> arraylist = new ArrayList<>();
				// Only indices 2 to 4 are read, so at most three extra values are kept; a call
				// with seven arguments drops the last two.
				for (int i = 2; i < Math.min(list.size(), 5); i++)
				{
					arraylist.add(environment.a(list.get(i)).e());
				}

				logger.c.c(level, str, arraylist, loggingEnabled, forceLog);
			}
		}
		return zzap.Y;
	}
}
