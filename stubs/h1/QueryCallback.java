package h1;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Stand-in for the billing library: the answer of a query of the owned items.
 */
public interface QueryCallback {
    void onPurchasesLoaded(List<Purchase> purchases);
}
