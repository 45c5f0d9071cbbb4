/*
 * Robolectric tests of MainActivity's purchases and ad gates. In each app's BillingClient is
 * swapped for TestBillingClient by reflection, which records launch and consume calls. Private
 * activity fields are read by reflection, and an ad counts as shown when the object in
 * rewardedAdMap or mInterstitialAd has changed, because a shown ad is replaced by a new load. Joda
 * time is fixed at NOW and moved in whole minutes with at(). The package's firstInstallTime is set
 * to control how long ago the app was installed. Each full-screen probe is a touch followed by 2.1
 * s of main-looper time.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.auth.FirebaseAuth;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.dialogs.PremiumAdDialog;
import com.telsarex.android.client.utils.RewardOptions.RewardType;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Purchases, the rewarded-ad gates, ten minutes without ads and the full-screen ads. */
public class PurchasesAdsTest extends AppTestBase {

    /**
     * The fixed moment that at() and installedDaysAgo count from.
     */
    private static final DateTime NOW = new DateTime(2024, 5, 15, 12, 0);

    @Before
    public void fixTime() {
        // Fixed, so the clock moves only when at() sets it.
        DateTimeUtils.setCurrentMillisFixed(NOW.getMillis());
        // Installed after 2022-03-26: the welcome would open on a first start
        Facade.getInstance().cache().setVersion(context, 6);
    }

    @After
    public void resetTime() {
        DateTimeUtils.setCurrentMillisSystem();
        // Unpauses the choreographer, which the pop-up test pauses, so later tests get frames
        // again.
        ShadowChoreographer.setPaused(false);
        // Signs out the user one test creates, so no sign-in carries over.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void buyPremiumAndAdsFreeAskForTheBillingFlow() throws Exception {
        start();
        // Billing is unavailable here: the cards do nothing
        click(R.id.premium_container);
        click(R.id.ads_free_container);

        // A store that lists the products but sells nothing; Home asks again when shown again
        TestBillingClient billing = replaceBilling();
        click(R.id.navigation_shifts);
        click(R.id.navigation_home);
        click(R.id.premium_container);
        click(R.id.ads_free_container);

        // Both cards asked for a flow, in order; the test store answers BILLING_UNAVAILABLE, so
        // nothing is bought.
        assertEquals(List.of("premium", "ads_free"), billing.launched);
        assertNull(Facade.getInstance().cache().getPremiumOrderId(context));
        assertNull(Facade.getInstance().cache().getAdsFreeOrderId(context));
        // With no order cached, both cards stay on screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premium_container).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ads_free_container).getVisibility());
    }

    @Test
    public void purchaseIsConsumedAndCached() throws Exception {
        start();
        TestBillingClient billing = replaceBilling();
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1234\",\"packageName\":\"com.telsarex.android\","
                + "\"productId\":\"premium\",\"purchaseTime\":1715760000000,\"purchaseState\":0,"
                + "\"purchaseToken\":\"token-1\"}", "signature");
        // Delivers the purchase straight to the activity's listener with an OK result, as the
        // store would after a sale.
        activity.onPurchasesUpdated(ok(), List.of(purchase));
        idle();

