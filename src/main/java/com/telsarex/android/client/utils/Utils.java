/*
 * Static helpers shared across screens: install time lookup, dimming a ViewGroup through its
 * overlay, locale and date formatting driven by the cached language setting, a currency symbol,
 * visibility toggles, dp-to-pixel conversion and soft keyboard control. isRTL and both getFormat
 * variants go through getLocale, so the in-app language choice, not only the device default,
 * decides layout direction and date text.
 */
package com.telsarex.android.client.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.telsarex.android.common.facade.Facade;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Locale;

public class Utils {

    /**
     * Returns the millisecond time the package was first installed, or 0 when the package manager
     * cannot find this app's own package name.
     */
    public static long getAppFirstInstallTime(Context context) {
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.firstInstallTime;

        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Adds a black drawable sized to the parent's current bounds; dimAmount 0.5 gives alpha (int)
     * 127.5 = 127. The size is fixed at call time, so a later resize is not followed, and a parent
     * not yet laid out gets a 0 by 0 dim.
     */
    public static void applyDim(@NonNull ViewGroup parent, float dimAmount){
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * Removes every drawable in the overlay, not only the ones applyDim added.
     */
    public static void clearDim(@NonNull ViewGroup parent) {
        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.clear();
    }

    public static boolean isRTL(Context context) {
        Locale locale = getLocale(context);
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    public static Locale getLocale(Context context) {
        // The device default is kept unless the cached language is 1 or 2; any other value, such
        // as 0, leaves it in place.
        Locale locale = Locale.getDefault();
        // 1 = Hebrew, 2 = English
        int language = Facade.getInstance().cache().getLanguage(context);

        if (language == 1) {
            locale = new Locale("iw", "IL");

        } else if (language == 2) {
            locale = Locale.US;
        }

        return locale;
    }

    /**
     * A null pattern selects the locale's MEDIUM date style instead of a SimpleDateFormat.
     */
    public static DateFormat getFormat(Context context) {
        return getFormat(context, null);
    }

    public static DateFormat getFormat(Context context, String pattern) {
        Locale locale = getLocale(context);

        if (pattern == null) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

        } else {
            return new SimpleDateFormat(pattern, locale);
        }
    }

    /**
     * Always uses the iw-IL locale's currency, independent of getLocale and the device setting.
     */
    public static String getSymbol() {
        Locale locale = new Locale("iw", "IL");
        return Currency.getInstance(locale).getSymbol();
    }

    public static void changeViewVisibility(@NonNull View view, boolean isVisible) {
        // Hidden views use GONE, so they give up their layout space instead of leaving a gap as
        // INVISIBLE would.
        int newVisibility = isVisible ? View.VISIBLE : View.GONE;
        view.setVisibility(newVisibility);
    }

    /**
     * INVISIBLE and GONE both count as not visible.
     */
    public static boolean isVisible(@NonNull View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Scales by display density and rounds: 16dp at density 2.0 gives 32px, and 5dp at 1.5 gives
     * 7.5, rounded to 8.
     */
    public static int convertDpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }

    /**
     * Only sets the window's soft input mode, which asks for the keyboard whenever the window
     * gains input focus rather than showing it at once.
     */
    public static void openKeyboard(Window window) {
        if (window == null) return;
        window.setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public static void openKeyboard(Context context) {
        if (context == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Because this toggles, a keyboard that is already showing gets hidden by this call.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void closeKeyboard(Context context, View view) {
        if ((context == null) || (view == null)) return;

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token tells the manager which window's keyboard to hide, so the view
        // must be attached to a window.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
