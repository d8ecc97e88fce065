/*
 * Wraps one Play Billing client for subscriptions and keeps the subscription state in the
 * "iab_info" preferences. Callers go through executeServiceRequest, which connects on first use
 * and then runs their action. Purchase updates reach SubscriptionBillingListener, which calls
 * refreshPurchases to acknowledge new purchases and rewrite the stored product ids and VIP flag.
 * isVip, isSubscriptionSupported and getCachedPrice only read those preferences, so they answer
 * from the last stored state without contacting the client.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.framework.base.AppContext;
import common.util.AppUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the billing client and the stored subscription state.
 */
public class BillingManager {
    /**
     * Built once in the constructor, with SubscriptionBillingListener as its purchase listener and
     * pending purchases enabled; every connection, query and acknowledgement goes through it.
     */
    public final BillingClient billingClient;
    /**
     * Bound to the main looper, so runnables posted here, such as the notifier posted after a
     * purchase update, run on the UI thread.
     */
    public Handler handler;
    public List<BillingManagerCallback> listeners;
    /**
     * Set true only after a setup result of OK; while it is false, each executeServiceRequest call
     * starts a new connection.
     */
    public boolean connected;
    public boolean restoring;
    public boolean isQuerying;
    public boolean requireInit;
    public boolean testMode;

    public BillingManager(SubscriptionBillingListener listener) {
        handler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<>();
        // The context comes from the application-wide AppContext rather than from a caller, so
        // construction throws IllegalArgumentException while AppContext.context is still null.
        Context context = AppContext.context;
        SubscriptionBillingListener purchasesListener = new SubscriptionBillingListener(this);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = BillingClient.newBuilder(context).setListener(purchasesListener).enablePendingPurchases().build();
    }

    /**
     * Queries the subscriptions, acknowledges unacknowledged ones and stores
     * the purchased product ids and the VIP state.
     */
    public static void refreshPurchases(BillingManager manager) {
        // A response code of 0 (OK) rebuilds the stored state from the client's cached
        // subscriptions; any other code clears the VIP flag.
        Purchase.PurchasesResult result = manager.billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        if(result.getResponseCode() == 0) {
            List<Purchase> purchases = result.getPurchasesList();
            JSONObject map = new JSONObject();
            JSONArray productIds = new JSONArray();
            for(Purchase purchase : purchases) {
                // A pending purchase reports PENDING, everything else counts as purchased
                int purchaseState = purchase.getPurchaseState();
                // Only the first SKU of a purchase is recorded; a purchase with no SKUs records an
                // empty string.
                String productId = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
                boolean autoRenewing = purchase.isAutoRenewing();
                boolean acknowledged = purchase.isAcknowledged();

                // Pending purchases are skipped entirely, so they are neither acknowledged nor
                // counted toward VIP.
                if(purchaseState == Purchase.PurchaseState.PURCHASED) {
                    if(!acknowledged) {
                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken()).build();
                        // Acknowledgement is asynchronous and reports to EmptyBillingListener; the
                        // product id is recorded below without waiting for it.
                        manager.billingClient.acknowledgePurchase(params, new EmptyBillingListener(manager));
                    }
                    productIds.put(productId);
                }
            }
            try {
                map.put("ITEM_PURCHASE_PRODUCT_IDS", productIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Example: one purchased and one pending subscription give a list of length 1, so VIP
            // is set true; only pending ones give length 0 and VIP false.
            if(productIds.length() > 0) {
                setVip(true);
            }
            else {
                setVip(false);
            }
            // The stored JSON replaces the previous list on every successful refresh.
            AppUtils.putPrefString("iab_info", "PREF_KEY_HAVE_PURCHASE_PRODUCT_IDS", map.toString());
        }
        else {
            JSONObject map = new JSONObject();
            JSONArray productIds = new JSONArray();
            try {
                map.put("ITEM_PURCHASE_PRODUCT_IDS", productIds);
                AppUtils.putPrefString("iab_info", "PREF_KEY_HAVE_PURCHASE_PRODUCT_IDS", new JSONObject().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed query is treated as having no subscription.
            setVip(false);
        }
    }

    /**
     * Runs the action once the billing client is connected, connecting first if needed.
     * @param action action to run after a successful connection
     */
    public final void executeServiceRequest(Runnable action) {
        // When already connected the action runs at once on the calling thread; otherwise it runs
        // from the setup callback after an OK result.
        if(connected)
            action.run();
        else {
            BillingClientStateListener listener = new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult result) {
                    // On a non-OK setup result the action is dropped and never runs; nothing here
                    // retries the connection.
                    if(result.getResponseCode() == 0) {
                        connected = true;
                        if(action != null)
                            action.run();
                    } else {
                        isQuerying = false;
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            };
            billingClient.startConnection(listener);
        }
    }

    /**
     * Check current subscription is vip time or not.
     * @return boolean
     */
    public static boolean isVip() {
        // Defaults to false until setVip has stored a value.
        return AppUtils.getPrefBoolean("iab_info", "PREF_KEY_IS_VIP", false);
    }

    public static void setVip(boolean value) {
        AppUtils.putPrefBoolean("iab_info", "PREF_KEY_IS_VIP", value);
    }

    /**
     * Whether billing and subscriptions are supported, as stored in preferences.
     * @return boolean
     */
    public static boolean isSubscriptionSupported() {
        return AppUtils.getPrefBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_SUPPORT", false)
                && AppUtils.getPrefBoolean("iab_info", "PREF_KEY_BILLING_FEATURE_HAVE_SKU_SUBS", false);
    }

    /**
     * Get the stored price of a purchase-able item.
     * @param productId preference key of the stored product details
     * @return String the price, or an empty string if the stored details can't be parsed
     */
    public static String getCachedPrice(String productId) {
        // The preference stored under the product id must hold SKU details JSON; anything that
        // fails to parse yields an empty price.
        String cached = AppUtils.getPrefString("iab_info", productId, "");
        try {
            return new SkuDetails(cached).getPrice();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Remove listener.
     * @param callback listener to stop posting notification
     */
    public void removeListener(BillingManagerCallback callback) {
        if(listeners.contains(callback)) {
            listeners.remove(callback);
        }
    }

    /**
     * Simple interface to publish result of billing-process.
     */
    public interface BillingManagerCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Holds the single BillingManager instance.
     */
    public static final class Holder {
        /**
         * Created on first access to Holder, which the JVM does once and thread-safely; the
         * constructor builds its own purchase listener from this instance.
         */
        public static final BillingManager INSTANCE = new BillingManager(null);
    }
}
