package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import c.c.a.a.c_2;
import c.c.a.a.d_2;
import c.c.a.a.f_2;
import c.c.a.a.g_2;
import c.c.a.a.h0;
import c.c.a.a.i0;
import c.c.a.a.m_2;
import c.c.a.a.u;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lib.common.app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launches the purchase flow for one SKU, rebuilt from the JSON cached under skuKey in "iab_info".
 */
public class PurchaseLauncher implements Runnable {
	public final BillingManager billing;
	public final String skuKey;
	public final Activity activity;

	public PurchaseLauncher(BillingManager billingManager, String productId, Activity activity) {
		this.billing = billingManager;
		this.skuKey = productId;
		this.activity = activity;
	}

	@Override
	public void run(){
		f_2 params = null;
		// If parsing fails, params stays null and the connected branch throws at requireNonNull.
		try {
			f_2.a_2 builder = new f_2.a_2(null);
			SkuDetails details = new SkuDetails(AppUtils.getString("iab_info", skuKey, ""));
			ArrayList<SkuDetails> detailsList = new ArrayList<>();
			detailsList.add(details);
			builder.a = detailsList;
			params = builder.a();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		c_2 client = billing.billingClient;
		Activity acty = activity;
		d_2 bClient = (d_2) client;
		// Every rejection below is reported through b() rather than thrown.
		if (!bClient.a()) {
			bClient.b(u.m);
		} else {
			Objects.requireNonNull(params);
			ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
			skuDetailsList.addAll(params.g);
			// The first SKU alone sets the item type, the details token and the package name.
			SkuDetails skuDetails1 = skuDetailsList.get(0);
			String type = skuDetails1.b();
			g_2 billingResult;
			if (type.equals("subs") && !bClient.i) {
				zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
				billingResult = u.o;
				bClient.b(billingResult);
			} else {
				boolean hasOldSkuDetails = params.c != null;
				if (hasOldSkuDetails && !bClient.j) {
					zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
					bClient.b(u.p);
				} else if ((params.h || params.b != null || params.e != null || params.f != 0 || params.a) && !bClient.l) {
					zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
					bClient.b(u.h);
				} else if (skuDetailsList.size() > 1 && !bClient.r) {
					zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
					bClient.b(u.q);
				} else {

					// Joined only for logging, so two items give "A, B".
					String sku = "";
					for (int i = 0; i < skuDetailsList.size(); i++) {
						sku = String.valueOf(sku);
						String valueOf = String.valueOf(skuDetailsList.get(i));
						sku = new StringBuilder(sku.length() + valueOf.length()).append(sku).append(valueOf).toString();
						if (i < skuDetailsList.size() - 1) {
							sku = String.valueOf(sku).concat(", ");
						}
					}
					zza.zza("BillingClient", new StringBuilder(41 + String.valueOf(sku).length() + type.length()).append("Constructing buy intent for ").append(sku).append(", item type: ").append(type).toString());
					Callable<Bundle> callable;
					if (bClient.l) {
						Bundle extraParams = zza.zza(params, bClient.n, bClient.s, bClient.b);
						if (!skuDetails1.d().isEmpty()) {
							extraParams.putString("skuDetailsToken", skuDetails1.d());
						}
						ArrayList<String> skuDetailsTokens = new ArrayList<>();
						ArrayList<String> skuOfferIdTokenList = new ArrayList<>();
						// A missing or unparsable offer_id_token adds "", which keeps the list
						// aligned index for index with skuDetailsList.
						boolean containsLegacyOfferId = false;
						for (SkuDetails skuDetails : skuDetailsList) {
							if (!skuDetails.d().isEmpty()) {
								skuDetailsTokens.add(skuDetails.d());
							}
							String offerId = "";
							try {
								JSONObject jsonObj = new JSONObject(skuDetails.a);
								offerId = jsonObj.optString("offer_id_token");
							} catch (JSONException ignored) {
							}
							skuOfferIdTokenList.add(offerId);
							containsLegacyOfferId |= !TextUtils.isEmpty(offerId);
						}
						if (!skuDetailsTokens.isEmpty()) {
							extraParams.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
						}
						// Offer tokens are sent only when bClient.r is true; otherwise the flow
						// ends by reporting u.i.
						if (containsLegacyOfferId) {
							if (!bClient.r) {
								bClient.b(u.i);
								return;
							} else {
								extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", skuOfferIdTokenList);
							}
						}
						if (!TextUtils.isEmpty(skuDetails1.c())) {
							extraParams.putString("skuPackageName", skuDetails1.c());
						}
						if (!TextUtils.isEmpty(null)) {
							extraParams.putString("accountName", null);
						}
						// The first SKU travels as the main item, and the rest go to
						// additionalSkus in their original order.
						if (skuDetailsList.size() > 1) {
							ArrayList<String> additionalSkusList = new ArrayList<>(skuDetailsList.size() - 1);
							for (int i = 1; i < skuDetailsList.size(); i++) {
								additionalSkusList.add(skuDetailsList.get(i).a());
							}
							extraParams.putStringArrayList("additionalSkus", additionalSkusList);
						}
						// Takes the proxy package from the launching intent. If that package isn't
						// installed, the version is set to "package not found".
						if (!TextUtils.isEmpty(acty.getIntent().getStringExtra("PROXY_PACKAGE"))) {
							String proxyPackage = acty.getIntent().getStringExtra("PROXY_PACKAGE");
							extraParams.putString("proxyPackage", proxyPackage);
							try {
								PackageInfo packageInfo = bClient.e.getPackageManager().getPackageInfo(proxyPackage, 0);
								extraParams.putString("proxyPackageVersion", packageInfo.versionName);
							} catch (PackageManager.NameNotFoundException e) {
								extraParams.putString("proxyPackageVersion", "package not found");
							}
						}

						// When n is true this gives 9, otherwise 7 when h is true and 6 when
						// neither is.
						int apiVersion = bClient.n ? 9 : params.h ? 7 : 6;
						callable = new i0(bClient, apiVersion, skuDetails1, type, params, extraParams);
					} else {
						// Without l, h0 is used when old SKU details are present and m_2
						// otherwise.
						callable = hasOldSkuDetails ? new h0(bClient, params, skuDetails1) : new m_2(bClient, skuDetails1, type);
					}

					// Waits at most 5000 ms. A timeout or cancellation reports u.n, and any other
					// exception reports u.m.
					Future<Bundle> future = bClient.c(callable, 5000L, null);
					try {
						Bundle buyIntentBundle = future.get(5000L, TimeUnit.MILLISECONDS);
						int responseCode = zza.zza(buyIntentBundle, "BillingClient");
						String debugMessage = zza.zzb(buyIntentBundle, "BillingClient");
						boolean success = responseCode == 0;
						if (success) {
							// The returned BUY_INTENT is handed to ProxyBillingActivity, which is
							// started from acty.
							Intent intent = new Intent(acty, ProxyBillingActivity.class);
							PendingIntent intent2 = buyIntentBundle.getParcelable("BUY_INTENT");
							intent.putExtra("BUY_INTENT", intent2);
							acty.startActivity(intent);
							return;
						} else {
							zza.zzb("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
							g_2.a_2 resultBuilder = g_2.a();

							// A failure passes the response code and debug message through
							// unchanged.
							resultBuilder.a = responseCode;
							resultBuilder.b = debugMessage;
							bClient.b(resultBuilder.a());
							return;
						}
					} catch(TimeoutException | CancellationException timeoutException) {
						sku = String.valueOf(sku);
						zza.zzb("BillingClient", new StringBuilder(68 + sku.length()).append("Time out while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
						billingResult = u.n;
						bClient.b(billingResult);
					} catch(Exception exception) {
						sku = String.valueOf(sku);
						zza.zzb("BillingClient", new StringBuilder(69 + sku.length()).append("Exception while launching billing flow: ; for sku: ").append(sku).append("; try to reconnect").toString());
						bClient.b(u.m);
					}
				}
			}
		}
	}
}
