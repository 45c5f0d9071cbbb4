package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.utils.Utils;
import com.telsarex.android.common.facade.Facade;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Locale;

/** Settings tab → Pages / Shift / General sub-screens: each setting through its dialog, stored and shown again after a restart. */
public class SettingsScreensTest extends AppTestBase {

    private Locale locale;
    private int nightMode;

    @Before
    public void keepStatics() {
        locale = Locale.getDefault();
        nightMode = AppCompatDelegate.getDefaultNightMode();
    }

    @After
    public void restoreStatics() {
        Locale.setDefault(locale);
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }

    @Test
    public void changeLanguageRestartsInHebrew() {
        open(R.id.general);
        tap(R.id.language_container);
        pick(1);
        assertEquals(1, Facade.getInstance().cache().getLanguage(context));
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the app restarts", restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        String hebrew = new Locale("iw").getLanguage();
        assertEquals(hebrew, Utils.getLocale(context).getLanguage());

        open(R.id.general);
        assertEquals(hebrew, activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(activity.getString(R.string.hebrew), text(R.id.language));
    }

    @Test
    public void changeDarkModeSetsNightMode() {
        open(R.id.general);
        tap(R.id.dark_mode_container);
        pick(1);
        assertEquals(1, Facade.getInstance().cache().getDarkMode(context));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        tap(R.id.dark_mode_container);
        pick(2);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        restart();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertEquals(activity.getString(R.string.day_mode), text(R.id.dark_mode));
    }

    // ---------------------------------------------------------------------------------------------

    /** Starts the app (unless started), goes to the Settings tab and taps the given card. */
    private void open(int card) {
        start();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_settings);
        idle();
        tap(card);
    }

    /** Restarts the activity (saved state kept, views rebuilt from the stored settings). */
    private void restart() {
        controller.recreate();
        activity = controller.get();
        idle();
    }

    /** A click, then the 100 ms the app's DelayImageButtons wait. */
    private void tap(View view) {
        assertTrue(view + " is enabled", view.isEnabled());
        view.performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        idle();
        activity = controller.get();
    }

    private void tap(int id) {
        tap(activity.findViewById(id));
    }

    private Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private View inDialog(int id) {
        return dialog().findViewById(id);
    }

    /** The row at position of a dialog's list. */
    private View row(int listId, int position) {
        RecyclerView list = (RecyclerView) inDialog(listId);
        if (list.getChildCount() == 0) {
            View root = list.getRootView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps an entry of the open DetailPickerDialog. */
    private void pick(int position) {
        tap(row(R.id.details, position).findViewById(R.id.container));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
