/*
 * Runs one billing service operation per call, chosen by taskType: consuming a purchase token,
 * acknowledging a purchase token, a direct pass-through call, or paging through owned items. Each
 * branch reads the package name from client.f and calls the service in client.h. The consume,
 * acknowledge and owned-items branches wrap the response code in a c_2 (code in a, debug message
 * in b), report failures through client.g.logBillingEvent, and then hand the outcome to the
 * callback. Only the pass-through branch returns a value from call(); the others return null.
 */
package h1;

import a1.PermissionChecker;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.a_2;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.d_2;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zze;
import com.google.android.gms.internal.play_billing.zzu;

import app.monetization.LoaderLog;
import app.monetization.RemoveAdsConsumeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

import app.analytics2.ServiceAdapter;

import q3.ListValue;

/**
 * argument and callback are cast according to taskType, so their runtime types must match it. Type
 * 0 takes ConsumeParams and ConsumeCallback, type 1 takes AcknowledgeParams and
 * AcknowledgeCallback, type 2 takes two Strings, and any other type takes a String item type and a
 * QueryCallback. A mismatch throws ClassCastException.
 */
public final class BillingTask implements Callable {
  /**
   * 0 consumes, 1 acknowledges and 2 passes through; any other value queries owned items.
   */
  public final int taskType;
  public final a_2 client;
  public final Object argument;
  public final Object callback;

