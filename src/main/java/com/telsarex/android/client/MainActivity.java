/*
 * Hosts the app's bottom navigation and floating button, and turns requests posted on the shared
 * AppViewModel into navigation, snackbars, Google sign-in, rewarded ads and Play Billing actions.
 * onCreate first wires the views and the NavController, then registers one LiveData observer per
 * request type, and last sets up the billing client and starts its connection. Once billing
 * connects, owned in-app purchases are queried and consumed, and premium or ads_free order ids are
 * stored in the Facade cache. One interstitial and one rewarded ad per RewardType are preloaded at
 * creation and reloaded after each showing. Every touch-down passes through dispatchTouchEvent to
 * checkFullScreenAd, which limits full-screen ads using a timestamp kept in the same cache.
 */
package com.telsarex.android.client;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.telsarex.android.R;
import com.telsarex.android.client.dialogs.PremiumAdDialog;
import com.telsarex.android.client.utils.AppAnimator;
import com.telsarex.android.client.utils.AppBillingClient;
import com.telsarex.android.client.utils.AppRewardedAd;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.DarkModeUtils;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.LoginConnection;
import com.telsarex.android.client.utils.RewardOptions;
import com.telsarex.android.client.utils.SettingsNavigation;
import com.telsarex.android.client.utils.SkuDetailsListener;
import com.telsarex.android.client.utils.SnackbarValue;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.joda.time.DateTime;

