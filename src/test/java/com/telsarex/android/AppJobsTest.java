/*
 * Drives the whole app under Robolectric to check app-wide jobs: the first-run Welcome pager with
 * what it saves to the local database, and the settings actions share, rate us, help, contact us
 * and about. The Welcome tests first set the package's install time so that start() opens on
 * WelcomeFragment, then move with the next and prev buttons, fill each page's fields and read the
 * results back through the local facade's tasks via run(). page() asserts the pager's current item
 * before returning a page, so every step also checks that the last tap moved the pager. The
 * settings tests all enter through pickAction, which opens the settings tab's add sheet and taps
 * an item by its label.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.telsarex.android.client.dialogs.AboutDialog;
import com.telsarex.android.client.fragments.HomeFragment;
import com.telsarex.android.client.fragments.WelcomeFragment;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.entities.Extra;
import com.telsarex.android.server.database.entities.Tag;
import com.telsarex.android.server.database.entities.Work;
import com.telsarex.android.server.firebase.entities.FBMessage;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** App level: the first-run Welcome; share, rate us, help and about. */
public class AppJobsTest extends ListJobsBase {

    /**
     * Walks pages 0 to 4, then the final page, and saves; the assertions check that the saved
     * extras and tags replace the seeded ones rather than being added beside them.
     */
    @Test
    public void welcomeSaveStoresWorkExtrasAndTags() {
        View page = startFirstInstall();
        tap(activity, R.id.next);
        page = page(1);
        ((TextInputLayout) page.findViewById(R.id.work_name)).getEditText().setText("Bakery");
        tap(page, R.id.add_portal);
        ((TextInputLayout) page.findViewById(R.id.portal_address)).getEditText().setText("https://portal.example");
        tap(activity, R.id.next);
        page = page(2);
        ((EditText) page.findViewById(R.id.salary_value)).setText("45");
        ((EditText) page.findViewById(R.id.salary_pennies)).setText("50");
        tap(activity, R.id.next);
        page = page(3);
        // Row index 1 is the second of the page's preset extras, so after removal the rows left
        // are tips and food.
        tap(row(page.findViewById(R.id.extras), 1), R.id.remove); // the default Travel
        // The minus button makes the new row a deduction: the value 20 typed here is expected back
        // as -20 with bonus false.
        View extraRow = addRow(page, R.id.add_extra_minus, R.id.extras);
        ((EditText) extraRow.findViewById(R.id.name)).setText("Uniform");
        ((EditText) extraRow.findViewById(R.id.value)).setText("20");
        tap(activity, R.id.next);
        page = page(4);
        ((EditText) addRow(page, R.id.add_tag, R.id.tags).findViewById(R.id.name)).setText("Weekend");
        tap(activity, R.id.next);
        // From page 4 the next tap reaches the last page, whose next button reads Save; the tap
        // after it stores everything and leaves Welcome.
        assertEquals(context.getString(R.string.save), ((TextView) activity.findViewById(R.id.next)).getText().toString());
        tap(activity, R.id.next);

        assertTrue(fragment() instanceof HomeFragment);
        Work work = run(Facade.getInstance().local().getActiveWork(context));
        assertEquals("Bakery", work.getName());
        assertEquals("https://portal.example", work.getUrl());
        assertEquals(45.5f, work.getDefaultSalary().getValue(), 0.001f);
        // Exactly the rows left on the Welcome pages, none of the seeded ones beside them
        List<Extra> extras = run(Facade.getInstance().local().getExtras(context));
        List<String> names = new ArrayList<>();
        for (Extra extra : extras) names.add(extra.getName());
        assertEquals(Arrays.asList(context.getString(R.string.tips), context.getString(R.string.food), "Uniform"), names);
        assertEquals(false, extras.get(2).isBonus());
        assertEquals(-20f, extras.get(2).getDefaultValue(), 0.001f);
        names.clear();
        for (Tag tag : run(Facade.getInstance().local().getTags(context))) names.add(tag.getName());
        assertEquals(Arrays.asList(context.getString(R.string.morning), context.getString(R.string.noon),
                context.getString(R.string.evening), "Weekend"), names);
    }

    /**
     * Checks that values typed earlier survive paging away and back, including a salary whose
     * padding on focus loss must not change 1200.
     */
    @Test
    public void welcomeKeepsAFourDigitSalaryAndExtrasAfterPagingBack() {
        startFirstInstall();
        tap(activity, R.id.next);
        tap(activity, R.id.next);
        EditText salary = page(2).findViewById(R.id.salary_value);
        salary.setText("1200");
        // Leaving the field pads its number
        salary.requestFocus();
        salary.clearFocus();
        tap(activity, R.id.next);
        ((EditText) addRow(page(3), R.id.add_extra_plus, R.id.extras).findViewById(R.id.name)).setText("Bonus");
        // From page 3, three prev taps return to page 0; six next taps then reach the last page in
        // five and save with the sixth.
        for (int i = 0; i < 3; i++) tap(activity, R.id.prev);
        for (int i = 0; i < 6; i++) tap(activity, R.id.next);

        assertTrue(fragment() instanceof HomeFragment);
        assertEquals(1200f, run(Facade.getInstance().local().getActiveWork(context)).getDefaultSalary().getValue(), 0.001f);
        // Nothing is removed here, so the three preset rows come first and the added Bonus row
        // sits at index 3.
        assertEquals("Bonus", run(Facade.getInstance().local().getExtras(context)).get(3).getName());
    }

