package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telsarex.android.client.dialogs.*;
import com.telsarex.android.client.fragments.*;
import com.telsarex.android.client.utils.AppViewModel;
import com.telsarex.android.client.utils.FacadeUtils;
import com.telsarex.android.client.utils.ShiftFilter;
import com.telsarex.android.client.utils.ShiftUtils;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.ShiftContainer;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/** Every screen, sheet and list row the jobs reach inflates with the ids and view types the code uses. */
public class ScreensTest extends AppTestBase {

    private Work work;
    private final Map<Long, Extra> extras = new HashMap<>();
    private final Map<Long, Tag> tags = new HashMap<>();

    @Test
    public void everyScreenOpens() {
        loadSeedAndAddShift();
        start();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        int[] tabs = {R.id.navigation_shifts, R.id.navigation_graphs, R.id.navigation_settings, R.id.navigation_home};
        Class<?>[] tabScreens = {ShiftsFragment.class, GraphsFragment.class, SettingsFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            idle();
            assertTrue(tabScreens[i].getSimpleName(), tabScreens[i].isInstance(fragment()));
        }

        nav.setSelectedItemId(R.id.navigation_settings);
        idle();
        int[] cards = {R.id.pages, R.id.works, R.id.shift, R.id.constant_shifts, R.id.extras, R.id.tags, R.id.general};
        Class<?>[] subScreens = {SettingsPagesFragment.class, SettingsWorksFragment.class, SettingsShiftFragment.class,
                SettingsConstantShiftsFragment.class, SettingsExtrasFragment.class, SettingsTagsFragment.class,
                SettingsGeneralFragment.class};
        for (int i = 0; i < cards.length; i++) {
            click(cards[i]);
            assertTrue(subScreens[i].getSimpleName(), subScreens[i].isInstance(fragment()));
            activity.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertTrue(fragment() instanceof SettingsFragment);
        }

        nav.setSelectedItemId(R.id.navigation_home);
        idle();
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_navigation_home_to_navigation_welcome);
        idle();
        assertTrue(fragment() instanceof WelcomeFragment);
        for (int page = 0; page < 5; page++) click(R.id.next); // the pages with extras and tags rows
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_app_bar).getVisibility());
    }

    @Test
    public void everySheetOpens() {
        loadSeedAndAddShift();
        start();
        AppViewModel viewModel = new ViewModelProvider(activity).get(AppViewModel.class);
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, extras, DateTime.now().withTime(8, 0, 0, 0),
                DateTime.now().withTime(17, 0, 0, 0));
        List<Supplier<Dialog>> sheets = Arrays.asList(
                () -> new AboutDialog(activity), () -> new AlertDialog(activity), () -> new BreakPickerDialog(activity),
                () -> new ColorPickerDialog(activity), () -> new DatePickerDialog(activity),
                () -> new ExcelEditorDialog(activity), () -> new ExtraEditorDialog(activity),
                () -> new ExtraNameEditorDialog(activity), () -> new ExtraPickerDialog(activity),
                () -> new GraphPickerDialog(activity), () -> new LoginDialog(activity, viewModel),
                () -> new MessageDialog(activity), () -> new MinViewEditorDialog(activity),
                () -> new MonthPickerDialog(activity), () -> new PortalEditorDialog(activity),
                () -> new PremiumAdDialog(activity), () -> new PurchaseDetailsDialog(activity),
                () -> new SalaryPickerDialog(activity), () -> new SettingsRateEditorDialog(activity),
                () -> new TagEditorDialog(activity), () -> new TargetPickerDialog(activity),
                () -> new TextEditorDialog(activity), () -> new TimePickerDialog(activity),
                () -> new TimeSpinnerPickerDialog(activity), () -> new UserDeleteDialog(activity, viewModel),
                () -> new WeeklyShiftsDialog(activity),
                () -> new ShiftEditorDialog(activity, work, extras, tags, shift, true),
                () -> {
                    DetailPickerDialog d = new DetailPickerDialog(activity);
                    d.setDetails(Arrays.asList(new DetailPickerDialog.Item("one"), new DetailPickerDialog.Item("two")));
                    return d;
                },
                () -> {
                    TagPickerDialog d = new TagPickerDialog(activity);
                    d.setTags(new ArrayList<>(tags.values()));
                    return d;
                },
                () -> {
                    BarColorsPickerDialog d = new BarColorsPickerDialog(activity);
                    d.setItems(Arrays.asList(Pair.create("colours", new int[]{1, 2, 3, 4, 5})));
                    return d;
                },
                () -> {
                    ExcelFieldsPickerDialog d = new ExcelFieldsPickerDialog(activity);
                    d.setFields(Arrays.asList(Pair.create("date", true), Pair.create("notes", false)));
                    return d;
                },
                () -> {
                    ExtrasEditorDialog d = new ExtrasEditorDialog(activity);
                    d.setItems(Arrays.asList(new ExtrasEditorDialog.Item(1, "tips", 5f, true, 0)));
                    return d;
                },
                () -> {
                    RateViewerDialog d = new RateViewerDialog(activity);
                    d.setShift(shift);
                    return d;
                },
                () -> {
                    RateEditorDialog d = new RateEditorDialog(activity);
                    d.setActiveWork(work);
                    d.setShift(shift);
                    return d;
                });
        for (Supplier<Dialog> sheet : sheets) {
            Dialog dialog = sheet.get();
            dialog.show();
            idle();
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
            dialog.dismiss();
            idle();
        }

        for (ShiftFilter.Type type : new ShiftFilter.Type[]{ShiftFilter.Type.TAG, ShiftFilter.Type.RATE}) {
            FilterPickerDialog filters = new FilterPickerDialog(activity, extras, tags);
            filters.show();
            idle();
            clickText(filters.getWindow().getDecorView(), ShiftUtils.getTypeName(activity, type));
            assertTrue(filters.findViewById(type == ShiftFilter.Type.TAG ? R.id.tag_container : R.id.rate_container).isShown());
            filters.dismiss();
        }

        new HelpDialog(activity).show();
        idle();
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        View anchor = activity.findViewById(R.id.add);
        ShiftsPageMoreDialog more = new ShiftsPageMoreDialog(activity);
        more.addOption(R.string.share, R.drawable.ic_add);
        more.addOption(R.string.notes, true);
        more.show(anchor);
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        new UserDialog(activity, viewModel, anchor);
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    /** Reads the seeded work, extras and tags, and stores one shift today so the lists show rows. */
    private void loadSeedAndAddShift() {
        AppDatabase database = AppDatabase.getDefaultInstance(context);
        long workId = Facade.getInstance().cache().getActiveWork(context);
        work = onBackground(() -> database.workDao().getWork(workId));
        for (Extra e : onBackground(() -> database.extraDao().getExtras(workId))) extras.put(e.getId(), e);
        for (Tag t : onBackground(() -> database.tagDao().getTags(workId))) tags.put(t.getId(), t);
        ShiftContainer shift = ShiftUtils.createDefaultShift(work, extras, DateTime.now().withTime(8, 0, 0, 0),
                DateTime.now().withTime(16, 0, 0, 0));
        shift.getTags().add(tags.values().iterator().next());
        FacadeUtils.insertShift(context, shift, extras).execute();
        idle();
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            view.performClick();
            idle();
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) clickText(((ViewGroup) view).getChildAt(i), text);
        }
    }

    private static <T> T onBackground(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
