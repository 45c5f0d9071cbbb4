/*
 * Passes UI requests between screens and their host through SingleLiveEvent fields. Each on or set
 * method posts a value or fires the event, and the matching getter exposes it as read-only
 * LiveData for observers to watch. Several events carry a listener object so that the observer can
 * answer back, for example with a Google login result or SKU details. Events without data are
 * typed Void and fired with call.
 */
package com.telsarex.android.client.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.android.billingclient.api.SkuDetails;

public class AppViewModel extends ViewModel {

    private SingleLiveEvent<Void> addClicked = new SingleLiveEvent<>();
    private SingleLiveEvent<SnackbarValue> showSnackbar = new SingleLiveEvent<>();
    /**
     * The observer runs the Google sign-in and reports back through the listener carried in the
     * event. reauthenticateWithGoogle works the same way.
     */
    private SingleLiveEvent<LoginConnection.GoogleLoginListener> loginWithGoogle = new SingleLiveEvent<>();
    private SingleLiveEvent<LoginConnection.GoogleLoginListener> reauthenticateWithGoogle = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> makeRestart = new SingleLiveEvent<>();
    private SingleLiveEvent<SettingsNavigation> navigate = new SingleLiveEvent<>();
    private SingleLiveEvent<RewardOptions> showRewardedAd = new SingleLiveEvent<>();
    /**
     * Carries a listener that the observer fills with SKU details, while skuDetailsPurchased
     * carries the details of a chosen product.
     */
    private SingleLiveEvent<SkuDetailsListener> skuDetailsGetter = new SingleLiveEvent<>();
    private SingleLiveEvent<SkuDetails> skuDetailsPurchased = new SingleLiveEvent<>();
    private SingleLiveEvent<Void> popBackStack = new SingleLiveEvent<>();

    public void onAddClicked() {
        addClicked.call();
    }

    public LiveData<Void> getAddClicked() {
        return addClicked;
    }

    /**
     * Wraps plain text in a SnackbarValue so that both overloads post through the same event.
     */
    public void setShowSnackbar(String text) {
        this.setShowSnackbar(new SnackbarValue(text));
    }

    public void setShowSnackbar(SnackbarValue value) {
        showSnackbar.setValue(value);
    }

    public LiveData<SnackbarValue> getShowSnackbar() {
        return showSnackbar;
    }

    public void setNavigation(SettingsNavigation navigate) {
        this.navigate.setValue(navigate);
    }

    public LiveData<SettingsNavigation> getNavigation() {
        return navigate;
    }

    public void onLoginWithGoogleClicked(LoginConnection.GoogleLoginListener listener) {
        loginWithGoogle.setValue(listener);
    }

    public LiveData<LoginConnection.GoogleLoginListener> getLoginWithGoogle() {
        return loginWithGoogle;
    }

    public void onReauthenticateWithGoogleClicked(LoginConnection.GoogleLoginListener listener) {
        reauthenticateWithGoogle.setValue(listener);
    }

    public LiveData<LoginConnection.GoogleLoginListener> getReauthenticateWithGoogle() {
        return reauthenticateWithGoogle;
    }

    public void onMakeRestart() {
        makeRestart.call();
    }

    public LiveData<Void> getMakeRestart() {
        return makeRestart;
    }

    /**
     * Bundles the reward type and listener into a single RewardOptions for the observer.
     */
    public void setShowRewardedAd(RewardOptions.RewardType type, RewardOptions.RewardListener listener) {
        showRewardedAd.setValue(new RewardOptions(type, listener));
    }

    public LiveData<RewardOptions> getShowRewardedAd() {
        return showRewardedAd;
    }

    public void onSkuDetailsGetter(SkuDetailsListener listener) {
        skuDetailsGetter.setValue(listener);
    }

    public LiveData<SkuDetailsListener> getSkuDetailsGetter() {
        return skuDetailsGetter;
    }

    public void onSkuDetailsPurchased(SkuDetails details) {
        skuDetailsPurchased.setValue(details);
    }

    public LiveData<SkuDetails> getSkuDetailsPurchased() {
        return skuDetailsPurchased;
    }

    public void onPopBackStack() {
        popBackStack.call();
    }

    public LiveData<Void> getPopBackStack() {
        return popBackStack;
    }
}