        // The purchase is consumed by its token.
        assertEquals(List.of("token-1"), billing.consumed);
        assertEquals("GPA.1234", Facade.getInstance().cache().getPremiumOrderId(context));
        // The purchase time is cached exactly as the JSON gives it, in milliseconds.
        assertEquals(1715760000000L, Facade.getInstance().cache().getPremiumPurchasedTime(context));
        assertEquals(context.getString(R.string.premium_purchased_alert), snackbar());
    }

    @Test
    public void signedInPremiumUserAddsWorkWithoutAd() {
        start();
        // A new email each run, from nanoTime; the sign-up is not waited on.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("ads" + System.nanoTime() + "@test.org", "secret1");
        Facade.getInstance().cache().setPremium(context, true);
        // false means the ADD_WORK ad object is unchanged, so no ad played before the work was
        // added.
        assertFalse(addWorkPlaysAd("Cloud job"));
    }

    @Test
    public void tenMinutesWithoutAdsIsLockedInTheFirstMonth() {
        // Twenty days: still inside the first month.
        installedDaysAgo(20);
        start();
        TextView text = activity.findViewById(R.id.ads_free_temporary_text);
        // The text shows 10 minutes.
        assertEquals(context.getString(R.string.ads_free_temporary, 10), text.getText().toString());

        Object ad = rewardedAd(RewardType.TEN_MINUTES_NO_ADS);
        click(R.id.ads_free_temporary_container);
        // The same ad object is still there: the ad never played, so the offer is locked.
        assertSame(ad, rewardedAd(RewardType.TEN_MINUTES_NO_ADS));
    }

    @Test
    public void tenMinutesWithoutAds() {
        // Forty days: past the first month, so the offer is open.
        installedDaysAgo(40);
        start();
        Object ad = rewardedAd(RewardType.TEN_MINUTES_NO_ADS);
        click(R.id.ads_free_temporary_container);

        // A new ad object means the old one was shown and replaced.
        assertNotSame(ad, rewardedAd(RewardType.TEN_MINUTES_NO_ADS));
        // NOW plus ten minutes is 12:10.
        assertEquals(context.getString(R.string.no_ads_until) + " 12:10", snackbar());
        // Nine minutes on, a touch brings no full-screen ad
        assertNoFullScreenAdAt(9);
    }

    @Test
    public void fullScreenAdAfterFiveMinutes() {
        installedDaysAgo(40);
        start();
        // At four minutes, a touch brings no full-screen ad.
        assertNoFullScreenAdAt(4);

        // Kept to compare with the field after a touch at six minutes.
        Object interstitial = interstitial();
        at(6);
        touch();
        // Either the interstitial or, one time in ten, the premium pop-up
        assertTrue(interstitial != interstitial() || ShadowDialog.getLatestDialog() instanceof PremiumAdDialog);
    }

    @Test
    public void premiumPopUpWhenNoAdIsLoadedClosesAfterItsCountdown() throws Exception {
        installedDaysAgo(40);
        start();
        TestBillingClient billing = replaceBilling();
        click(R.id.navigation_shifts);
        click(R.id.navigation_home);
        // With no interstitial loaded, the premium pop-up is the only full-screen ad left.
        setField(activity, "mInterstitialAd", null);

        // Frames only as the clock moves, so the countdown can be seen
        ShadowChoreographer.setPaused(true);
        at(6);
        touch();
        PremiumAdDialog dialog = (PremiumAdDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View close = dialog.findViewById(R.id.close);
        // The close button is hidden until the countdown ends.
        assertTrue(close.getVisibility() != View.VISIBLE);
        // Back does not dismiss the pop-up while the countdown runs.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The pop-up's ads-free button starts the billing flow for that product.
        click(dialog.findViewById(R.id.ads_free));
        assertEquals(List.of("ads_free"), billing.launched);

        // 3.1 s of looper time lets the countdown finish, so close shows.
        later(3100);
        assertEquals(View.VISIBLE, close.getVisibility());
        tap(close);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noFullScreenAdsInTheFirstMonthOrWithAnOrder() {
        installedDaysAgo(20);
        start();
        // Twenty days since install: no ad even past five minutes.
        assertNoFullScreenAdAt(6);

        // Past the first month, but a cached ads-free order still blocks the ads.
        installedDaysAgo(40);
        Facade.getInstance().cache().setAdsFreeOrderId(context, "GPA.1");
        // Each probe is later than the one before, so each is past the five-minute mark on its
        // own.
        assertNoFullScreenAdAt(12);
        Facade.getInstance().cache().setAdsFreeOrderId(context, null);
        // A premium order blocks them too, once the ads-free order is cleared.
        Facade.getInstance().cache().setPremiumOrderId(context, "GPA.2");
        assertNoFullScreenAdAt(18);
    }

    // --- helpers ---

    /** Settings → works → add → a name → done: the work is added; whether an ad played first. */
    private boolean addWorkPlaysAd(String name) {
        AppDatabase database = AppDatabase.getInstance(context);
        // Rows in the works table before the add; the add must raise the count by one.
        int works = count(database, "works");
        Object ad = rewardedAd(RewardType.ADD_WORK);
        click(R.id.navigation_settings);
        click(R.id.works);
        click(R.id.add);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.text)).setText(name);
        // done on the name editor saves the work, after any ad has run.
        tap(editor.findViewById(R.id.done));
        assertEquals(works + 1, count(database, "works"));
        // A replaced ad object means the rewarded ad was shown.
        return ad != rewardedAd(RewardType.ADD_WORK);
    }

    /** A touch some minutes after NOW shows neither the interstitial nor the premium pop-up. */
    private void assertNoFullScreenAdAt(int minutes) {
        Object interstitial = interstitial();
        at(minutes);
        touch();
        // The same interstitial object means none was shown.
        assertSame(interstitial, interstitial());
        assertFalse(ShadowDialog.getLatestDialog() instanceof PremiumAdDialog);
    }

    private void installedDaysAgo(int days) {
        // Writes the install time straight into the package info that the app reads.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .firstInstallTime = NOW.minusDays(days).getMillis();
    }

    /** The clock some minutes after NOW. */
    private static void at(int minutes) {
        DateTimeUtils.setCurrentMillisFixed(NOW.plusMinutes(minutes).getMillis());
    }

    /** A touch, then the two seconds before a full-screen ad. */
    private void touch() {
        // A down and an up with zero times: one tap anywhere on the activity.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        later(2100);
    }

    private static void later(long millis) {
        // Moves main-looper time on by the given amount, then runs what is due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    private Object rewardedAd(RewardType type) {
        return rewardedAd(activity, type);
    }

    /** The loaded rewarded ad of the type: a shown ad is replaced by a new load. */
    static Object rewardedAd(MainActivity activity, RewardType type) {
        // A map from reward type to its loaded ad.
        return ((Map<?, ?>) getField(activity, "rewardedAdMap")).get(type);
    }

    private Object interstitial() {
        return getField(activity, "mInterstitialAd");
    }

    /** Puts a test store in place of the real billing client inside the app's AppBillingClient. */
    private TestBillingClient replaceBilling() {
        TestBillingClient billing = new TestBillingClient();
        // Two reflective steps: the activity's appBillingClient, then that object's billingClient
        // field.
        setField(getField(activity, "appBillingClient"), "billingClient", billing);
        return billing;
    }

    private static Object getField(Object owner, String name) {
        try {
            // getDeclaredField sees only the runtime class's own fields, not inherited ones; any
            // reflection failure fails the test.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void setField(Object owner, String name, Object value) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(owner, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static BillingResult ok() {
        // An OK billing result, shared by the test store and the purchase delivery.
        return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();
    }

    /** A store that lists both products, consumes what it is given, and sells nothing. */
    private static class TestBillingClient extends BillingClient {
        /**
         * The product ids of each launchBillingFlow call, in call order.
         */
        final List<String> launched = new ArrayList<>();
        /**
         * The tokens of each consumeAsync call, in call order.
         */
        final List<String> consumed = new ArrayList<>();

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
            try {
                // Both products are returned whatever the query asks for, with the listener called
                // at once.
                listener.onSkuDetailsResponse(ok(), List.of(
                        new SkuDetails("{\"productId\":\"premium\",\"type\":\"inapp\",\"price\":\"$5\"}"),
                        new SkuDetails("{\"productId\":\"ads_free\",\"type\":\"inapp\",\"price\":\"$2\"}")));
            } catch (Exception e) {
                // The SkuDetails constructor declares a checked exception, so it is rethrown as a
                // test failure.
                throw new AssertionError(e);
            }
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            // zzj(): the flow's SkuDetails in billing 4.0.0
            launched.add(params.zzj().get(0).getSku());
            // Answers unavailable, so no purchase ever follows a launch.
            return BillingResult.newBuilder().setResponseCode(BillingResponseCode.BILLING_UNAVAILABLE).build();
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
            consumed.add(params.getPurchaseToken());
            // Confirms at once with OK and the same token.
            listener.onConsumeResponse(ok(), params.getPurchaseToken());
        }

        @Override
        public int getConnectionState() {
            return ConnectionState.CONNECTED;
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            return ok();
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return null;
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        }

        @Override
        public void endConnection() {
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params,
                                                      PriceChangeConfirmationListener listener) {
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        }

        /**
         * The remaining calls do nothing and never call their listeners.
         */
        @Override
        public void startConnection(BillingClientStateListener listener) {
        }
    }
}
