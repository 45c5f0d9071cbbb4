/*
 * Checks the login sheet against Firebase Auth and Firestore end to end. Sign-up is refused until
 * a premium order is cached, and then uploads the seeded local data under users/uid/works;
 * password sign-in validates each field in turn and then fetches the account into the premium
 * database; sign-in also works from the Welcome screen. Google sign-in is checked only as far as
 * its start intent and a cancelled result, and the password reset is checked for both an unknown
 * and a known email. Accounts made by cloudAccount() are signed out before the test starts, and
 * CloudTestBase signs out again after each test.
 */
package com.telsarex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.telsarex.android.client.MainActivity;
import com.telsarex.android.client.fragments.HomeFragment;
import com.telsarex.android.client.fragments.WelcomeFragment;
import com.telsarex.android.common.facade.Facade;
import com.telsarex.android.server.database.AppDatabase;
import com.telsarex.android.server.firebase.entities.FBUser;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class CloudAccountTest extends CloudTestBase {

    /**
     * The first attempt fails on premium alone, so the same sheet is reused for the second attempt
     * once the order id is cached.
     */
    @Test
    public void signUpUploadsLocalData() {
        start();
        String email = email();
        Dialog login = openLogin();
        submitSignUp(login, email);
        assertEquals(context.getString(R.string.a_premium_must_be_purchased_for_this_operation), text(login, R.id.status));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        Facade.getInstance().cache().setPremiumOrderId(context, ORDER);
        click(login.findViewById(R.id.login));
        // Sign-up completes only after this second tap following login; waitFor then waits for the
        // sheet to close.
        click(login.findViewById(R.id.user_data));
        waitFor(() -> !login.isShowing());
        assertTrue(Facade.getInstance().cache().getPremium(context));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        List<DocumentSnapshot> works = docs("users/" + uid + "/works");
        assertEquals(1, works.size());
        String work = "users/" + uid + "/works/" + works.get(0).getId();
        // Three tags and three extras are the seeded local rows, uploaded as they were.
        assertEquals(3, docs(work + "/tags").size());
        assertEquals(3, docs(work + "/extras").size());
        assertEquals(ORDER, doc("users/" + uid, FBUser.class).getPremiumOrderId());
        // After sign-up the app works from the premium database, which now holds the same three
        // tags.
        assertEquals(3, count(AppDatabase.getPremiumInstance(context), "tags"));
        assertEquals(email, ((TextView) userPopup().findViewById(R.id.email)).getText().toString());
    }

    /**
     * Errors are expected in this order: empty email, malformed email, empty password, wrong
     * password, then unknown email.
     */
    @Test
    public void signInWithPasswordShowsErrorsThenFetchesTheAccount() {
        String email = cloudAccount();
        start();
        Dialog login = openLogin();
        TextInputLayout emailField = login.findViewById(R.id.email);
        TextInputLayout passwordField = login.findViewById(R.id.password);
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.empty), String.valueOf(emailField.getError()));
        // The malformed-email error is asserted without a click, so it must appear as soon as the
        // text changes.
        fill(login, R.id.email, "not-an-email");
        assertEquals(context.getString(R.string.illegal), String.valueOf(emailField.getError()));
        fill(login, R.id.email, email);
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.empty), String.valueOf(passwordField.getError()));
        fill(login, R.id.password, "wrong");
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.incorrect_password), text(login, R.id.status));
        fill(login, R.id.email, email());
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.this_email_does_not_exist_in_the_system), text(login, R.id.status));

        fill(login, R.id.email, email);
        fill(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        waitFor(() -> !login.isShowing());
        assertTrue(Facade.getInstance().cache().getPremium(context));
        // 4321 is the month target cloudAccount stored on the user document, now copied into the
        // cache.
        assertEquals(4321, Facade.getInstance().cache().getMonthTargetValue(context));
        AppDatabase premium = AppDatabase.getPremiumInstance(context);
        // Each table holds exactly the single record cloudAccount wrote, so no seeded local rows
        // are mixed into the premium database.
        for (String table : new String[]{"works", "tags", "extras", "graphs", "shifts"}) {
            assertEquals(table, 1, count(premium, table));
        }
        assertEquals("Cloud work", ((TextView) activity.findViewById(R.id.active_work_name)).getText().toString());
    }

    @Test
    public void signInFromWelcomeReturnsHomeWithTheAccount() throws Exception {
        String email = cloudAccount();
        // A first install after 2022-03-26 opens on Welcome
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).firstInstallTime = System.currentTimeMillis();
        start();
        assertTrue(fragment() instanceof WelcomeFragment);
        click(R.id.login);
        Dialog login = ShadowDialog.getLatestDialog();
        fill(login, R.id.email, email);
        fill(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        // Sign-in finishes off the main looper, so the test polls until Home replaces Welcome.
        waitFor(() -> fragment() instanceof HomeFragment);
        assertEquals(1, count(AppDatabase.getPremiumInstance(context), "shifts"));
    }

    @Test
    public void signInWithGoogleStartsTheIntentAndShowsItsFailure() {
        start();
        Dialog login = openLogin();
        // The Google button takes its taps on the inner button it wraps
        click(((ViewGroup) login.findViewById(R.id.google_login)).getChildAt(0));
        ShadowActivity.IntentForResult intent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MainActivity.RC_SIGN_IN, intent.requestCode);
        // Feeds back a cancelled result with an empty intent, as if the user had backed out of the
        // account picker.
        activity.onActivityResult(MainActivity.RC_SIGN_IN, Activity.RESULT_CANCELED, new Intent());
        idle();
        assertEquals(context.getString(R.string.an_error_occurred_please_try_again), text(login, R.id.google_status));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void resetPasswordRefusesUnknownEmailAndSendsToKnownOne() {
        String email = cloudAccount();
        start();
        Dialog login = openLogin();
        // This switches the sheet to reset mode, in which the login button sends the reset email
        // instead of signing in.
        click(login.findViewById(R.id.forgot_password));
        fill(login, R.id.email, email());
        click(login.findViewById(R.id.login));
        assertEquals(context.getString(R.string.this_email_does_not_exist_in_the_system), text(login, R.id.status));
        fill(login, R.id.email, email);
        click(login.findViewById(R.id.login));
        assertFalse(login.isShowing());
        assertEquals(context.getString(R.string.password_reset_sent_to_your_email), snackbar());
    }

}
