/*
 * Declares the get/set pairs for app-wide settings and purchase records, each taking the Context
 * used to reach storage; AppSettingsPref implements it on top of SharedPreferences.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

/**
 * Getters return a default rather than failing when nothing is stored. The implementation decides
 * which defaults apply and which pairs depend on premium state.
 */
public interface AppSettingsPrefIfc {
    long getActiveWork(Context context);

    void setActiveWork(Context context, long activeWork);

    String getCloudActiveWork(Context context);

    void setCloudActiveWork(Context context, String cloudActiveWork);

    boolean getPremium(Context context);

    void setPremium(Context context, boolean premium);

    String getPremiumOrderId(Context context);

    void setPremiumOrderId(Context context, String orderId);

    long getPremiumPurchasedTime(Context context);

    void setPremiumPurchasedTime(Context context, long purchasedTime);

    String getAdsFreeOrderId(Context context);

    void setAdsFreeOrderId(Context context, String orderId);

    long getAdsFreePurchasedTime(Context context);

    void setAdsFreePurchasedTime(Context context, long purchasedTime);

    long getLastFullScreenAd(Context context);

    void setLastFullScreenAd(Context context, long lastFullScreenAd);

    int getLanguage(Context context);

    void setLanguage(Context context, int language);

    int getDarkMode(Context context);

    void setDarkMode(Context context, int darkMode);

    boolean getFirstEnter(Context context);

    void setFirstEnter(Context context, boolean firstEnter);

    int getVersion(Context context);

    void setVersion(Context context, int version);
}
