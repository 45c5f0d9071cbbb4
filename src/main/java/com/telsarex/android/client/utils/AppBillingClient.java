/*
 * Wraps a Play Billing client for the two one-time products named by PREMIUM and ADS_FREE. setup
 * builds the client with the caller's purchase-update listener and pending purchases enabled.
 * startConnection then connects, and after a successful setup it calls every registered start
 * listener. The query, consume and purchase calls pass straight through to the billing client, and
 * their results reach the caller's listeners asynchronously. A start listener must be added before
 * the setup finishes, or it will not be notified.
 */
package com.telsarex.android.client.utils;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.List;

public class AppBillingClient {

    public static final String PREMIUM = "premium";
    public static final String ADS_FREE = "ads_free";

    private BillingClient billingClient;
    /**
     * Kept for the life of this wrapper, and each listener is called again whenever a setup
     * succeeds.
     */
    private List<AppBillingClientStartListener> startListeners;

    public static AppBillingClient setup(Context context, PurchasesUpdatedListener listener) {
        return new AppBillingClient(context, listener);
    }

    private AppBillingClient(Context context, PurchasesUpdatedListener listener) {
        billingClient = BillingClient
                .newBuilder(context)
                .setListener(listener)
                .enablePendingPurchases()
                .build();
        startListeners = new ArrayList<>();
    }

    public void addStartListener(AppBillingClientStartListener listener) {
        startListeners.add(listener);
    }

    public void startConnection() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK response notifies the listeners. Any other code is dropped without a
                // callback, so the listeners are never called for that attempt.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    for (AppBillingClientStartListener listener : startListeners) {
                        listener.onBillingStarted();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    public boolean isReady() {
        return billingClient.isReady();
    }

    /**
     * Requests details for both products as in-app items in a single query.
     */
    public void querySkuDetailsAsync(SkuDetailsResponseListener listener) {
        List<String> skuList = new ArrayList<>();
        skuList.add(PREMIUM);
        skuList.add(ADS_FREE);
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList)
                .setType(BillingClient.SkuType.INAPP)
                .build();
        billingClient.querySkuDetailsAsync(params, listener);
    }

    public void queryInAppPurchasesAsync(PurchasesResponseListener listener) {
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, listener);
    }

    /**
     * The purchase is identified only by its token. Once consumed, a one-time product can be
     * bought again.
     */
    public void consumeAsync(Purchase purchase, ConsumeResponseListener listener) {
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        billingClient.consumeAsync(consumeParams, listener);
    }

    /**
     * The result only reports whether the purchase screen launched. The purchase outcome arrives
     * later through the listener given to setup.
     */
    public BillingResult launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams billingFlowParams = BillingFlowParams
                .newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        return billingClient
                .launchBillingFlow(activity, billingFlowParams);
    }

    public interface AppBillingClientStartListener {
        void onBillingStarted();
    }
}
