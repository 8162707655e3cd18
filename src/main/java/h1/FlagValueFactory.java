/*
 * Supplies two shared instances: getLongFlag returns a value read through zzno.b, and extractValue
 * casts its input to zzfz and returns its c() result.
 */
package h1;

import com.google.android.gms.internal.measurement.zzno;
import com.google.android.gms.internal.play_billing.zzfz;
import com.google.android.gms.measurement.internal.zzdz;
import com.google.android.gms.measurement.internal.zzea;

import k2.ValueSupplier;
import r3.ValueExtractor;

public final class FlagValueFactory implements ValueSupplier, ValueExtractor {
  public static final FlagValueFactory INSTANCE = new FlagValueFactory();
  public static final FlagValueFactory ALT_INSTANCE = new FlagValueFactory();

  @Override
  public Object getLongFlag() {
    zzdz<Long> flag = zzea.b;
    return zzno.b.c().E();
  }

  @Override
  public Object extractValue(Object obj) {
    // An input that is not a zzfz throws ClassCastException.
    return ((zzfz) obj).c();
  }
}