    /**
     * Skip must leave the seeded database untouched: the same active work name and the three
     * seeded extras and tags.
     */
    @Test
    public void welcomeSkipStoresNothing() {
        Work before = run(Facade.getInstance().local().getActiveWork(context));
        startFirstInstall();
        tap(activity, R.id.skip);

        assertTrue(fragment() instanceof HomeFragment);
        assertEquals(before.getName(), run(Facade.getInstance().local().getActiveWork(context)).getName());
        assertEquals(3, run(Facade.getInstance().local().getExtras(context)).size());
        assertEquals(3, run(Facade.getInstance().local().getTags(context)).size());
    }

    @Test
    public void shareTheApp() {
        // The share action is expected to wrap a plain-text ACTION_SEND in a chooser, with the
        // store listing in its text.
        pickAction(R.string.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
    }

    @Test
    public void rateTheApp() {
        // Rating is expected to open a VIEW intent with a market scheme URI for the app's details.
        pickAction(R.string.rate_us);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString(), rate.getDataString().startsWith("market://details?id="));
    }

    @Test
    public void helpSheet() {
        pickAction(R.string.help);
        Dialog help = dialog();
        assertTrue(help.isShowing());
        assertEquals(context.getString(R.string.help), ((TextView) help.findViewById(R.id.label)).getText().toString());
        // The help text is looked up anywhere in the dialog's view tree, not in a fixed view id.
        assertNotNull(ShiftsTestBase.find(help.getWindow().getDecorView(), context.getString(R.string.help_text)));
    }

    /**
     * Sends a message from the contact sheet, then scans the messages collection for it.
     */
    @Test
    public void contactUs() {
        pickAction(R.string.contact_us);
        Dialog message = dialog();
        ((TextInputLayout) message.findViewById(R.id.content)).getEditText().setText("Contact test: more colours");
        tap(message.findViewById(R.id.done));
        assertEquals(context.getString(R.string.thanks_for_sharing), snackbar());
        boolean sent = false;
        for (DocumentSnapshot document : FirebaseFirestore.getInstance().collection("messages").get().getResult().getDocuments()) {
            FBMessage sentMessage = document.toObject(FBMessage.class);
            // The results are OR-ed over every document, so the test passes when any one document
            // matches both the content and fromUser, whatever else the collection holds.
            sent |= "Contact test: more colours".equals(sentMessage.getContent()) && sentMessage.isFromUser();
        }
        assertTrue(sent);
    }

    @Test
    public void aboutSheet() {
        pickAction(R.string.about_us);
        // dialog() is read twice; both reads must give the shown AboutDialog.
        assertTrue(dialog() instanceof AboutDialog);
        assertTrue(dialog().isShowing());
    }

    private View startFirstInstall() {
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // A fixed install time late enough for the app to treat this as a first install and open
        // on Welcome.
        info.firstInstallTime = new DateTime(2024, 1, 1, 0, 0).getMillis();
        start();
        assertTrue(fragment() instanceof WelcomeFragment);
        return page(0);
    }

    /** The Welcome pager's page at a position, once the pager shows it. */
    private View page(int position) {
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        assertEquals(position, pager.getCurrentItem());
        // The pager's first child is its inner RecyclerView; the page is that list's row at the
        // same position.
        return row((RecyclerView) pager.getChildAt(0), position);
    }

    /** Taps a page's add button and returns the row it added at the end of the page's list. */
    private View addRow(View page, int add, int listId) {
        tap(page, add);
        RecyclerView list = page.findViewById(listId);
        // The new row is the list's last item: with three rows after the tap, this returns index
        // 2.
        return row(list, list.getAdapter().getItemCount() - 1);
    }

    /**
     * Resolves the button from the activity and then taps it with the delayed-listener wait.
     */
    private void tap(android.app.Activity root, int id) {
        tap(root.findViewById(id));
    }

    /**
     * Each settings action is found by its label text in the sheet that the settings tab's add
     * button opens.
     */
    private void pickAction(int action) {
        start();
        tab(R.id.navigation_settings);
        tapAdd();
        tapText(dialog().getWindow().getDecorView(), context.getString(action));
    }
}
