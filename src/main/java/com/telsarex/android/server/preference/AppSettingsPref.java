/*
 * Keeps app-wide settings and purchase records as key-value entries in Android SharedPreferences,
 * calling getSharedPreferences again in each method rather than holding a reference. Most keys
 * live in the base file. The active-work pair instead picks a base or premium file from the
 * premium flag in the facade's cache, so those two values are kept separately for each mode. Every
 * setter uses apply(), which updates the in-memory map at once and writes to disk in the
 * background, so a getter called right after sees the new value. Missing keys come back as fixed
 * defaults instead of errors.
 */
package com.telsarex.android.server.preference;

import android.content.Context;

import com.telsarex.android.common.facade.Facade;

public class AppSettingsPref implements AppSettingsPrefIfc {
    /**
     * Base file, used by every method except the active-work pair while the cached premium flag is
     * true; the premium flag itself is always kept here.
     */
    private static final String NAME = "AppSettings";
    /**
     * File used only by the active-work getters and setters, and only while the cached premium
     * flag is true.
     */
    private static final String PREMIUM_NAME = "PremiumAppSettings";

    /**
     * Key strings are the stored identifiers, so renaming one leaves values saved under the old
     * name unreachable. Each key must keep a single value type, because reading it with another
     * typed getter throws ClassCastException.
     */
    private static final String ACTIVE_WORK = "ActiveWork";
    private static final String CLOUD_ACTIVE_WORK = "CloudActiveWork";
    private static final String PREMIUM = "Premium";
    private static final String ADS_FREE_ORDER_ID = "AdsFreeOrderId";
    private static final String ADS_FREE_PURCHASED_TIME = "AdsFreePurchasedTime";
    private static final String PREMIUM_ORDER_ID = "PremiumOrderId";
    private static final String PREMIUM_PURCHASED_TIME = "PremiumPurchasedTime";
    private static final String LAST_FULL_SCREEN_AD = "LastFullScreenAd";
    private static final String LANGUAGE = "Language";
    private static final String DARK_MODE = "DarkMode";
    private static final String FIRST_ENTER = "FirstEnter";
    private static final String VERSION = "Version";

    @Override
    public long getActiveWork(Context context) {
        // The file is chosen on each call, so after the premium flag flips, a value written in the
        // other mode is not seen here. For example, set 5 while not premium and then become
        // premium: this returns -1 until it is set again. -1 means nothing is stored.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getLong(ACTIVE_WORK, -1);
    }

    @Override
    public void setActiveWork(Context context, long activeWork) {
        // Writes only to the file that the current premium flag selects and leaves the other
        // file's value unchanged.
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putLong(ACTIVE_WORK, activeWork).apply();
    }

    @Override
    public String getCloudActiveWork(Context context) {
        // Uses the same file choice as getActiveWork and returns null when the current mode's file
        // has no value.
        return context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).getString(CLOUD_ACTIVE_WORK, null);
    }

    @Override
    public void setCloudActiveWork(Context context, String cloudActiveWork) {
        // A null argument removes the key, as SharedPreferences.Editor.putString defines, so the
        // getter returns null again.
        context.getSharedPreferences(
                Facade.getInstance().cache().getPremium(context) ? PREMIUM_NAME : NAME,
                Context.MODE_PRIVATE).edit().putString(CLOUD_ACTIVE_WORK, cloudActiveWork).apply();
    }

    @Override
    public boolean getPremium(Context context) {
        // Always read from the base file whatever the premium state, and false when never set.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getBoolean(PREMIUM, false);
    }

    @Override
    public void setPremium(Context context, boolean premium) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putBoolean(PREMIUM, premium).apply();
    }

    @Override
    public String getPremiumOrderId(Context context) {
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getString(PREMIUM_ORDER_ID, null);
    }

    @Override
    public void setPremiumOrderId(Context context, String orderId) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putString(PREMIUM_ORDER_ID, orderId).apply();
    }

    @Override
    public long getPremiumPurchasedTime(Context context) {
        // -1 stands for no recorded purchase time; the ads-free purchase time uses the same
        // default.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getLong(PREMIUM_PURCHASED_TIME, -1);
    }

    @Override
    public void setPremiumPurchasedTime(Context context, long purchasedTime) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putLong(PREMIUM_PURCHASED_TIME, purchasedTime).apply();
    }

    @Override
    public String getAdsFreeOrderId(Context context) {
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getString(ADS_FREE_ORDER_ID, null);
    }

    @Override
    public void setAdsFreeOrderId(Context context, String orderId) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putString(ADS_FREE_ORDER_ID, orderId).apply();
    }

    @Override
    public long getAdsFreePurchasedTime(Context context) {
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getLong(ADS_FREE_PURCHASED_TIME, -1);
    }

    @Override
    public void setAdsFreePurchasedTime(Context context, long purchasedTime) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putLong(ADS_FREE_PURCHASED_TIME, purchasedTime).apply();
    }

    @Override
    public long getLastFullScreenAd(Context context) {
        // -1 until a full-screen ad time has been saved.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getLong(LAST_FULL_SCREEN_AD, -1);
    }

    @Override
    public void setLastFullScreenAd(Context context, long lastFullScreenAd) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putLong(LAST_FULL_SCREEN_AD, lastFullScreenAd).apply();
    }


    @Override
    public int getLanguage(Context context) {
        // 0 when no language value has been stored.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getInt(LANGUAGE, 0);
    }

    @Override
    public void setLanguage(Context context, int language) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putInt(LANGUAGE, language).apply();
    }

    @Override
    public int getDarkMode(Context context) {
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getInt(DARK_MODE, 0);
    }

    @Override
    public void setDarkMode(Context context, int darkMode) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putInt(DARK_MODE, darkMode).apply();
    }

    @Override
    public boolean getFirstEnter(Context context) {
        // Defaults to true, so a fresh store reports true until setFirstEnter(false) is saved.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getBoolean(FIRST_ENTER, true);
    }

    @Override
    public void setFirstEnter(Context context, boolean firstEnter) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putBoolean(FIRST_ENTER, firstEnter).apply();
    }

    @Override
    public int getVersion(Context context) {
        // -1 when no version has been saved, which keeps an empty store apart from any stored
        // version of 0 or above.
        return context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).getInt(VERSION, -1);
    }

    @Override
    public void setVersion(Context context, int version) {
        context.getSharedPreferences(NAME,
                Context.MODE_PRIVATE).edit().putInt(VERSION, version).apply();
    }
}
