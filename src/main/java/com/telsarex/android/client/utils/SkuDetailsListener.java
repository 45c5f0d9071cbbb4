/*
 * Callback that receives the list of SkuDetails once a billing product query succeeds.
 */
package com.telsarex.android.client.utils;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface SkuDetailsListener {

    void onSucceed(List<SkuDetails> skus);
}