/**
 * Also registered as the billing client's PurchasesUpdatedListener, so purchase results from
 * launchBillingFlow arrive in onPurchasesUpdated.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell a fresh sign-in
     * from a reauthentication.
     */
    public static final int RC_SIGN_IN = 1;
    public static final int RC_REAUTHENTICATE = 2;

    /**
     * checkFullScreenAd adds 1 and truncates to the start of that day, so an install at 15:00 on
     * day D suppresses full-screen ads until midnight that begins day D+31.
     */
    public static final int FIRST_DAYS_WITHOUT_FULL_SCREEN_ADS = 30;
    /**
     * 5 * 60 * 1000 = 300000 ms, the minimum gap in milliseconds between full-screen ads, measured
     * against the cached timestamp.
     */
    public static final int TIME_BETWEEN_FULL_SCREEN_ADS = 5 * 60 * 1000;
    /**
     * Delay in milliseconds between the touch that triggers a full-screen ad and its display.
     */
    public static final int TIME_FULL_SCREEN_WAITING = 2000;
    /**
     * Bound passed to Random.nextInt; only a result of 0, one chance in ten, shows the premium
     * dialog instead of an interstitial.
     */
    public static final int PREMIUM_AD_BOUND = 10;

    /**
     * Set by validateAppVersion when it opens the welcome screen; the destination listener fades
     * the bar and button in on the next arrival at home and then clears it.
     */
    private boolean isNavigatedToWelcome= false;
    private ConstraintLayout container;
    private BottomNavigationView navView;
    private BottomAppBar bottomAppBar;
    private FloatingActionButton add;

    private NavController navController;

    private AppViewModel appViewModel;
    /**
     * Listener from the latest login or reauthenticate request; onActivityResult reports to it, so
     * it is assigned before the sign-in intent starts.
     */
    private LoginConnection.GoogleLoginListener googleLoginListener;
    /**
     * The ready interstitial, or null while loading, after a failed load, or once it has been
     * shown.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Ready rewarded ad per type; a null or absent entry means none is ready. Created in
     * loadRewardedAds.
     */
    private Map<RewardOptions.RewardType, AppRewardedAd> rewardedAdMap;

    private AppBillingClient appBillingClient;
    /**
     * SKU details kept from the first successful query; null until then, so later requests reuse
     * it and showPremiumAd cannot buy anything before it exists.
     */
    private List<SkuDetails> skuDetailsList;

    @Override
    protected void attachBaseContext(Context baseContext) {
        // The locale is set both as the JVM default and on the wrapped base context, so resources
        // and Locale-dependent formatting follow it before onCreate inflates any layout.
        Locale locale = Utils.getLocale(baseContext);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.setLocale(locale);
        super.attachBaseContext(baseContext.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();
        DarkModeUtils.update(getApplicationContext());

        // Apache POI uses the Aalto StAX implementation
        System.setProperty("org.apache.poi.javax.xml.stream.XMLInputFactory", "com.fasterxml.aalto.stax.InputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLOutputFactory", "com.fasterxml.aalto.stax.OutputFactoryImpl");
        System.setProperty("org.apache.poi.javax.xml.stream.XMLEventFactory", "com.fasterxml.aalto.stax.EventFactoryImpl");

        // The Mobile Ads SDK is initialized before the ad loads that follow.
        MobileAds.initialize(this);
        loadAds();

        container = findViewById(R.id.container);
        navView = findViewById(R.id.nav_view);
        bottomAppBar = findViewById(R.id.bottom_app_bar);
        add = findViewById(R.id.add);
        appViewModel = new ViewModelProvider(this).get(AppViewModel.class);

        navView.setBackground(null);
        // The third menu item is disabled, so selecting it does nothing.
        navView.getMenu().getItem(2).setEnabled(false);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        // Selecting a menu item now navigates to the destination with the matching id.
        NavigationUI.setupWithNavController(navView, navController);

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController navController, @NonNull NavDestination navDestination, @Nullable Bundle bundle) {
                // The bottom bar and add button are hidden only on the welcome destination.
                Utils.changeViewVisibility(bottomAppBar, navDestination.getId() != R.id.navigation_welcome);
                Utils.changeViewVisibility(add, navDestination.getId() != R.id.navigation_welcome);
                // After leaving welcome for home, both views fade from transparent to opaque over
                // 500 ms with a linear curve.
                if (isNavigatedToWelcome && navDestination.getId() == R.id.navigation_home) {
                    AppAnimator.create()
                            .addAlpha(bottomAppBar, 0.0f, 1.0f)
                            .addAlpha(add, 0.0f, 1.0f)
                            .withDuration(500)
                            .withLinearInterpolator()
                            .start();
                    isNavigatedToWelcome = false;
                }
                // On home and the listed settings screens the button shows a "more" icon,
                // elsewhere an "add" icon; only the icon changes here.
                if (navDestination.getId() == R.id.navigation_home || navDestination.getId() == R.id.navigation_settings ||
                        navDestination.getId() == R.id.navigation_settings_pages || navDestination.getId() == R.id.navigation_settings_shift
                        || navDestination.getId() == R.id.navigation_settings_general){
                    add.setImageDrawable(ContextCompat.getDrawable(MainActivity.this,R.drawable.ic_more_horiz));
                }
                else {
                    add.setImageDrawable(ContextCompat.getDrawable(MainActivity.this,R.drawable.ic_add));
                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click goes to the ViewModel, whose observers decide what the button does
                // on the current screen.
                appViewModel.onAddClicked();
            }
        });

        // Must run after navController is assigned, since it may navigate to the welcome screen.
        validateAppVersion();
        // With no stored timestamp (-1) or one older than five minutes, now is stored, so no
        // full-screen ad appears until five minutes after launch. Example: last ad ten minutes
        // ago, the value resets to now, and touches in the next five minutes show nothing.
        long lastFullScreenAd = Facade.getInstance().cache().getLastFullScreenAd(getApplicationContext());
        if (lastFullScreenAd == -1 || DateTime.now().getMillis() - lastFullScreenAd > TIME_BETWEEN_FULL_SCREEN_ADS) {
            Facade.getInstance().cache().setLastFullScreenAd(getApplicationContext(),DateTime.now().getMillis());
        }


        // Each SettingsNavigation value maps to an action that starts from the settings
        // destination; values not listed are ignored.
        appViewModel.getNavigation().observe(this, new Observer<SettingsNavigation>() {
            @Override
            public void onChanged(SettingsNavigation settingsNavigation) {
                if (settingsNavigation == SettingsNavigation.PAGES){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_pages);
                }
                else if (settingsNavigation == SettingsNavigation.WORKS){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_works);
                }
                else if (settingsNavigation == SettingsNavigation.SHIFT){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_shift);
                }
                else if (settingsNavigation == SettingsNavigation.CONSTANT_SHIFTS){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_constant_shifts);
                }
                else if (settingsNavigation == SettingsNavigation.EXTRAS){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_extras);
                }
                else if (settingsNavigation == SettingsNavigation.TAGS){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_tags);
                }
                else if (settingsNavigation == SettingsNavigation.GENERAL){
                    navController.navigate(R.id.action_navigation_settings_to_navigation_settings_general);
                }
            }
        });

        // Lets a fragment request a back step through the ViewModel.
        appViewModel.getPopBackStack().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                navController.popBackStack();
            }
        });

        appViewModel.getShowSnackbar().observe(this, new Observer<SnackbarValue>() {
            @Override
            public void onChanged(SnackbarValue snackbarValue) {
                showSnackbar(snackbarValue);
            }
        });

        // Premium users get onFinished at once without an ad. Otherwise the ready ad for the type
        // is shown and onFinished runs only when the reward is earned; if no ad is ready, a load
        // starts and this request gets no callback.
        appViewModel.getShowRewardedAd().observe(this, new Observer<RewardOptions>() {
            @Override
            public void onChanged(RewardOptions rewardOptions) {
                if (FacadeUtils.isPremium(getApplicationContext())){
                    rewardOptions.getListener().onFinished();
                }
                else {
                    RewardOptions.RewardType type = rewardOptions.getType();
                    if (rewardedAdMap.get(type) != null) {
                        rewardedAdMap.get(type).show(MainActivity.this, new AppRewardedAd.UserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                                rewardOptions.getListener().onFinished();
                            }
                        });
                    } else {
                        loadRewardedAd(type);
                    }
                }
            }
        });

        // Restarts the activity: navigates up to a new MainActivity, then starts the current
        // intent again.
        appViewModel.getMakeRestart().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                navigateUpTo(new Intent(MainActivity.this, MainActivity.class));
                startActivity(getIntent());
            }
        });

        // Stores the listener, then launches Google sign-in asking for an ID token for the web
        // client id and the email; the result arrives in onActivityResult under RC_SIGN_IN.
        appViewModel.getLoginWithGoogle().observe(this, new Observer<LoginConnection.GoogleLoginListener>() {
            @Override
            public void onChanged(LoginConnection.GoogleLoginListener googleLoginListener) {
                MainActivity.this.googleLoginListener = googleLoginListener;
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                Intent googleSignInIntent = GoogleSignIn.getClient(MainActivity.this, gso).getSignInIntent();
                ActivityCompat.startActivityForResult(MainActivity.this, googleSignInIntent, RC_SIGN_IN, null);
            }
        });

        // Same sign-in flow as the login observer, but tagged RC_REAUTHENTICATE so
        // onActivityResult reauthenticates instead of logging in.
        appViewModel.getReauthenticateWithGoogle().observe(this, new Observer<LoginConnection.GoogleLoginListener>() {
            @Override
            public void onChanged(LoginConnection.GoogleLoginListener googleLoginListener) {
                MainActivity.this.googleLoginListener = googleLoginListener;
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                Intent googleSignInIntent = GoogleSignIn.getClient(MainActivity.this, gso).getSignInIntent();
                ActivityCompat.startActivityForResult(MainActivity.this, googleSignInIntent, RC_REAUTHENTICATE, null);
            }
        });

        // Three paths: a cached list is returned at once, a ready client queries now, otherwise
        // the query waits until the billing connection starts.
        appViewModel.getSkuDetailsGetter().observe(this, new Observer<SkuDetailsListener>() {
            @Override
            public void onChanged(SkuDetailsListener skuDetailsListener) {
                if (skuDetailsList != null){
                    skuDetailsListener.onSucceed(skuDetailsList);
                }
                else if (appBillingClient.isReady()){
                    querySkuDetails(skuDetailsListener);
                }
                else {
                    appBillingClient.addStartListener(new AppBillingClient.AppBillingClientStartListener() {
                        @Override
                        public void onBillingStarted() {
                            querySkuDetails(skuDetailsListener);
                        }
                    });
                }
            }
        });

        // The purchase result arrives later in onPurchasesUpdated, not here.
        appViewModel.getSkuDetailsPurchased().observe(this, new Observer<SkuDetails>() {
            @Override
            public void onChanged(SkuDetails skuDetails) {
                appBillingClient.launchBillingFlow(MainActivity.this,skuDetails);
            }
        });

        // The start listener is added before startConnection so owned purchases are queried as
        // soon as the connection is up.
        appBillingClient = AppBillingClient.setup(getApplicationContext(),this);
        appBillingClient.addStartListener(new AppBillingClient.AppBillingClientStartListener() {
            @Override
            public void onBillingStarted() {
                queryPurchases();
            }
        });
        appBillingClient.startConnection();

    }

    private void loadAds() {
        loadFullScreenAd();
        loadRewardedAds();
    }

    /**
     * When the loaded ad is shown, the field is cleared and the next load starts, so a later
     * request finds a fresh ad. A failed load only clears the field; checkFullScreenAd starts a
     * new load when it finds none.
     */
    private void loadFullScreenAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mInterstitialAd = null;
                        loadFullScreenAd();
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        });
    }

    /**
     * Replaces the map, then requests one ad for each RewardType; entries fill in as the loads
     * finish.
     */
    private void loadRewardedAds() {
        rewardedAdMap = new HashMap<>();
        for (RewardOptions.RewardType type : RewardOptions.RewardType.values()){
            loadRewardedAd(type);
        }
    }

    /**
     * A loaded ad is stored under its type; when shown, its entry is cleared and a replacement
     * load starts. A failed load leaves null until the next rewarded-ad request for that type
     * retries.
     */
    private void loadRewardedAd(RewardOptions.RewardType type) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this, getString(type.getRewardedAdId()), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                AppRewardedAd appRewardedAd = new AppRewardedAd(ad);
                appRewardedAd.setFullScreenContentListener(new AppRewardedAd.FullScreenContentListener() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        rewardedAdMap.put(type, null);
                        loadRewardedAd(type);
                    }
                });
                rewardedAdMap.put(type, appRewardedAd);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAdMap.put(type, null);
            }
        });
    }

    /**
     * Buyers of premium or ads-free (a cached order id) and users still in the first days after
     * install get no full-screen ads.
     */
    private void checkFullScreenAd(){
        if (Facade.getInstance().cache().getPremiumOrderId(getApplicationContext()) != null ||
                Facade.getInstance().cache().getAdsFreeOrderId(getApplicationContext()) != null ||
                new DateTime(Utils.getAppFirstInstallTime(getApplicationContext())).plusDays(FIRST_DAYS_WITHOUT_FULL_SCREEN_ADS + 1).withTimeAtStartOfDay().isAfterNow()) return;


        long lastFullScreenAd = Facade.getInstance().cache().getLastFullScreenAd(getApplicationContext());
        // The timestamp is updated before the delayed show, so further touches during the
        // two-second wait and the next five minutes schedule nothing. Example: last at 0, now at
        // 400000 gives 400000 > 300000, so one ad is scheduled.
        if (DateTime.now().getMillis() - lastFullScreenAd > TIME_BETWEEN_FULL_SCREEN_ADS){
            Facade.getInstance().cache().setLastFullScreenAd(getApplicationContext(),DateTime.now().getMillis());
            // new Handler() binds to the calling thread's looper, the main thread, since touch
            // dispatch runs there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // One time in ten the premium dialog is shown; otherwise the interstitial if
                    // ready, or else a reload starts and the premium dialog is shown in its place.
                    if (new Random().nextInt(PREMIUM_AD_BOUND) == 0){
                        showPremiumAd();
                    }
                    else if (mInterstitialAd != null){
                        mInterstitialAd.show(MainActivity.this);
                    } else {
                        loadFullScreenAd();
                        showPremiumAd();
                    }
                }
            },TIME_FULL_SCREEN_WAITING);

        }
    }

    /**
     * The dialog's purchase callback looks up the chosen SKU id in the cached list and launches
     * billing for each match; before the list is loaded, a purchase tap does nothing.
     */
    private void showPremiumAd() {
        PremiumAdDialog premiumAdDialog = new PremiumAdDialog(MainActivity.this);
        premiumAdDialog.setListener(new PremiumAdDialog.PremiumListener() {
            @Override
            public void onPurchased(String sku) {
                if (skuDetailsList == null) return;
                for (SkuDetails skuDetails : skuDetailsList){
                    if (skuDetails.getSku().equals(sku)){
                        appBillingClient.launchBillingFlow(MainActivity.this,skuDetails);
                    }
                }

            }
        });
        premiumAdDialog.show();
    }

    /**
     * Only an OK response caches the list and calls onSucceed; other response codes leave the
     * listener uncalled.
     */
    private void querySkuDetails(SkuDetailsListener skuDetailsListener){
        appBillingClient.querySkuDetailsAsync(new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    skuDetailsList = list;
                    skuDetailsListener.onSucceed(list);
            }
            }
        });
    }

    /**
     * Owned in-app purchases go to handlePurchases only when the query returns OK.
     */
    private void queryPurchases(){
        appBillingClient.queryInAppPurchasesAsync(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull List<Purchase> list) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    handlePurchases(list);
                }
            }
        });

    }

    /**
     * Each purchase in PURCHASED state is consumed, and pending ones are skipped. After a
     * successful consume, a premium or ads_free SKU stores its order id and purchase time in the
     * cache and shows a long snackbar; other SKUs are consumed with nothing stored.
     * checkFullScreenAd reads these order ids.
     */
    private void handlePurchases(List<Purchase> purchases){
        for (Purchase purchase : purchases){
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                appBillingClient.consumeAsync(purchase, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@androidx.annotation.NonNull BillingResult billingResult, @androidx.annotation.NonNull String s) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (String sku : purchase.getSkus()){
                                if (sku.equals("premium")){
                                    Facade.getInstance().cache().setPremiumOrderId(getApplicationContext(),purchase.getOrderId());
                                    Facade.getInstance().cache().setPremiumPurchasedTime(getApplicationContext(),purchase.getPurchaseTime());
                                    SnackbarValue snackbarValue = new SnackbarValue(getString(R.string.premium_purchased_alert));
                                    snackbarValue.setLong(true);
                                    showSnackbar(snackbarValue);
                                }
                                else if (sku.equals("ads_free")){
                                    Facade.getInstance().cache().setAdsFreeOrderId(getApplicationContext(),purchase.getOrderId());
                                    Facade.getInstance().cache().setAdsFreePurchasedTime(getApplicationContext(),purchase.getPurchaseTime());
                                    SnackbarValue snackbarValue = new SnackbarValue(getString(R.string.no_ads_purchased_alert));
                                    snackbarValue.setLong(true);
                                    showSnackbar(snackbarValue);
                                }
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * The snackbar is anchored to the bottom navigation view; the action is added only when both
     * its text and listener are non-null.
     */
    private void showSnackbar(SnackbarValue snackbarValue) {
        Snackbar snackbar = Snackbar.make(container, snackbarValue.getTitle(), snackbarValue.isLong() ? BaseTransientBottomBar.LENGTH_LONG : BaseTransientBottomBar.LENGTH_SHORT)
                .setAnchorView(navView);

        if (snackbarValue.getActionText() != null && snackbarValue.getActionClickListener() != null){
            snackbar.setAction(snackbarValue.getActionText(),snackbarValue.getActionClickListener());
        }

        snackbar.setBackgroundTintList(ContextCompat.getColorStateList(this,R.color.snackbar_background));
        snackbar.setTextColor(ContextCompat.getColor(this,R.color.black_white));
        snackbar.show();
    }

    /**
     * With no stored version (-1) and a first install after a fixed cutoff, the user is sent to
     * the welcome screen. A version is then stored in every case, so later launches skip welcome.
     */
    private void validateAppVersion(){
        if (Facade.getInstance().cache().getVersion(getApplicationContext()) == -1 &&
                new DateTime(Utils.getAppFirstInstallTime(getApplicationContext())).isAfter(new DateTime(2022,03,26,00,00))){
            navController.navigate(R.id.action_navigation_home_to_navigation_welcome);
            isNavigatedToWelcome = true;
        }
        Facade.getInstance().cache().setVersion(getApplicationContext(),6);
    }

    /**
     * Both request codes read the account from the returned intent; a failed or cancelled sign-in
     * surfaces as ApiException and is reported through onFailed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        if (requestCode == RC_SIGN_IN || requestCode == RC_REAUTHENTICATE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(resultIntent);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // The ID token goes to LoginConnection, which reports success or failure to the
                // stored listener.
                if (requestCode == RC_SIGN_IN) {
                    LoginConnection.loginWithGoogle(account.getIdToken(), googleLoginListener);
                }
                else{
                    LoginConnection.reauthenticateWithGoogle(account.getIdToken(),googleLoginListener);
                }
            } catch (ApiException e) {
                googleLoginListener.onFailed();
            }
        }
    }

    /**
     * Only OK results carrying purchases are handled; cancellations and errors are ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            handlePurchases(purchases);
        }
    }

    /**
     * Every touch-down anywhere checks whether a full-screen ad is due; the event is still
     * dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            checkFullScreenAd();
        }
       return super.dispatchTouchEvent(ev);
    }
}
