package app.billing;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.c.a.a.b0;
import c.c.a.a.f0;
import c.c.a.a.u;
import c.c.a.a.x;
import c.c.a.a.y;

import common.context.AppContext;
import common.utils.AppUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zza;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the billing client and the stored subscription state.
 */
public class BillingManager {
    public static Application application;

    public final c.c.a.a.c_2 billingClient;
    public Handler handler;
    public List<BillingManagerCallback> listeners;
    public boolean connected;
    public boolean restoring;
    public boolean setupFailed;

    public BillingManager(SubscriptionBillingListener listener) {
        handler = new Handler(Looper.getMainLooper());
        listeners = new CopyOnWriteArrayList<>();
        Context context = AppContext.context;
        SubscriptionBillingListener purchasesListener = new SubscriptionBillingListener(this);
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        billingClient = new c.c.a.a.d_2(true, context, purchasesListener);
    }

    /**
     * Queries the subscriptions, acknowledges unacknowledged ones and stores
     * the purchased product ids and the VIP state.
     */
    public static void refreshPurchases(BillingManager manager) {
        c.c.a.a.d_2 client = (c.c.a.a.d_2) manager.billingClient;
        Purchase.a_2 result;
        if (!client.a()) {
            result = new Purchase.a_2(u.m, null);
        } else if (TextUtils.isEmpty("subs")) {
            zza.zzb("BillingClient", "Please provide a valid SKU type.");
            result = new Purchase.a_2(u.g, null);
        } else {
            Future future = client.c(new c.c.a.a.l_2(client, "subs"), 5000L, null);
            try {
                result = (Purchase.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
            } catch (TimeoutException | CancellationException e) {
                result = new Purchase.a_2(u.n, null);
            } catch (Exception e) {
                result = new Purchase.a_2(u.k, null);
            }
        }
        if(result.b.a == 0) {
            List<Purchase> purchases = result.a;
            JSONObject map = new JSONObject();
            JSONArray productIds = new JSONArray();
            for(Purchase purchase : purchases) {
                // State 4 is a pending purchase, everything else counts as purchased
                int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
                String productId = purchase.c.optString("productId");
                boolean autoRenewing = purchase.c.optBoolean("autoRenewing");
                boolean acknowledged = purchase.c.optBoolean("acknowledged", true);

                if(purchaseState == 1) {
                    if(!acknowledged) {
                        JSONObject json = purchase.c;
                        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
                        if (purchaseToken == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        c.c.a.a.a_2 params = new c.c.a.a.a_2(null);
                        params.a = purchaseToken;
                        c.c.a.a.c_2 acknowledgeClient = manager.billingClient;
                        EmptyBillingListener listener = new EmptyBillingListener(manager);
                        c.c.a.a.d_2 clientImpl = (c.c.a.a.d_2) acknowledgeClient;
                        if (!clientImpl.a()) {
                            c.c.a.a.g_2 notReady = u.m;
                        } else if (TextUtils.isEmpty(params.a)) {
                            zza.zzb("BillingClient", "Please provide a valid purchase token.");
                            c.c.a.a.g_2 invalidToken = u.j;
                        } else if (!clientImpl.n) {
                            c.c.a.a.g_2 unsupported = u.b;
                        } else if ((Future) clientImpl.c(new b0(clientImpl, params, listener), 30000L, new f0(listener)) == null) {
                            clientImpl.e();
                        }
                    }
                    productIds.put(purchase.c.optString("productId"));
                }
            }
            try {
                map.put("ITEM_PURCHASE_PRODUCT_IDS", productIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(productIds.length() > 0) {
                setVip(true);
            }
            else {
                setVip(false);
            }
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
            setVip(false);
        }
    }

    /**
     * Runs the action once the billing client is connected, connecting first if needed.
     * @param action action to run after a successful connection
     */
    public final void runWhenConnected(Runnable action) {
        if(connected)
            action.run();
        else {
            c.c.a.a.c_2 client = billingClient;
            c.c.a.a.e_2 listener = new c.c.a.a.e_2() {
                @Override
                public void a(c.c.a.a.g_2 result) {
                    if(result.a == 0) {
                        connected = true;
                        if(action != null)
                            action.run();
                    } else {
                        setupFailed = false;
                    }
                }
            };
            c.c.a.a.d_2 clientImpl = (c.c.a.a.d_2) client;
            c.c.a.a.g_2 setupResult;
            if (clientImpl.a()) {
                zza.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
                setupResult = u.l;
            } else {
                int state = clientImpl.a;
                if (state == 1) {
                    zza.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
                    setupResult = u.d;
                } else if (state == 3) {
                    zza.zzb("BillingClient",
                            "Client was already closed and can't be reused. Please create another instance.");
                    setupResult = u.m;
                } else {
                    clientImpl.a = 1;
                    x broadcastManager = clientImpl.d;
                    y receiver = broadcastManager.b;
                    Context context = broadcastManager.a;
                    IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                    if (!receiver.b) {
                        context.registerReceiver(receiver.c.b, filter);
                        receiver.b = true;
                    }
                    zza.zza("BillingClient", "Starting in-app billing setup.");
                    clientImpl.h = clientImpl.new a_2(listener, null);
                    // Bind to the Play Store billing service
                    Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                    intent.setPackage("com.android.vending");
                    List<ResolveInfo> services = clientImpl.f.getPackageManager().queryIntentServices(intent, 0);
                    if (services != null && !services.isEmpty()) {
                        ServiceInfo serviceInfo = services.get(0).serviceInfo;
                        if (serviceInfo != null) {
                            String packageName = serviceInfo.packageName;
                            String name = serviceInfo.name;
                            String message;
                            if ("com.android.vending".equals(packageName) && name != null) {
                                ComponentName componentName = new ComponentName(packageName, name);
                                Intent bindIntent = new Intent(intent);
                                bindIntent.setComponent(componentName);
                                bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                                if (clientImpl.f.bindService(bindIntent, clientImpl.h, 1)) {
                                    zza.zza("BillingClient", "Service was bonded successfully.");
                                    return;
                                }
                                message = "Connection to Billing service is blocked.";
                            } else {
                                message = "The device doesn't have valid Play Store.";
                            }
                            zza.zzb("BillingClient", message);
                        }
                    }
                    clientImpl.a = 0;
                    zza.zza("BillingClient", "Billing service unavailable on device.");
                    setupResult = u.c_4;
                }
            }
            listener.a(setupResult);
        }
    }

    /**
     * Check current subscription is vip time or not.
     * @return boolean
     */
    public static boolean isVip() {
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
        String cached = AppUtils.getPrefString("iab_info", productId, "");
        try {
            JSONObject object = new JSONObject(cached);
            String productId2 = object.optString("productId");
            String type = object.optString("type");
            if (TextUtils.isEmpty(productId2)) {
                throw new IllegalArgumentException("SKU cannot be empty.");
            }
            if (TextUtils.isEmpty(type)) {
                throw new IllegalArgumentException("SkuType cannot be empty.");
            }
            return object.optString("price");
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
    public static final class SingletonHolder {
        public static final BillingManager INSTANCE = new BillingManager(null);
    }
}