  @Override
  public final Object call() throws RemoteException {
    switch (taskType) {
      case 0:
        {
          c_2 result;
          a_2 billing = client;
          ConsumeParams consumeParams = (ConsumeParams) argument;
          // The callback is later cast to RemoveAdsConsumeListener as well, so it must implement
          // both types.
          ConsumeCallback callback = (ConsumeCallback) this.callback;
          String purchaseToken = consumeParams.purchaseToken;
          try {
            StringBuilder message = new StringBuilder("Consuming purchase with token: ");
            message.append(purchaseToken);
            String logMessage = message.toString();
            zzb.d("BillingClient", logMessage);

            int responseCode;
            String debugMessage;
            // With flag m set, the Bundle-based consume call is used, which also yields a debug
            // message; otherwise the int-returning call is used and the debug message stays empty.
            if (billing.m) {
              zze service = billing.h;
              String packageName = billing.f.getPackageName();
              boolean isUserChoiceEnabled = billing.m;
              String billingLibraryVersion = billing.c;
              Bundle extras = new Bundle();
              // isUserChoiceEnabled copies billing.m, which is already true in this branch, so the
              // version string is always added here.
              if (isUserChoiceEnabled) {
                extras.putString("playBillingLibraryVersion", billingLibraryVersion);
              }
              Bundle billingResult = service.E0(packageName, purchaseToken, extras);
              // Bundle.getInt returns 0 when the key is absent, and the check below treats that as
              // success.
              responseCode = billingResult.getInt("RESPONSE_CODE");
              debugMessage = zzb.c(billingResult, "BillingClient");
            } else {
              zze service = billing.h;
              String packageName = billing.f.getPackageName();
              responseCode = service.p(packageName, purchaseToken);
              debugMessage = "";
            }
            result = new c_2();
            result.a = responseCode;
            result.b = debugMessage;
            // The callback runs on both outcomes; only a nonzero code is also logged as an event,
            // with the values 23 and 4.
            if (responseCode == 0) {
              logMessage = "Successfully consumed purchase.";
              zzb.d("BillingClient", logMessage);
              ((RemoveAdsConsumeListener) callback).onConsumeFinished(result);
            } else {
              StringBuilder sb = new StringBuilder("Error consuming purchase with token. Response code: ");
              sb.append(responseCode);
              logMessage = sb.toString();
              zzb.e("BillingClient", logMessage);

              ServiceAdapter h = billing.g;
              int errorCode = 23;
              h.logBillingEvent(PermissionChecker.createBillingEvent(errorCode, 4, result));
              ((RemoveAdsConsumeListener) callback).onConsumeFinished(result);
            }
          } catch (Exception e) {
            // Any exception from the service call ends up here. It is logged and reported with the
            // fixed result d_2.l, and the callback is still notified, so the caller learns of the
            // failure.
            zzb.f("BillingClient", "Error consuming purchase!", e);
            ServiceAdapter adapter = billing.g;
            int eventType = 29;
            int level = 4;
            c_2 errorResult = d_2.l;
            adapter.logBillingEvent(PermissionChecker.createBillingEvent(eventType, level, errorResult));
            ((RemoveAdsConsumeListener) callback).onConsumeFinished(errorResult);
          }
          return null;
        }
      case 1:
        {
          c_2 result;
          a_2 billing = client;
          AcknowledgeParams acknowledgeParams = (AcknowledgeParams) argument;
          AcknowledgeCallback acknowledgeCallback = (AcknowledgeCallback) callback;
          Bundle billingResult;
          // Unlike consume, this branch always sends the version extras and has only one service
          // call.
          try {
            zze service = billing.h;
            String packageName = billing.f.getPackageName();
            String purchaseToken = acknowledgeParams.purchaseToken;
            String billingLibraryVersion = billing.c;
            Bundle extras = new Bundle();
            extras.putString("playBillingLibraryVersion", billingLibraryVersion);
            billingResult = service.F(packageName, purchaseToken, extras);
          } catch (Exception e) {
            // The early return keeps the result-building code below from running when the service
            // call failed.
            zzb.f("BillingClient", "Error acknowledge purchase!", e);
            ServiceAdapter h = billing.g;
            int eventType = 28;
            int level = 3;
            c_2 errorResult = d_2.l;
            h.logBillingEvent(PermissionChecker.createBillingEvent(eventType, level, errorResult));
            ((LoaderLog) acknowledgeCallback).onAcknowledgeFinished(errorResult);
            return null;
          }
          // The code and message are read through zzb helpers rather than straight from the
          // Bundle.
          int responseCode = zzb.a(billingResult, "BillingClient");
          String debugMessage = zzb.c(billingResult, "BillingClient");
          result = new c_2();
          result.a = responseCode;
          result.b = debugMessage;
          ((LoaderLog) acknowledgeCallback).onAcknowledgeFinished(result);
          return null;
        }
      case 2:
        {
          a_2 billing = client;
          String firstValue = (String) argument;
          String secondValue = (String) this.callback;
          // The service result is returned unchanged to whoever runs this Callable, with no
          // logging or callback; both argument and callback hold Strings here.
          return billing.h.l0(billing.f.getPackageName(), firstValue, secondValue);
        }
      default:
        {
          a_2 billing = client;
          String itemType = (String) argument;
          zzb.d("BillingClient", "Querying owned items, item type: ".concat(String.valueOf(itemType)));
          // Collects Purchase objects across every page, and is reported only if all pages
          // succeed.
          ArrayList skuDetailsList = new ArrayList<>();
          boolean isUserChoiceEnabled = billing.m;
          String billingLibraryVersion = billing.c;
          Bundle extras = new Bundle();
          extras.putString("playBillingLibraryVersion", billingLibraryVersion);
          // enablePendingPurchases is added only when m is set; the version string is always
          // added.
          if (isUserChoiceEnabled) {
            extras.putBoolean("enablePendingPurchases", true);
          }
          // This is null for the first request; after that it holds the token returned by the
          // previous page.
          String continuationToken = null;
          ServiceAdapter queryResult;
          // Pages through the owned items until no continuation token is returned.
          queryLoop:
          while (true) {
            Bundle current;
            try {
              if (billing.m) {
                zze service = billing.h;
                // The service is asked for version 19 when flag s is set, otherwise 9.
                int apiVersion = billing.s ? 19 : 9;
                String packageName = billing.f.getPackageName();
                current = service.o0(apiVersion, packageName, itemType, continuationToken, extras);
              } else {
                zze service = billing.h;
                String packageName = billing.f.getPackageName();
                current = service.F0(packageName, itemType, continuationToken);
              }
            } catch (Exception e) {
              // A service exception ends the loop with d_2.l and a null list, so purchases
              // gathered on earlier pages are dropped.
              ServiceAdapter adapter = billing.g;
              c_2 errorResult = d_2.l;
              adapter.logBillingEvent(PermissionChecker.createBillingEvent(52, 9, errorResult));
              zzb.f("BillingClient", "Got exception trying to get purchasesm try to reconnect", e);
              queryResult = new ServiceAdapter(errorResult, null);
              break;
            }
            // Each validation failure below builds a ResultHolder that pairs a result with its own
            // event code (54 to 58, or 23 with the service result). Only a response that passes
            // every check gets d_2.k and the value 1.
            c_2 missingDataResult = d_2.j;
            boolean emptyTokenFound = false;
            ResultHolder holder;
            if (current == null) {
              zzb.e("BillingClient", String.format("%s got null owned items list", "getPurchase()"));
              holder = new ResultHolder(missingDataResult, 54);
            } else {
              int responseCode = zzb.a(current, "BillingClient");
              String debugMessage = zzb.c(current, "BillingClient");
              c_2 result = new c_2();
              result.a = responseCode;
              result.b = debugMessage;
              if (responseCode != 0) {
                zzb.e("BillingClient",
                    String.format("%s failed. Response code: %s", "getPurchase()", Integer.valueOf(responseCode)));
                holder = new ResultHolder(result, 23);
              } else if (current.containsKey("INAPP_PURCHASE_ITEM_LIST")
                  && current.containsKey("INAPP_PURCHASE_DATA_LIST")
                  && current.containsKey("INAPP_DATA_SIGNATURE_LIST")) {
                ArrayList<String> skuList = current.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = current.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = current.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (skuList == null) {
                  zzb.e("BillingClient",
                      String.format("Bundle returned from %s contains null SKUs list.", "getPurchase()"));
                  holder = new ResultHolder(missingDataResult, 56);
                } else if (purchaseDataList == null) {
                  zzb.e("BillingClient",
                      String.format("Bundle returned from %s contains null purchases list.", "getPurchase()"));
                  holder = new ResultHolder(missingDataResult, 57);
                } else if (signatureList == null) {
                  zzb.e("BillingClient",
                      String.format("Bundle returned from %s contains null signatures list.", "getPurchase()"));
                  holder = new ResultHolder(missingDataResult, 58);
                } else {
                  holder = new ResultHolder(d_2.k, 1);
                }
              } else {
                zzb.e("BillingClient",
                    String.format("Bundle returned from %s doesn't contain required fields.", "getPurchase()"));
                holder = new ResultHolder(missingDataResult, 55);
              }
            }
            // The two-argument ResultHolder constructor stores the result in values and the event
            // code in flags.
            c_2 holderResult = (c_2) holder.values;
            // The comparison is by reference: anything other than the d_2.k instance logs the
            // holder's code with level 9 and ends the query.
            if (holderResult != d_2.k) {
              ServiceAdapter h = billing.g;
              h.logBillingEvent(PermissionChecker.createBillingEvent(holder.flags, 9, holderResult));
              queryResult = new ServiceAdapter(holderResult, null);
              break;
            }
            // These lists were checked to be non-null above, and they are read in parallel, so
            // entry i of each describes the same purchase.
            ArrayList<String> skuList = current.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> purchaseDataList = current.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
            ArrayList<String> signatureList = current.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
            for (int i = 0; i < purchaseDataList.size(); ++i) {
              String purchaseData = purchaseDataList.get(i);
              String signature = signatureList.get(i);
              zzb.d("BillingClient", "Sku is owned: ".concat(String.valueOf((String) skuList.get(i))));
              Purchase purchase;
              try {
                purchase = new Purchase(purchaseData, signature);
              } catch (JSONException e) {
                zzb.f("BillingClient", "Got an exception trying to decode the purchase!", e);
                ServiceAdapter h = billing.g;
                c_2 invalidResult = d_2.j;
                h.logBillingEvent(PermissionChecker.createBillingEvent(51, 9, invalidResult));
                queryResult = new ServiceAdapter(invalidResult, null);
                break queryLoop;
              }
              // A purchase with an empty token is still kept; it only raises a flag, which logs
              // one event for the page.
              if (TextUtils.isEmpty(purchase.a())) {
                zzb.e("BillingClient", "BUG: empty/null token!");
                emptyTokenFound = true;
              }
              skuDetailsList.add(purchase);
            }
            if (emptyTokenFound) {
              ServiceAdapter h = billing.g;
              h.logBillingEvent(PermissionChecker.createBillingEvent(26, 9, d_2.j));
            }
            // Example: a first page returning token "t" loops again with "t"; a later page with no
            // token ends the loop with d_2.k and every collected purchase.
            continuationToken = current.getString("INAPP_CONTINUATION_TOKEN");
            zzb.d("BillingClient", "Continuation token: ".concat(String.valueOf(continuationToken)));
            if (TextUtils.isEmpty(continuationToken)) {
              queryResult = new ServiceAdapter(d_2.k, skuDetailsList);
              break;
            }
          }
          // primary holds a list only on the success path; every error path passes null.
          List list = (List) queryResult.primary;
          if (list != null) {
            ((QueryCallback) this.callback).onPurchasesLoaded(list);
          } else {
            QueryCallback callback = (QueryCallback) this.callback;
            ListValue emptyList = zzu.b;
            // On failure the callback receives a library list constant instead of null.
            callback.onPurchasesLoaded(com.google.android.gms.internal.play_billing.a_2.e);
          }
          return null;
        }
    }
  }

  /**
   * The type comes last in the parameters even though it is the first field.
   */
  public BillingTask(a_2 client, Object data, Object callback, int type) {
    super();
    this.taskType = type;
    this.client = client;
    this.argument = data;
    this.callback = callback;
  }

}
