/*
 * Multipurpose adapter whose two untyped fields, primary and secondary, mean something different
 * for each constructor. Each method casts them to the types it needs, so a method only works on an
 * instance built for it. Roles include a Gservices reader with a cache, a linked queue, a billing
 * logger, wrappers around an image cache and encoder, and the callback that settles an analytics
 * upload. The static instance holds the one shared Gservices loader.
 */
package app.analytics2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.DefaultClock;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzci;
import com.google.android.gms.internal.measurement.zzg;
import com.google.android.gms.internal.measurement.zzgv;
import com.google.android.gms.internal.measurement.zzhc;
import com.google.android.gms.internal.measurement.zzhd;
import com.google.android.gms.internal.measurement.zzo;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfy;
import com.google.android.gms.internal.play_billing.zzfz;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.measurement.internal.zzes;
import com.google.android.gms.measurement.internal.zzey;
import com.google.android.gms.measurement.internal.zzfl;
import com.google.android.gms.measurement.internal.zzfu;
import com.google.android.gms.measurement.internal.zzgu;
import com.google.android.gms.measurement.internal.zzkn;

import java.io.File;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceAdapter implements Loader, k1.k_2, s8.a_2, ScopeFactory, zzhd, zzo, r3.h2_2, zzgu, u7.a_2
{
	public static ServiceAdapter instance;
	/**
	 * Depends on the constructor. Examples are the Context for a Gservices loader, the queue head,
	 * a zzfm for billing logging, or a map for code 3.
	 */
	public Object primary;
	public Object secondary;

	/**
	 * Looks up the inner map stored under key primary in the zzfl's d map, then returns its value
	 * for s. Returns null when either map lacks its key.
	 */
	@Override
	public final String a(String s)
	{
		Map map = (Map)((zzfl)secondary).d.getOrDefault((String)primary, null);
		if (map != null && map.containsKey(s))
			return (String)map.get(s);
		else
			return null;
	}

	// Reads a Gservices value, caching results until the cache is invalidated
	@Override
	public final Object c()
	{
		// load builds this instance with the loader as primary and the key as secondary; the
		// loader's own primary supplies the Context.
		ServiceAdapter gservicesLoader = (ServiceAdapter)primary;
		String s	= (String)secondary;
		ContentResolver contentresolver = ((Context)gservicesLoader.primary).getContentResolver();
		String result;
		Object token;
		synchronized (zzgv.class)
		{
			result = null;
			// The first call creates the cache and registers an observer on zzgv.a. Later calls
			// empty every cached map when zzgv.d was flagged, resetting the flag.
			if (zzgv.e == null)
			{
				zzgv.d.set(false);
				zzgv.e = new HashMap<>();
				zzgv.j = new Object();
				contentresolver.registerContentObserver(zzgv.a, true, new GservicesCacheObserver());
			} else
			if (zzgv.d.getAndSet(false))
			{
				zzgv.e.clear();
				zzgv.f.clear();
				zzgv.g.clear();
				zzgv.h.clear();
				zzgv.i.clear();
				zzgv.j = new Object();
			}
			// Each reset replaces zzgv.j, so this token lets the code below skip caching a result
			// that was read before a reset.
			token = zzgv.j;
			// A cached key returns at once, including a cached null for a key the provider had no
			// row for.
			if (zzgv.e.containsKey(s))
			{
				String s1 = zzgv.e.get(s);
				if (s1 != null)
					result = s1;
				return result;
			}
			int k = zzgv.k.length;
		}
		// The query runs outside the lock with s as its only selection argument. A null cursor
		// returns null and caches nothing.
		Cursor cursor = contentresolver.query(zzgv.a, null, null, new String[] {
        s
		}, null);
		if (cursor != null)
		{
			try
			{
				if (!cursor.moveToFirst())
				{
					synchronized (zzgv.class)
					{
						if (token == zzgv.j)
							zzgv.e.put(s, null);
					}
				} else
				{
					// Column 1 holds the value. It is returned either way, but cached only if no
					// reset happened since token was read.
					String value = cursor.getString(1);
					if (value != null && value.equals(null))
						value = null;
					synchronized (zzgv.class)
					{
						if (token == zzgv.j)
							zzgv.e.put(s, value);
					}
					if (value != null)
						result = value;
				}
			} finally
			{
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * Wraps the drawable's bitmap together with the n1.e in primary into a t1.d_2. It then passes
	 * that, imageFile and options to secondary's e and returns the result.
	 */
	@Override
	public final boolean e(Object image, File imageFile, k1.h_2 options) {
		m1.v imageRef = (m1.v) image;
		BitmapDrawable drawable = (BitmapDrawable) imageRef.get();
		Bitmap bitmap = drawable.getBitmap();
		n1.e bitmapPool = (n1.e) primary;
		t1.d_2 bitmapResource = new t1.d_2(bitmap, bitmapPool);
		return ((k1.k_2) secondary).e(bitmapResource, imageFile, options);
	}
	
	/**
	 * Under the lock of the u7.a_2 in primary, the first key that secondary's Comparator rates
	 * equal to key is removed through d. The new value is then stored via f.
	 */
	@Override
    public final boolean f(String key, Bitmap value)
    {
        synchronized ((u7.a_2)primary)
        {
            Iterator iterator = ((u7.a_2)primary).j().iterator();
            String s;
            do
            {
                if (!iterator.hasNext())
                {
                    s = null;
                    break;
                }
                String s1 = (String)iterator.next();
                if (((Comparator)secondary).compare(key, s1) == 0)
                {
                    s = s1;
                    break;
                }
            } while (true);
            if (s != null)
            {
                ((u7.a_2)primary).d(s);
            }
        }
        return ((u7.a_2)primary).f(key, value);
    }
	
	/**
	 * Settles an upload. uploader.w holds the row ids that were sent and is cleared first. A
	 * success deletes those queue rows; a failure records timings. The finally block clears s and
	 * calls A() on every path, including the early returns.
	 */
	@Override
    public final void g(String s, int i, Throwable throwable, byte[] response, Map map)
    {
        zzkn uploader = (zzkn)secondary;
        uploader.e().g();
        uploader.L();
        try
        {
            if (response == null)
            {
                response = new byte[0];
            }
            ArrayList uploadedRowIds = uploader.w;
            Preconditions.j(uploadedRowIds);
            uploader.w = null;
            // Success needs status 200 or 204 and no throwable. A 204 that arrives with a
            // throwable takes the failure path.
            if ((i == 200 || i == 204) && throwable == null)
            {
                try
                {
                    zzey lastSuccess = uploader.i.i;
                    ((DefaultClock)uploader.d()).getClass();
                    lastSuccess.b(System.currentTimeMillis());
                    uploader.i.j.b(0L);
                    uploader.z();
                    uploader.c().n.c("Successful upload. Got network response. code, size", Integer.valueOf(i), Integer.valueOf(response.length));
                    r3.d_2 database = uploader.c;
                    zzkn.E(database);
                    // x() runs before the deletes and y() only after every row was handled. z()
                    // runs in the finally block, even when a delete throws.
                    database.x();
                    try
                    {
                        for (Long rowId : (ArrayList<Long>) uploadedRowIds)
                        {
                            try
                            {
                                r3.d_2 queueDatabase = uploader.c;
                                zzkn.E(queueDatabase);
                                long longValue = rowId;
                                queueDatabase.g();
                                queueDatabase.h();
                                SQLiteDatabase sqlitedatabase = queueDatabase.A();
                                String[] args = {String.valueOf(longValue)};
                                try
                                {
                                    // Each id must delete exactly one row. Deleting zero rows or
                                    // several is logged and raised as an SQLiteException.
                                    if (sqlitedatabase.delete("queue", "rowid=?", args) != 1)
                                    {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                }
                                catch (SQLiteException deleteError)
                                {
                                    queueDatabase.a.c().f.b("Failed to delete a bundle in a queue table", deleteError);
                                    throw deleteError;
                                }
                            }
                            catch (SQLiteException rowError)
                            {
                                // Rows that are being retried may already be gone
                                ArrayList retriedRowIds = uploader.x;
                                // The error is ignored only when rowId is in uploader.x. Any other
                                // failure reaches the outer catch, which logs it and records the
                                // time in n.
                                if (retriedRowIds == null || !retriedRowIds.contains(rowId))
                                {
                                    throw rowError;
                                }
                            }
                        }
                        r3.d_2 committed = uploader.c;
                        zzkn.E(committed);
                        committed.y();
                    }
                    finally
                    {
                        r3.d_2 finished = uploader.c;
                        zzkn.E(finished);
                        finished.z();
                    }
                    uploader.x = null;
                    zzes network = uploader.b;
                    zzkn.E(network);
                    if (network.k() && uploader.y())
                    {
                        uploader.g();
                    } else
                    {
                        uploader.y = -1L;
                        uploader.z();
                    }
                    // n is 0 after a success. The database-error path below sets n to the
                    // elapsed-realtime clock and logs it as the time uploads were disabled.
                    uploader.n = 0L;
                    return;
                }
                catch (SQLiteException databaseError)
                {
                    uploader.c().f.b("Database error while trying to delete uploaded bundles", databaseError);
                    ((DefaultClock)uploader.d()).getClass();
                    uploader.n = SystemClock.elapsedRealtime();
                    uploader.c().n.b("Disable upload, time", Long.valueOf(uploader.n));
                    return;
                }
            }
            // Failure path: i.j gets the current time, and a 503 or 429 status also stamps i.h.
            // The row ids are then handed to database.l.
            uploader.c().n.c("Network upload failed. Will retry later. code, error", Integer.valueOf(i), throwable);
            zzey lastFailure = uploader.i.j;
            ((DefaultClock)uploader.d()).getClass();
            lastFailure.b(System.currentTimeMillis());
            if (i == 503 || i == 429)
            {
                zzey backoff = uploader.i.h;
                ((DefaultClock)uploader.d()).getClass();
                backoff.b(System.currentTimeMillis());
            }
            r3.d_2 database = uploader.c;
            zzkn.E(database);
            database.l(uploadedRowIds);
            uploader.z();
        }
        finally
        {
            uploader.s = false;
            uploader.A();
        }
    }

	@Override
    public final Bitmap get(String key)
    {
        return ((u7.a_2)primary).get(key);
    }

	@Override
	public final Object get() {
		Context context = (Context) ((s8.a_2)primary).get();
		Object object = ((s8.a_2)secondary).get();
		return new o2.j_2(context, (o2.i_2) object);
	}
	
	@Override
	public final k1.c_2 h(k1.h_2 options) {
		return ((k1.k_2) secondary).h(options);
	}
	
	/**
	 * Code 3 puts HashMaps in both fields, and code 8 puts a ConcurrentHashMap with concurrency
	 * level 10 plus a ReferenceQueue. Code 13 fills only secondary. Any other code leaves both
	 * fields null, as with the 0 that instance() passes.
	 */
	public ServiceAdapter(int i) {
		if (i != 3) {
			if (i == 8) {
				primary = new ConcurrentHashMap(16, 0.75F, 10);
				secondary = new ReferenceQueue();
			} else if (i == 13) {
				primary = null;
				secondary = new ConcurrentHashMap();
			} else if (i != 16) {
				primary = null;
				secondary = null;
			}
		} else {
			primary = new HashMap();
			secondary = new HashMap();
		}
	}
	
	/**
	 * Forwards the event to the zzci in primary. A RemoteException is logged through the service a
	 * of the AppMeasurementDynamiteService in secondary when that service is set, and is otherwise
	 * dropped.
	 */
	@Override
    public final void i(String s, String s1, Bundle bundle, long l)
    {
        try
        {
            ((zzci)primary).N(s, s1, bundle, l);
        }
        catch (RemoteException remoteexception)
        {
            zzfu service = ((AppMeasurementDynamiteService) secondary).a;
            if (service != null)
            {
                service.c().i.b("Event interceptor threw exception", remoteexception);
            }
        }
    }

	@Override
	public final Collection j() {
		return ((u7.a_2)primary).j();
	}

	@Override
	public final zzg createScope(zzap zzap)
	{
		zzg child = ((zzg)primary).c();
		child.f((String)secondary, zzap);
		return child;
	}
	
    /**
     * Returns true only when the marker file did not yet exist and was created. An IOException
     * logs the file name from primary and returns false.
     */
    public final boolean createMarker()
    {
        boolean flag;
        try
        {
            flag = getMarkerFile().createNewFile();
        }
        catch (IOException ioexception)
        {
            flag = false;
            Log.e("FirebaseCrashlytics", android.support.v4.media.d_2.a("Error creating marker: ").append((String)primary).toString(), ioexception);
        }
        return flag;
    }

	/**
	 * Linked queue: primary is the head, secondary the tail, and each node's c is the next node.
	 * enqueue and poll keep head and tail either both null or both set. notifyAll wakes threads
	 * waiting in awaitPoll.
	 */
	public final synchronized void enqueue(u9.h_2 pending)
	{
		Object tail = secondary;
		if (tail != null)
		{
			((u9.h_2) tail).c = pending;
			secondary = pending;
		} else
		{
			if (primary != null)
			{
				throw new IllegalStateException("Head present, but no tail");
			}
			secondary = pending;
			primary = pending;
		}
		notifyAll();
	}

	/**
	 * Returns the head, or null when empty, and moves primary to head.c. Polling a one-node queue
	 * leaves both fields null.
	 */
	public final synchronized u9.h_2 poll()
	{
		u9.h_2 head = (u9.h_2) primary;
		if (head != null && (primary = head.c) == null)
		{
			secondary = null;
		}
		return head;
	}

	// Waits up to a second for an entry when the queue is empty
	public final synchronized u9.h_2 awaitPoll() throws InterruptedException
	{
		if (primary == null)
		{
			wait(1000);
		}
		// wait can end on timeout or spuriously with the queue still empty, so this may return
		// null.
		return poll();
	}

	public ServiceAdapter(Context context) {
		primary = context;
		secondary = new ContentObserverBase();
		context.getContentResolver().registerContentObserver(zzgv.a, true, (ContentObserver) secondary);
	}

	/**
	 * Billing logger: primary is optional info copied into each record, and secondary receives the
	 * records that the two log methods build.
	 */
	public ServiceAdapter(Context context, zzfm zzfm) {
		secondary = new h1.q_2(context);
		primary = zzfm;
	}

	public ServiceAdapter(o6.a_2 imagecacheconfig) {
		secondary = Collections.synchronizedMap(new HashMap());
		primary = imagecacheconfig;
	}

	/**
	 * The order is swapped here: arg1 goes to secondary and arg2 goes to primary.
	 */
	public ServiceAdapter(Object arg1, Object arg2) {
		primary = arg2;
		secondary = arg1;
	}

	/**
	 * The third argument only selects this overload, which keeps obj in primary and obj1 in
	 * secondary; load calls it with null.
	 */
	public ServiceAdapter(Object obj, Object obj1, android.support.v4.media.a_2 unused) {
		primary = obj;
		secondary = obj1;
	}

	/**
	 * Creates the shared loader once. When a1.b0_2.w returns 0 for READ_GSERVICES, the loader is
	 * Context-backed. Otherwise it is built from code 0 and its load always returns null.
	 */
	public static ServiceAdapter instance(Context context) {
		synchronized (ServiceAdapter.class) {
			if (instance == null) {
				if (a1.b0_2.w(context, "com.google.android.providers.gsf.permission.READ_GSERVICES") == 0) {
					instance = new ServiceAdapter(context);
				} else {
					instance = new ServiceAdapter(0);
				}
			}
			return instance;
		}
	}

	/**
	 * Unregisters only when the instance holds both a Context and an observer; the code-0 instance
	 * is simply dropped.
	 */
	public static synchronized void clearInstance() {
		ServiceAdapter current = ServiceAdapter.instance;
		if (current != null) {
			Object context = current.primary;
			if (context != null && current.secondary != null) {
				((Context) context).getContentResolver().unregisterContentObserver((ContentObserver) ServiceAdapter.instance.secondary);
			}
		}
		ServiceAdapter.instance = null;
	}
	
	@Override
	public final Bitmap d(String key) {
		return ((u7.a_2)primary).d(key);
	}
	
	/**
	 * Without a Context the result is null. Otherwise zzhc.a receives a ServiceAdapter holding
	 * this loader and the key, the shape c() expects. An IllegalStateException or
	 * SecurityException is logged with the key and gives null.
	 */
	@Override
	public final String load(String s) {
		if ((Context)primary == null) {
			return null;
		}
		String s1;
		try {
			s1 = (String) zzhc.a(new ServiceAdapter(this, s, null));
		} catch (IllegalStateException illegalstateexception) {
			s = String.valueOf(s);
			Log.e("GservicesLoader", s.length() != 0 ? "Unable to read GServices for: ".concat(s) : new String("Unable to read GServices for: "), illegalstateexception);
			return null;
		} catch (SecurityException securityexception) {
			s = String.valueOf(s);
			Log.e("GservicesLoader", s.length() != 0 ? "Unable to read GServices for: ".concat(s) : new String("Unable to read GServices for: "), securityexception);
			return null;
		}
		return s1;
	}
	
	/**
	 * false returns primary and true returns secondary, cast to Map; only code 3 puts a map in
	 * both fields.
	 */
	public final Map getMap(boolean useSecondary) {
		if (!useSecondary) {
			return (Map) primary;
		}
		return (Map) secondary;
	}
	
	public final File getMarkerFile()
	{
		return new File(((x5.h_2)secondary).a(), (String)primary);
	}
	
    /**
     * Copies the zzfm in primary into the record when present, adds the event and hands the record
     * to the h1.q_2 in secondary. Any Throwable is caught and logged as a fixed message, so it
     * never reaches the caller.
     */
    public final void logBillingEvent(zzfb complianceEvent)
    {
        try
        {
            zzfy builder = zzfz.s();
            zzfm billingInfo = (zzfm)primary;
            if(billingInfo != null) {
                builder.k(billingInfo);
            }
            builder.h();
            zzfz.w((zzfz)builder.b, complianceEvent);
            ((h1.q_2)secondary).a((zzfz)builder.c());
        }
        catch(Throwable t)
		{
            zzb.e("BillingLogger", "Unable to log.");
        }
    }
	
	/**
	 * Same flow as logBillingEvent, except the product is set through zzfz.r.
	 */
	public final void logBillingStatus(zzff product)
	{
		try
		{
			zzfy builder = zzfz.s();
			zzfm billingInfo = (zzfm)primary;
			if(billingInfo != null) {
				builder.k(billingInfo);
			}
			builder.h();
			zzfz.r((zzfz)builder.b, product);
			((h1.q_2)secondary).a((zzfz)builder.c());
		} catch(Throwable t) {
			zzb.e("BillingLogger", "Unable to log.");
		}
    }

}
